package com.obretor.push.connection;

/**
 * Creates a packet's JSON body. Packets with no body return null.
 */
public abstract interface RequestBody
{
    JsonPacket createBody();
}
