package com.obretor.push.connection;

/**
 * Command 1, sent by a client without a token.
 */
final class RegisterRequestPacket extends Packet
{
    @Override
    protected final JsonPacket createBody()
    {
        return RegisterRequestData.fromApp();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.RegisterRequest;
    }

    @Override
    protected final void setBody(Object o)
    {
        body = (RegisterRequestData) o;
        setCommand((short) 1);
    }
}
