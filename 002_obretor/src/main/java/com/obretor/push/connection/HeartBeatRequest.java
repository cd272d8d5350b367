package com.obretor.push.connection;

/**
 * Command 4 with no body. The object passed to setBody is ignored.
 */
final class HeartBeatRequest extends Packet
{
    @Override
    protected final void setBody(Object o)
    {
        setCommand((short) 4);
    }

    @Override
    protected final JsonPacket createBody()
    {
        return null;
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.HeartBeat;
    }

    @Override
    final int getLength()
    {
        return defaultLength();
    }
}
