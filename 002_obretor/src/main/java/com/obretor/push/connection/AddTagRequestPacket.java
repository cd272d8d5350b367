/*
 * Add-tag request packet whose body is an AddTagRequestData and whose command is 8, the same
 * command its response packet uses.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
class AddTagRequestPacket extends Packet
{
    @Override
    protected final void setData(Object data)
    {
        assert data != null;
        // Any body of another type fails this cast.
        body = (AddTagRequestData) data;
        setCommand((short) 8);
    }

    @Override
    protected final JsonPacket newData()
    {
        return new AddTagRequestData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.AddTagRequest;
    }

    @Override
    final int getCode()
    {
        return getDefaultCode();
    }
}
