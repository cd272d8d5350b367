package com.obretor.push.connection;

/**
 * Command 6, the same code DeleteAppResponse uses.
 */
class DeleteAppRequest extends Packet
{
    @Override
    protected final void setBody(Object o)
    {
        assert o != null;
        body = (DeleteAppRequestData) o;
        setCommand((short) 6);
    }

    @Override
    protected final JsonPacket createBody()
    {
        return new DeleteAppRequestData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.DeleteAppRequest;
    }

    @Override
    final int getLength()
    {
        return defaultLength();
    }
}
