package com.obretor.push.connection;

/**
 * What the worker's handler is asked to do next: send a packet, read one, or go on after a finished request.
 */
enum WorkerMessage
{
    SEND(1), RECEIVE(2), REQUEST_DONE(3);

    private final int value;

    WorkerMessage(int value)
    {
        this.value = value;
    }

    int getValue()
    {
        return value;
    }

    static WorkerMessage fromValue(int value)
    {
        for (WorkerMessage message : values())
        {
            if (message.value == value)
                return message;
        }
        return null;
    }
}
