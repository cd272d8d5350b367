package com.obretor.push.connection;

/**
 * A message the gateway pushes (command 3, the command of its ack), code 1.
 */
final class PushMessagePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new PushMessage();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.PushMessage;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 3);
    }

    @Override
    final int getLength()
    {
        return 1;
    }
}
