/*
 * Reports a click on a message with command 7; its body is a DeliveryStatus, the same data class
 * the push-message ack carries.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
class ClickMessageRequestPacket extends Packet
{
    @Override
    protected final void setData(Object data)
    {
        assert data != null;
        // Any body of another type fails this cast.
        body = (DeliveryStatus) data;
        setCommand((short) 7);
    }

    @Override
    protected final JsonPacket newData()
    {
        return new DeliveryStatus();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.ClickMessageRequest;
    }

    @Override
    final int getCode()
    {
        return getDefaultCode();
    }
}
