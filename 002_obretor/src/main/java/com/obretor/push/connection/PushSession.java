/*
 * Callbacks through which PushWorker hands off register, login and push results, takes queued
 * outgoing packets, checks registration and clears the token.
 */
package com.obretor.push.connection;

public interface PushSession
{
    void onRegisterResponse(RegisterResponse response);

    void onLoginResponse(LoginResponse2 response);

    void onPushMessage(PushMessage message);

    Packet nextPacket();

    boolean handlePacket(Packet packet);

    boolean isRegistered();

    void clearToken();
}
