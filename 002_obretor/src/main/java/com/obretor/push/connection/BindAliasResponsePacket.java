/*
 * Reply to a bind-alias request, parsed as a generic ResponseData and stamped with command 11 to
 * pair with BindAliasRequestPacket.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
final class BindAliasResponsePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket newData()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.BindAliasResponse;
    }

    @Override
    protected final void setData(Object data)
    {
        setResponse(data);
        setCommand((short) 11);
    }
}
