package com.obretor.push.connection;

/**
 * Carries only a header, with no JSON body, and has a fixed length of 3.
 */
final class AckMessage extends ResponsePacket
{
    @Override
    protected final void setBody(Object o)
    {
        header = (PacketHeader)o;
    }

    @Override
    protected final JsonPacket createBody()
    {
        return null;
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.Ack;
    }

    @Override
    final int getLength()
    {
        return 3;
    }
}
