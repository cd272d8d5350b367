package com.obretor.push.connection;

enum ConnectionState
{
    UNREGISTERED,
    REGISTERED
}
