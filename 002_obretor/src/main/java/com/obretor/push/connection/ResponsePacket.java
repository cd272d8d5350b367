package com.obretor.push.connection;

/**
 * A packet the gateway sends in answer to a request: a finished exchange (code 3) unless a subclass says otherwise.
 */
abstract class ResponsePacket extends Packet
{
    protected final void setResponse(Object o)
    {
        body = (JsonPacket) o;
    }

    @Override
    int getLength()
    {
        return 3;
    }
}
