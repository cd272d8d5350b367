/*
 * Reply to a click report, parsed as a generic ResponseData and stamped with command 7 to pair
 * with ClickMessageRequestPacket.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
final class ClickMessageResponsePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket newData()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.ClickMessageResponse;
    }

    @Override
    protected final void setData(Object data)
    {
        setResponse(data);
        setCommand((short) 7);
    }
}
