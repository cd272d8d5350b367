package com.obretor.push.connection;

import java.nio.ByteBuffer;

/**
 * The fixed part in front of every packet: command (2 bytes), badge number (4) and body length (4), big-endian.
 * Header and body are both RC4 encrypted on the wire.
 */
public final class PacketHeader
{
    static final int LENGTH = 10;

    public short command;
    public int badgeNum;
    int bodyLength;

    final byte[] toBytes()
    {
        return ByteBuffer.allocate(LENGTH).putShort(command).putInt(badgeNum).putInt(bodyLength).array();
    }

    static PacketHeader parse(byte[] bytes)
    {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        PacketHeader header = new PacketHeader();
        header.command = buffer.getShort();
        header.badgeNum = buffer.getInt();
        header.bodyLength = buffer.getInt();
        return header;
    }
}
