package com.obretor.push.connection;

/**
 * One entry of a statistics log: the delivery status of a message.
 */
final class MessageItem extends DeliveryStatus
{
}
