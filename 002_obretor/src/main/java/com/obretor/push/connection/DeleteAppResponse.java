package com.obretor.push.connection;

/**
 * Command 6 matches DeleteAppRequest.
 */
final class DeleteAppResponse extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.DeleteAppResponse;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 6);
    }
}
