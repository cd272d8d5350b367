/*
 * Why PushWorker reconnects: NetworkError waits a random delay first, LogicalError reconnects at
 * once.
 */
package com.obretor.push.connection;

enum ReconnectReason
{
    NetworkError,
    LogicalError
}
