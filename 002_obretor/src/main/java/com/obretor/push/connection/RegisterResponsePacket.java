package com.obretor.push.connection;

/**
 * Command 1: the token the gateway issues; a result other than 0 is an error.
 */
final class RegisterResponsePacket extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new RegisterResponse();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.RegisterResponse;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 1);
    }

    @Override
    final int getLength()
    {
        return ((ResponseData) body).resultCode == 0 ? 3 : 4;
    }
}
