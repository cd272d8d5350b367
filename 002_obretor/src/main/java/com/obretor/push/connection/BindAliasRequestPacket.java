/*
 * Bind-alias request packet with an AliasRequestData body and command 11; JsonPacket.createByType
 * builds the same data class for unbind requests.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
class BindAliasRequestPacket extends Packet
{
    @Override
    protected final void setData(Object data)
    {
        assert data != null;
        // Any body of another type fails this cast.
        body = (AliasRequestData) data;
        setCommand((short) 11);
    }

    @Override
    protected final JsonPacket newData()
    {
        return new AliasRequestData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.BindAliasRequest;
    }

    @Override
    final int getCode()
    {
        return getDefaultCode();
    }
}
