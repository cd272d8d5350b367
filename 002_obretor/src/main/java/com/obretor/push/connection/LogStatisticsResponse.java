package com.obretor.push.connection;

/**
 * Command 10 matches LogStatisticsRequest.
 */
final class LogStatisticsResponse extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.LogStatisticsResponse;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 10);
    }
}
