package com.obretor.push.connection;

/**
 * Adds one more app of the device to the connection: its payload entry (app id, channel).
 */
final class AddAppRequestData extends PushPayload
{
}
