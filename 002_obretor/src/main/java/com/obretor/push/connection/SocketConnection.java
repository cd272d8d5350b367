/*
 * Wraps one non-blocking SocketChannel and a Selector so that connecting, reading and writing each
 * block only up to a timeout. Each operation registers the interest it needs and calls
 * selectReady, which waits on the selector and carries out the ready connect, read or write on the
 * shared buffers. Failures set the volatile failed flag instead of throwing, and callers check
 * hasFailed after a null or false result to tell a broken connection from a timeout or wakeup.
 */
package com.obretor.push.connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import com.obretor.log.LogUtil;

public class SocketConnection
{
    private SocketChannel channel;
    private Selector selector;
    /**
     * Current transfer buffers that selectReady fills or drains, so only one read or write can be
     * in progress at a time.
     */
    private ByteBuffer readBuffer;
    private ByteBuffer writeBuffer;

    /**
     * Set by a failed connect, read, write or select and cleared at the start of each read, write
     * or hasData, so it describes only the latest operation.
     */
    private volatile boolean failed;
    /**
     * Set by wakeup and cleared at the start of each select, so selectReady can tell an early
     * wakeup from a timeout in its log.
     */
    private volatile boolean interrupted;
    /**
     * Milliseconds each select in readBytes may wait; PushWorker switches it between 10 s and 10
     * minutes.
     */
    private int readTimeout = 10000;

    private String host = "gateway.example";
    private int port = 8100;

    public SocketConnection(String host, int port) {
    	this.host = host;
    	this.port = port;
    }
    
    /**
     * Completes a pending non-blocking connect once OP_CONNECT is ready; an exception marks the
     * connection as failed.
     */
    private boolean finishConnect()
    {
        boolean success = true;
        try
        {
            channel.finishConnect();
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "connect failed");
            failed = true;
            success = false;
        }
        return success;
    }

    /**
     * Reads whatever is available into readBuffer; a count of 0, or -1 at end of stream, counts as
     * failure and drops readBuffer.
     */
    private boolean readFromChannel()
    {
        boolean success = false;
        try
        {
            int readLen = channel.read(readBuffer);
            if (readLen <= 0)
            {
                markFailed();
                if (readLen < 0)
                    LogUtil.log("push_socket", "read length < 0!");
            }
            // success if any bytes were read
            success = readLen > 0;
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "Exception, read failed");
            markFailed();
        }

        return success;
    }

    /**
     * Writes as much of writeBuffer as the socket accepts; a count of 0 counts as failure.
     */
    private boolean writeToChannel()
    {
        boolean success = true;
        try
        {
            int writeLen = channel.write(writeBuffer);
            if (writeLen <= 0)
            {
                failed = true;
                LogUtil.log("push_socket", "write buffer length <= 0!");
            }
            // success if any bytes were written
            success = writeLen > 0;
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "exception, write failed");
            failed = true;
            success = false;
        }

        return success;
    }

    /**
     * Waits up to timeout ms for the registered interest and runs the matching handler for each
     * ready key. It returns false on a timeout, a wakeup, an exception or any failed handler.
     * Select exceptions and failed handlers set failed, while a timeout or wakeup returns false
     * with failed unchanged.
     */
    private boolean selectReady(int timeout)
    {
        try
        {
            long selectStart = System.currentTimeMillis();
            // Cleared before waiting so that only a wakeup during this select counts.
            interrupted = false;

            int result = selector.select(timeout);

            if (result == 0)
            {
                selector.selectedKeys().clear();
                // Both branches return false; the elapsed-time check only chooses the log message.
                if (interrupted && System.currentTimeMillis() - selectStart < timeout)
                {
                    LogUtil.log("push_socket", "select interrupted");
                    return false;
                }

                LogUtil.log("push_socket", "select timeout");
                return false;
            }
            if (result != 1)
                LogUtil.log("push_socket", "selecter.select() return " + result);
        }
        catch (IOException e)
        {
            LogUtil.log("push_socket", "select IO exception");
            failed = true;
            return false;
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "select exception");
            failed = true;
            return false;
        }

        boolean result = true;
        try
        {
            Set<SelectionKey> keys = selector.selectedKeys();
            if (!keys.isEmpty())
            {
                Iterator<SelectionKey> iterator = keys.iterator();
                while (iterator.hasNext())
                {
                    SelectionKey key = iterator.next();
                    int ops = key.readyOps();

                    boolean subResult = false;
                    // Each key gets one handler, checked in the order connect, read, write; each
                    // operation registers a single interest.
                    if ((ops & SelectionKey.OP_CONNECT) == SelectionKey.OP_CONNECT)
                        subResult = finishConnect();
                    else if ((ops & SelectionKey.OP_READ) == SelectionKey.OP_READ)
                        subResult = readFromChannel();
                    else if ((ops & SelectionKey.OP_WRITE) == SelectionKey.OP_WRITE)
                        subResult = writeToChannel();

                    if (!subResult)
                        result = false;
                }
                // Selected keys have to be cleared by hand, or the selector would report them
                // again on the next select.
                keys.clear();
            }
            else
            {
                result = false;
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
            result = false;
        }

        return result;
    }

    /**
     * Closing the selector first also cancels the channel's registration; the isOpen checks make
     * repeated calls do nothing.
     */
    public synchronized void close()
    {
        try
        {
            if (selector != null && selector.isOpen())
            {
                selector.close();
            }
            if (channel != null && channel.isOpen())
            {
                channel.close();
            }
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "IO exception, close failed");
        }
    }

    /**
     * Opens a new channel and selector on every call, so the caller closes the old ones first, as
     * PushWorker.initConnection does. A connect that completes at once returns true immediately; a
     * pending one registers OP_CONNECT and waits up to 10 s, and the result is whatever
     * isConnected reports afterwards.
     */
    public synchronized boolean connect()
    {
        boolean successfulFlag = false;
        try
        {
            channel = SocketChannel.open();
            try
            {
                channel.configureBlocking(false);
            }
            catch (AbstractMethodError e)
            {
                // some runtimes do not implement configureBlocking
                LogUtil.log("push_socket", "abstract method error");
            }

            selector = Selector.open();
            channel.connect(new InetSocketAddress(host, port));

            // request connection
            // the CONNECT operation must be registered before connection is established
            if (channel.isConnected())
            {
                return true;
            }
            else if (channel.isConnectionPending())
                channel.register(selector, SelectionKey.OP_CONNECT);
            else
            {
                // connection failed, just log it and return
                LogUtil.log("push_socket", "Channel connect failed");
                return false;
            }

            selectReady(10000);
            successfulFlag = channel.isConnected();
        }
        catch (IOException e)
        {
            LogUtil.log("push_socket", "IO exception, connect failed");
            return false;
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "Exception, connect failed");
            return false;
        }

        return successfulFlag;
    }

    private void markFailed()
    {
        failed = true;
        // Dropping the buffer discards the partial read.
        readBuffer = null;
    }

    /**
     * Blocks until exactly length bytes have arrived, registering OP_READ again before each
     * select. It returns null on a timeout, wakeup or failure, and any bytes already read are
     * lost. Example: with length 16 and 10 bytes in the first select, the loop runs again for the
     * remaining 6.
     */
    public byte[] readBytes(int length)
    {
        readBuffer = ByteBuffer.allocate(length);
        // Reset so hasFailed reflects only this read.
        failed = false;

        while (readBuffer.hasRemaining())
        {
            try
            {
                channel.register(selector, SelectionKey.OP_READ);
            }
            catch (Exception e)
            {
                LogUtil.log("push_socket", "register OP_READ failed");
                markFailed();
                return null;
            }

            if (!selectReady(readTimeout))
            {
                readBuffer = null;
                return null;
            }
        }
        return readBuffer.array();
    }

    /**
     * Copies the bytes into a new buffer and flips it so writing starts at position 0 with the
     * limit at the byte count. It writes until position reaches that limit, with each select
     * limited to 1 s. A false result means a timeout, wakeup or failure, and hasFailed tells them
     * apart.
     */
    public boolean writeBytes(byte[] bytes)
    {
        writeBuffer = ByteBuffer.allocate(bytes.length);
        writeBuffer.put(bytes);
        ((Buffer) writeBuffer).flip();
        failed = false;

        while (writeBuffer.position() != writeBuffer.limit())
        {
            try
            {
                channel.register(selector, SelectionKey.OP_WRITE);
            }
            catch (Exception e)
            {
                LogUtil.log("push_socket", "register OP_WRITE failed");
                failed = true;
                return false;
            }

            if (!selectReady(1000))
                return false;
        }

        return true;
    }

    /**
     * Polls for readable data without blocking and clears the selected keys, so a later select
     * does not see this result again.
     */
    public boolean hasData()
    {
        failed = false;
        try
        {
            channel.register(selector, SelectionKey.OP_READ);
            int numKeys = selector.selectNow();
            Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
            while (iterator.hasNext())
            {
                iterator.next();
                iterator.remove();
            }
            return (numKeys != 0);
        }
        catch (IOException e)
        {
            LogUtil.log("push_socket", "IOException, register OP_READ or selectNow failed");
            failed = true;
            return false;
        }
        catch (Exception e)
        {
            LogUtil.log("push_socket", "Exception, register OP_READ or selectNow failed");
            failed = true;
            return false;
        }
    }

    public void setReadTimeout(int readTimeout)
    {
        this.readTimeout = readTimeout;
    }

    /**
     * Sets interrupted before waking the selector, so a select ended this way is logged as
     * interrupted rather than as a timeout; both cases return false.
     */
    public synchronized void wakeup()
    {
        if (selector != null)
        {
            interrupted = true;
            try
            {
                selector.wakeup();
            }
            catch (Exception e)
            {
                LogUtil.logException(e);
            }
        }
    }

    public synchronized boolean isConnected()
    {
        try
        {
            return channel != null && channel.isConnected();
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }

        return false;
    }

    public boolean hasFailed()
    {
        return failed;
    }
}
