package com.obretor.push.connection;

/**
 * Command 3, with a DeliveryStatus body.
 */
class PushMessageAck extends ResponsePacket
{
    private static boolean assertionsDisabled = !PushMessageAck.class.desiredAssertionStatus();
    PacketType type;

    @Override
    protected final void setBody(Object obj)
    {
        // The null check runs only when assertions are enabled. Otherwise a null body is accepted.
        if (!assertionsDisabled && obj == null)
        {
            throw new AssertionError();
        }
        else
        {
            body = (DeliveryStatus)obj;
            setCommand((short) 3);
            return;
        }
    }

    public final void setBadgeNum(int badgeNum)
    {
        // Writes into the header, so a header must already be set.
        header.badgeNum = badgeNum;
    }

    @Override
    protected final JsonPacket createBody()
    {
        return new DeliveryStatus();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.PushMessageAck;
    }

    @Override
    final int getLength()
    {
        // Length 3 until type is set.
        return type != null ? defaultLength() : 3;
    }
}
