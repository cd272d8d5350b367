package com.obretor.push.connection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.obretor.worker.Rc4Cipher;

/**
 * A SocketConnection whose far end is the test: it decrypts the frames the client writes and feeds it frames,
 * encrypted as the gateway does. An idle read (the 10-minute heartbeat wait) times out after 300 ms, any other
 * read after 5 s.
 */
final class GatewaySide extends SocketConnection
{
    final List<byte[]> written = new ArrayList<>();
    final AtomicInteger connects = new AtomicInteger();
    volatile boolean refuse;
    private final LinkedBlockingQueue<byte[]> toClient = new LinkedBlockingQueue<>();
    private Rc4Cipher in = Rc4Cipher.getInstance(), out = Rc4Cipher.getInstance();
    private ByteBuffer reading = ByteBuffer.allocate(0);
    private volatile long timeout = 5000;

    GatewaySide()
    {
        super("127.0.0.1", 0);
    }

    /** Queues a frame for the client; a null json makes a bodyless ack. */
    void answer(int command, int badge, String json)
    {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        toClient.add(ByteBuffer.allocate(10 + body.length).putShort((short) command).putInt(badge).putInt(body.length).put(body).array());
    }

    synchronized List<Integer> commands()
    {
        List<Integer> commands = new ArrayList<>();
        for (byte[] frame : written)
            commands.add((int) ByteBuffer.wrap(frame).getShort());
        return commands;
    }

    synchronized String json(int index)
    {
        byte[] frame = written.get(index);
        return new String(frame, 10, frame.length - 10, StandardCharsets.UTF_8);
    }

    @Override
    public synchronized boolean connect()
    {
        connects.incrementAndGet();
        in = Rc4Cipher.getInstance();
        out = Rc4Cipher.getInstance();
        reading = ByteBuffer.allocate(0);
        return !refuse;
    }

    @Override
    public synchronized boolean writeBytes(byte[] bytes)
    {
        written.add(in.crypt(bytes));
        return true;
    }

    @Override
    public byte[] readBytes(int length)
    {
        try
        {
            if (!reading.hasRemaining())
            {
                byte[] frame = toClient.poll(timeout, TimeUnit.MILLISECONDS);
                if (frame == null)
                    return null;
                reading = ByteBuffer.wrap(out.crypt(frame));
            }
        }
        catch (InterruptedException e)
        {
            return null;
        }
        byte[] bytes = new byte[length];
        reading.get(bytes);
        return bytes;
    }

    @Override
    public void setReadTimeout(int readTimeout)
    {
        timeout = readTimeout >= 60000 ? 300 : 5000;
    }

    @Override
    public boolean hasData()
    {
        return reading.hasRemaining() || !toClient.isEmpty();
    }

    @Override
    public boolean hasFailed()
    {
        return false;
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public synchronized void close()
    {
    }

    @Override
    public synchronized void wakeup()
    {
    }
}
