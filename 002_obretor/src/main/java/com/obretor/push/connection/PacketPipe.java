package com.obretor.push.connection;

/**
 * The worker's steps that the connection state machine calls.
 */
interface PacketPipe
{
    void sendPacket(Object packet);

    void receivePacket(Object expectedType);

    void onRegisterDone();

    void scheduleNext(Object packet);
}
