/*
 * Reply to an add-tag request: the body is parsed as a generic ResponseData and stamped with
 * command 8 to pair with its request.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
final class AddTagResponsePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket newData()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.AddTagResponse;
    }

    @Override
    protected final void setData(Object data)
    {
        setResponse(data);
        setCommand((short) 8);
    }
}
