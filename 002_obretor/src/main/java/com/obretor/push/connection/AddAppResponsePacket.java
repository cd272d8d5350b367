/*
 * Wraps the server's reply to an add-app request, parsing its body as AddAppResponseData and
 * stamping it with command 5.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
final class AddAppResponsePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket newData()
    {
        return new AddAppResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.AddAppResponse;
    }

    @Override
    protected final void setData(Object data)
    {
        setResponse(data);
        setCommand((short) 5);
    }
}
