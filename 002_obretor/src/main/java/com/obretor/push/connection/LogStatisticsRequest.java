package com.obretor.push.connection;

/**
 * Command 10, the same code LogStatisticsResponse uses, with an ItemBuilder body.
 */
class LogStatisticsRequest extends Packet
{
    @Override
    protected final void setBody(Object o)
    {
        assert o != null;
        body = (ItemBuilder)o;
        setCommand((short) 10);
    }

    @Override
    protected final JsonPacket createBody()
    {
        return new ItemBuilder();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.LogStatisticsRequest;
    }

    @Override
    final int getLength()
    {
        return defaultLength();
    }
}
