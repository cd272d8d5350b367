package com.obretor.push.connection;

/**
 * Removes an app from the connection, named by its payload entry.
 */
final class DeleteAppRequestData extends PushPayload
{
}
