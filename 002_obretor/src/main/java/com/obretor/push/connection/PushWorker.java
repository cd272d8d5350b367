/*
 * Runs the push connection on its own looper thread. startWork creates the single worker and posts
 * the first connect; after that every step arrives as a Handler message. initConnection connects,
 * chooses a register or login handshake and builds a ConnectionStateMachine with this worker as
 * its PacketPipe; SEND, RECEIVE and REQUEST_DONE messages go to that machine. Every failure goes
 * through reconnect, which counts repeats of the same reason and posts message 20000, and a
 * network error adds a random sleep before the next connect. Each direction has its own cipher,
 * and a partial wake lock is held while a received packet is being handled.
 */
package com.obretor.push.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;

import java.util.Random;

import com.obretor.log.LogUtil;
import com.obretor.push.PushAppContext;
import com.obretor.push.PushEnabledChecker;
import com.obretor.worker.AlarmScheduler;
import com.obretor.worker.Rc4Cipher;

public final class PushWorker extends HandlerThread implements Handler.Callback, PacketPipe
{
    /**
     * Set by stopWork before the quit message is queued, so handleMessage drops every later
     * message except 20001 and initConnection does not connect again.
     */
    private volatile boolean quitting = false;
    /**
     * The one live worker; every static entry point reads it, and startWork replaces it only after
     * stopping the previous one.
     */
    static volatile PushWorker sInstance;
    /**
     * Shared by all instances and created lazily; it is not reference counted, so one release
     * drops it however many acquires came before.
     */
    private static PowerManager.WakeLock wakeLock;
    private SocketConnection socket;
    private Handler handler;
    private ConnectionStateMachine stateMachine;
    /**
     * Reason of the latest reconnect and how many times in a row it repeated; reconnect uses both
     * to escalate LogicalError, and initConnection resets them after a connect that follows a
     * network error.
     */
    private ReconnectReason lastReason;
    private int retryCount = 0;
    /**
     * True while receivePacket waits with no reply expected; wakeSocket interrupts the socket only
     * in that state.
     */
    private volatile boolean isHeartbeat;
    private final PushSession session;
    /**
     * Both ciphers are reset together in initConnection, so each new connection starts from fresh
     * cipher state.
     */
    private Rc4Cipher sendCipher;
    private Rc4Cipher receiveCipher;
    /**
     * Time of the latest successful send; an idle wait that times out compares against it to
     * decide whether a heartbeat is due.
     */
    private long lastSendTime;

    private PushWorker(String serviceName, SocketConnection socket, PushSession session)
    {
        super(serviceName);

        this.socket = socket;

        this.session = session;
        this.sendCipher = Rc4Cipher.getInstance();
        this.receiveCipher = Rc4Cipher.getInstance();
    }

    /**
     * Only drops the reference; unlike stopWork it neither quits the thread nor closes the socket.
     */
    public static synchronized void clearInstance()
    {
        sInstance = null;
    }

    /**
     * Takes the wake lock before interrupting the selector, so the device stays awake while the
     * worker handles what woke it; nothing happens unless a connection is open.
     */
    public static synchronized void wakeUp(Context context)
    {
        if (sInstance != null && sInstance.socket != null && sInstance.socket.isConnected())
        {
            acquireWakeLock(context);
            sInstance.socket.wakeup();
        }
    }

    /**
     * Holds a partial wake lock for at most 60 s and does nothing when push is disabled; a lock
     * already held is not acquired again, so its timeout is not extended.
     */
    private static synchronized void acquireWakeLock(Context context)
    {
        if (!PushEnabledChecker.isEnabled(context))
            return;

        try
        {
            if (wakeLock == null)
            {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushService");
                wakeLock.setReferenceCounted(false);
            }
            if (wakeLock != null && !wakeLock.isHeld())
            {
                LogUtil.log("push_worker", "acquireWakeLock invoked.");
                wakeLock.acquire(60 * 1000);
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * Returns early when push is disabled, the same condition under which acquireWakeLock never
     * takes the lock.
     */
    private static synchronized void releaseWakeLock()
    {
        if (!PushEnabledChecker.isEnabled(PushAppContext.getContext()))
            return;

        try
        {
            if (wakeLock != null && wakeLock.isHeld())
            {
                LogUtil.log("push_worker", "releaseWakeLock invoked.");
                wakeLock.release();
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * Stops any previous worker first, then starts the thread before building the Handler, because
     * getLooper blocks until the new thread has prepared its looper. The connect task is posted
     * before the SDK init task, so they run in that order on the worker thread.
     */
    public static synchronized void startWork(SocketConnection socket, PushSession session)
    {
        stopWork();
        try
        {
            sInstance = new PushWorker("push_connection", socket, session);
            sInstance.start();
            sInstance.handler = new Handler(sInstance.getLooper(), sInstance);
            sInstance.handler.post(new InitConnectionTask());
            sInstance.handler.post(new PushInitTask());
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * Sets quitting first so queued messages are ignored, then queues 20001 to quit the looper;
     * closing the socket and interrupting the thread end a blocking select or the reconnect wait.
     */
    public static synchronized void stopWork()
    {
        try
        {
            LogUtil.log("push_worker", "stopWork invoked!");
            if (sInstance != null && sInstance.isAlive())
            {
                sInstance.quitting = true;
                PushWorker.releaseWakeLock();
                sInstance.handler.sendEmptyMessage(20001);
                sInstance.socket.close();
                sInstance.interrupt();
            }

        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    /**
     * 在等待心跳时唤醒socket
     */
    public static void wakeSocket()
    {
        // Takes no lock and no wake lock, unlike wakeUp; it acts only while the worker is in an
        // idle heartbeat wait.
        if (sInstance != null && sInstance.isHeartbeat)
        {
            sInstance.socket.wakeup();
        }
    }

    public static synchronized boolean isWorking()
    {
        return sInstance != null && sInstance.isAlive() && !sInstance.quitting && sInstance.socket != null
                && sInstance.socket.isConnected();
    }

    /**
     * Ends the wait that handleMessage performs after a network error, so the reconnect happens
     * before the random delay runs out.
     */
    public static synchronized void notifyWorker()
    {
        if (sInstance != null)
        {
            try
            {
                synchronized (sInstance)
                {
                    sInstance.notifyAll();
                }
            }
            catch (Exception e)
            {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Reached through message 20001; the socket is closed before the looper stops.
     */
    @Override
    public final boolean quit()
    {
        if (socket != null)
            socket.close();
        return super.quit();
    }

    /**
     * Writes one packet with the send cipher and then queues the next step from the packet's code:
     * 3 queues REQUEST_DONE at once, and 2 queues RECEIVE carrying the reply type to wait for.
     * Other codes queue nothing after the send.
     */
    @Override
    public final void sendPacket(Object p)
    {
        // A null packet counts as a logic error, not a network one, so it counts toward the
        // LogicalError retry limit.
        if (p == null)
        {
            LogUtil.log("push_worker", "packet to send is null");
            reconnect(false, ReconnectReason.LogicalError);
        }
        else
        {
            Packet packet = (Packet) p;
            LogUtil.log("push_worker", "sending packet type: " + packet.getType());

            if (packet.body != null)
            {
                LogUtil.log("push_worker", "send param:" + packet.body.toJsonString());
            }

            if (!packet.send(socket, sendCipher))
            {
                LogUtil.log("push_worker", "packet send error caused by NetworkError");
                reconnect(false, ReconnectReason.NetworkError);
            }
            else
            {
                // Recorded only after a successful send, because receivePacket uses it to decide
                // whether a heartbeat is due.
                lastSendTime = System.currentTimeMillis();
                if (packet.getCode() == 3)
                {
                    handler.sendEmptyMessage(WorkerMessage.REQUEST_DONE.getValue());
                }
                else if (packet.getCode() == 2)
                {
                    Message msg = handler.obtainMessage();
                    msg.what = WorkerMessage.RECEIVE.getValue();
                    // A push ack carries the reply type that was awaited when the push arrived,
                    // and that type becomes the next RECEIVE target instead of the ack's own type.
                    if (packet.getType() == PacketType.PushMessageAck)
                    {
                    	msg.obj = ((PushMessageAck)packet).type;
                    }
                    else
                    {
                        msg.obj = packet.getType();
                    }
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Sends go through the handler rather than straight to the socket, so every write happens in
     * message order on the worker thread.
     */
    private void enqueueSend(Packet packet)
    {
        Message msg = handler.obtainMessage();
        msg.what = WorkerMessage.SEND.getValue();
        msg.obj = packet;
        handler.sendMessage(msg);
    }

    /**
     * Counts consecutive reconnects for the same reason; once LogicalError repeats more than three
     * times it is treated as NetworkError, so the next attempt waits first. Example: the first
     * LogicalError sets the count to 0 and the fourth in a row brings it to 3. The fifth makes it
     * 4, which switches the reason to NetworkError and resets the count to 0.
     */
    private void reconnect(boolean removeUser, ReconnectReason reason)
    {
    	LogUtil.log("push_worker",
                "receive reconnect isClearToken=" + removeUser + " reason=" + (reason != null ? reason.name() : null));
        if (removeUser)
        {
            session.clearToken();
        }

        if (lastReason == reason)
        {
            retryCount++;
        }
        else
        {
            lastReason = reason;
            retryCount = 0;
        }

        if (lastReason == ReconnectReason.LogicalError && retryCount > 3)
        {
            lastReason = ReconnectReason.NetworkError;
            retryCount = 0;
        }

        LogUtil.log("push_worker", "sendReconnect mRetry=" + retryCount + " mReason="
                + (lastReason != null ? lastReason.name() : null));
        // handleMessage handles message 20000 and waits before connecting only when lastReason is
        // NetworkError.
        handler.sendEmptyMessage(20000);
    }

    /**
     * A null param means no reply is due: the worker idles with a 10-minute read timeout and
     * releases the wake lock. A PacketType param means a reply of that type is due within 10 s.
     */
    @Override
    public final void receivePacket(Object param)
    {
        isHeartbeat = param == null;
        if (isHeartbeat)
        {
            releaseWakeLock();
        }

        socket.setReadTimeout(isHeartbeat ? 10 * 60 * 1000 : 10 * 1000);
        PacketType expectedType = isHeartbeat ? null : (PacketType) param;

        LogUtil.log("push_worker", "receiving data with type:" + expectedType);
        // hasFailed then separates a broken socket from a null packet caused by a timeout or a
        // wakeup.
        Packet packet = Packet.read(socket, expectedType, receiveCipher);

        if (socket.hasFailed())
        {
            reconnect(false, ReconnectReason.NetworkError);
        }
        else if (packet == null)
        {
            // An idle wait that ends without data is normal. If more than (4*60+30)*1000 = 270000
            // ms have passed since the last send, REQUEST_DONE carries a heartbeat packet;
            // otherwise it carries nothing.
            if (isHeartbeat)
            {
                Message msg = handler.obtainMessage();
                msg.what = WorkerMessage.REQUEST_DONE.getValue();
                if (System.currentTimeMillis() - lastSendTime > (4 * 60 + 30) * 1000)
                {
                    // 4分半钟间隔发送一次心跳数据
                    // 小于这个时间不发送心跳
                    msg.obj = Packet.create(PacketType.HeartBeat, null);
                }
                handler.sendMessage(msg);
                // Cleared so wakeSocket stops interrupting the socket until the next idle wait.
                isHeartbeat = false;
            }
            else
            {
                // The awaited reply did not arrive within the 10 s read timeout.
                reconnect(false, ReconnectReason.LogicalError);
            }
        }
        else
        {
            // Keeps the device awake for up to 60 s while this packet is handled and answered.
            acquireWakeLock(PushAppContext.getContext());

            PacketHeader header = packet.header;
            LogUtil.log("push_worker", "receive=>type:" + (header == null ? "null" : header.command) + " data: "
                    + (packet.body == null ? "null" : packet.body.toJsonString()));

            // 是push消息
            if (packet.getCode() == 1)
            {
                DeliveryStatus deliveryStatus = new DeliveryStatus();
                PushMessage pushMessage = (PushMessage) packet.body;
                deliveryStatus.ackCode = pushMessage.ackCode;
                deliveryStatus.deliveredTime = pushMessage.deliveredTime;
                deliveryStatus.messageType = pushMessage.messageType;
                // The ack is built before the session is notified and queued after it, so the app
                // gets the message before the ack goes out.
                PushMessageAck ackPacket = (PushMessageAck) Packet.create(PacketType.PushMessageAck, deliveryStatus);

                if (ackPacket == null)
                {
                    reconnect(false, ReconnectReason.LogicalError);
                }
                else
                {
                    ackPacket.setBadgeNum(packet.getHeader().badgeNum);
                    // When a push arrives while another reply is awaited, the ack keeps the
                    // awaited type, and sendPacket restores it as the next RECEIVE target.
                    if (expectedType != null && expectedType != packet.getType())
                    {
                        ackPacket.type = expectedType;
                    }
                    session.onPushMessage((PushMessage) packet.body);
                    enqueueSend(ackPacket);
                }

            }
            // 是response
            else if (packet.getCode() == 3)
            {
                LogUtil.log("push_worker", "receive response type: " + packet.getType());

                // register response
                if (packet.getType() == PacketType.RegisterResponse)
                {
                    // A register response must carry command 1 and a login response command 2; any
                    // mismatch counts as a logic error and skips REQUEST_DONE.
                    if (packet.getHeader().command != 1)
                    {
                        reconnect(false, ReconnectReason.LogicalError);
                    	LogUtil.logError("register response type error!");
                        return;
                    }
                    
                    session.onRegisterResponse((RegisterResponse) packet.body);
                }
                else if (packet.getType() == PacketType.LoginResponse)
                {
                    if (packet.getHeader().command != 2)
                    {
                    	LogUtil.logError("login response type error!");
                        reconnect(false, ReconnectReason.LogicalError);
                        return;
                    }
                    
                    session.onLoginResponse((LoginResponse2) packet.body);
                }
                else if (packet.getType() != PacketType.Ack)
                {
                    if (!session.handlePacket(packet))
                    {
                        reconnect(false, ReconnectReason.LogicalError);
                        return;
                    }
                }
                // Reached for every response that was accepted, which lets the state machine move
                // on.
                handler.sendEmptyMessage(WorkerMessage.REQUEST_DONE.getValue());

            }
            // 错误包
            else if (packet.getCode() == 4)
            {
                reconnect(false, ReconnectReason.LogicalError);
            }
            // 要求清除token的包
            else if (packet.getCode() == 5)
            {
                reconnect(true, ReconnectReason.LogicalError);
            }
        }
    }

    /**
     * Registration ends with a fresh connection: initConnection closes the socket and picks
     * register or login again from session.isRegistered().
     */
    @Override
    public final void onRegisterDone()
    {
        LogUtil.log("push_worker", "register done, close");
        initConnection();
    }

    /**
     * Chooses what happens between requests. Unread socket data is received first, then a packet
     * queued by the session, then the given fallback packet; with nothing to send, the worker
     * waits for a push.
     */
    @Override
    public final void scheduleNext(Object packet)
    {
        // hasData polls without blocking, so this check does not delay a pending send.
        if (socket.hasData())
        {
            LogUtil.log("push_worker", "schedule receiving push");
            handler.sendEmptyMessage(WorkerMessage.RECEIVE.getValue());
        }
        else
        {
            Packet nextPacket = session.nextPacket();
            // A session packet takes priority; the fallback is used only when the session has
            // none.
            if (nextPacket == null && packet != null)
            {
                nextPacket = (Packet) packet;
            }
            
            if (nextPacket == null)// 说明没有应用发生业务跟服务器通信的包，所以不需要发送
            {
                LogUtil.log("push_worker", "schedule wait push");
                handler.sendEmptyMessage(WorkerMessage.RECEIVE.getValue());
            }
            else
            {
                LogUtil.log("push_worker", "schedule send heart beat or request: " + nextPacket.getType());
                enqueueSend(nextPacket);
            }
        }
    }

    /**
     * Always closes and reopens the socket, so it serves both the first connect and every
     * reconnect. After a successful connect the ciphers are reset and a new state machine starts
     * in UNREGISTERED or REGISTERED, and its first packet is a register or login request.
     */
    protected final void initConnection()
    {
        LogUtil.log("push_worker", "initConnection invoked");
        Packet packet;
        if (!quitting)
        {
            socket.close();
            if (!socket.connect())
            {
                reconnect(false, ReconnectReason.NetworkError);
            }
            else
            {
                // A working connection ends a NetworkError streak, while a LogicalError streak is
                // kept so repeated protocol failures still escalate.
                if (lastReason == ReconnectReason.NetworkError)
                {
                    lastReason = null;
                    retryCount = 0;
                }

                sendCipher.reset();
                receiveCipher.reset();

                // Checked again because stopWork can set quitting from another thread while
                // connect is blocking.
                if (!quitting)
                {
                    if (!session.isRegistered())
                    {
                        stateMachine = new ConnectionStateMachine(this, ConnectionState.UNREGISTERED);
                        packet = Packet.create(PacketType.RegisterRequest, null);
                        LogUtil.log("push_worker", "[initConnection] Send register request!");
                    }
                    else
                    {
                        stateMachine = new ConnectionStateMachine(this, ConnectionState.REGISTERED);
                        packet = Packet.create(PacketType.LoginRequest, null);
                        LogUtil.log("push_worker", "[initConnection] Send login request!");
                    }

                    // No retry path exists here; if the handshake packet can't be built, the whole
                    // process ends.
                    if (packet == null)
                    {
                        Process.killProcess(Process.myPid());
                    }
                    else
                    {
                        enqueueSend(packet);
                    }
                }
            }
        }
    }

    /**
     * Dispatches in a fixed order: 20001 quits even while quitting, any other message is dropped
     * once quitting, 20000 reconnects, and the rest go to the state machine. Exceptions are
     * logged, and the message still counts as handled.
     */
    @Override
    public final boolean handleMessage(Message message)
    {
        LogUtil.log("push_worker", "Message is % " + message.what);
        try
        {
            if (message.what == 20001)
            {
                return quit();
            }

            if (quitting)
            {
                return true;
            }

            if (message.what == 20000)
            {
                boolean networkError = lastReason == ReconnectReason.NetworkError;
                if (networkError)
                {
                    // Takes the magnitude of a random int mod 120 and adds 60, normally giving 60
                    // to 179 s; for example, a remainder of 45 gives 105 s.
                    int delaySeconds = (Math.abs(new Random().nextInt()) % 120) + 60;
                    LogUtil.log("push_worker", "error sleeping before retry: " + (delaySeconds * 1000));

                    // The lock is released and an alarm is scheduled for the same delay before
                    // blocking, so the device can sleep during the wait.
                    PushWorker.releaseWakeLock();
                    AlarmScheduler.schedule(delaySeconds * 1000, 0L, "com.obretor.action.RETRY_CONNECT_ALARM");

                    try
                    {
                        synchronized (this)
                        {
                            // Blocks the handler thread, so no other message is processed until
                            // the delay ends, notifyWorker is called or the thread is interrupted.
                            this.wait(delaySeconds * 1000);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        LogUtil.logException(e);
                    }
                }

                LogUtil.log("push_worker", "sleep finished. mIsQuitting:" + quitting);
                if (!quitting)
                {
                    initConnection();
                }
                return true;
            }

            WorkerMessage stateMachineMsg = WorkerMessage.fromValue(message.what);
            if (!quitting)
            {
                stateMachine.handle(stateMachineMsg, message.obj);
            }
            
            return true;
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }

        return true;
    }
}
