package com.obretor.push.connection;

/**
 * Command 9 matches DeleteTagRequest.
 */
final class DeleteTagResponse extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new ResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.DeleteTagResponse;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 9);
    }
}
