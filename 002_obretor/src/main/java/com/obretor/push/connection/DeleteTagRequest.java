package com.obretor.push.connection;

/**
 * Uses the same body type as adding tags. Command 9, the same code DeleteTagResponse uses.
 */
class DeleteTagRequest extends Packet
{
    @Override
    protected final void setBody(Object o)
    {
        assert o != null;
        body = (AddTagRequestData) o;
        setCommand((short) 9);
    }

    @Override
    protected final JsonPacket createBody()
    {
        return new AddTagRequestData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.DeleteTagRequest;
    }

    @Override
    final int getLength()
    {
        return defaultLength();
    }
}
