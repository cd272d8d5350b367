package com.obretor.push.connection;

/**
 * Per connection: an unregistered client's first finished request is its registration, after which the
 * connection is made again and logs in; a registered client goes on to its next packet or waits for pushes.
 */
final class ConnectionStateMachine
{
    private final PacketPipe pipe;
    private ConnectionState state;

    ConnectionStateMachine(PacketPipe pipe, ConnectionState state)
    {
        this.pipe = pipe;
        this.state = state;
    }

    final void handle(WorkerMessage message, Object obj)
    {
        if (message == null)
            return;
        switch (message)
        {
            case SEND:
                pipe.sendPacket(obj);
                break;
            case RECEIVE:
                pipe.receivePacket(obj);
                break;
            case REQUEST_DONE:
                if (state == ConnectionState.UNREGISTERED)
                {
                    state = ConnectionState.REGISTERED;
                    pipe.onRegisterDone();
                }
                else
                {
                    pipe.scheduleNext(obj);
                }
                break;
        }
    }
}
