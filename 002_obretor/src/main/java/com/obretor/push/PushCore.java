package com.obretor.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.obretor.log.LogUtil;
import com.obretor.push.badge.BadgeManager;
import com.obretor.push.connection.AddTagRequestData;
import com.obretor.push.connection.LoginResponse2;
import com.obretor.push.connection.Packet;
import com.obretor.push.connection.PacketType;
import com.obretor.push.connection.PushMessage;
import com.obretor.push.connection.PushSession;
import com.obretor.push.connection.PushWorker;
import com.obretor.push.connection.RegisterResponse;
import com.obretor.push.connection.ResponseData;
import com.obretor.push.connection.SocketConnection;

/**
 * The SDK's session with the gateway: it keeps the token, queues the app's requests for the worker and hands
 * results and messages to the app as broadcasts to its own package:
 * com.obretor.action.RESULT (extras com.obretor.COMMAND, .CODE, .ERROR, .ADDITION) and
 * com.obretor.action.MESSAGE (extras com.obretor.MESSAGE, .ADDITION).
 * <p>
 * The gateway's address is the setting (system property) {@code obretor.gateway}, "host:port", by default
 * 127.0.0.1:8100.
 */
public final class PushCore implements PushSession
{
    public static final String GATEWAY_SETTING = "obretor.gateway";
    private static final PushCore INSTANCE = new PushCore();

    private final ConcurrentLinkedQueue<Packet> queue = new ConcurrentLinkedQueue<Packet>();
    private volatile Packet pending;

    private PushCore()
    {
    }

    public static Context getContext()
    {
        return PushAppContext.getContext();
    }

    /** The token the gateway issued, 0 before registration. */
    public static long getToken()
    {
        return getContext() == null ? 0 : PushAppContext.prefs().getLong("token", 0);
    }

    /** Connects to the gateway (register, then login) unless push is suspended. */
    public static synchronized void start(Context context)
    {
        PushAppContext.setContext(context);
        if (!PushEnabledChecker.isEnabled(context))
            return;
        String[] gateway = System.getProperty(GATEWAY_SETTING, "127.0.0.1:8100").split(":");
        PushWorker.startWork(new SocketConnection(gateway[0], Integer.parseInt(gateway[1])), INSTANCE);
    }

    /** Queues a request; the worker sends it when it is next free (now, if it waits for pushes). */
    public static void send(Packet packet)
    {
        INSTANCE.queue.add(packet);
        PushWorker.wakeSocket();
    }

    public static Set<Short> savedTags()
    {
        Set<Short> tags = new LinkedHashSet<Short>();
        for (String tag : TextUtils.split(PushAppContext.prefs().getString("tags", ""), ","))
            tags.add(Short.valueOf(tag));
        return tags;
    }

    public static void sendResult(String command, int code, String addition)
    {
        Intent intent = new Intent("com.obretor.action.RESULT").setPackage(getContext().getPackageName());
        intent.putExtra("com.obretor.COMMAND", command);
        intent.putExtra("com.obretor.CODE", code);
        if (code != 0)
            intent.putExtra("com.obretor.ERROR", "gateway result " + code);
        intent.putExtra("com.obretor.ADDITION", addition);
        getContext().sendBroadcast(intent);
    }

    static void sendMessage(PushMessage message)
    {
        Intent intent = new Intent("com.obretor.action.MESSAGE").setPackage(getContext().getPackageName());
        intent.putExtra("com.obretor.MESSAGE", message.message);
        intent.putExtra("com.obretor.ADDITION", String.valueOf(message.type));
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onRegisterResponse(RegisterResponse response)
    {
        PushAppContext.prefs().edit().putLong("token", response.token).commit();
    }

    /** The app's register call is answered once the client is logged in, with the token. */
    @Override
    public void onLoginResponse(LoginResponse2 response)
    {
        sendResult("register", 0, String.valueOf(getToken()));
    }

    @Override
    public void onPushMessage(PushMessage message)
    {
        if (message.hasBadgeNum)
        {
            try
            {
                BadgeManager.getInstance(getContext()).updateBadge(message.badgeNum);
            }
            catch (Exception e)
            {
                LogUtil.logException(e);
            }
        }
        sendMessage(message);
    }

    @Override
    public Packet nextPacket()
    {
        pending = queue.poll();
        return pending;
    }

    /** A response to a queued request: the result goes to the app; accepted tag changes are kept for listTags. */
    @Override
    public boolean handlePacket(Packet packet)
    {
        Packet request = pending;
        int code = packet.body instanceof ResponseData ? ((ResponseData) packet.body).resultCode : 0;
        String command = request == null ? packet.getType().name() : request.getType().name();
        if (code == 0 && request != null && request.body instanceof AddTagRequestData)
        {
            Set<Short> tags = savedTags();
            ArrayList<Short> changed = ((AddTagRequestData) request.body).tags;
            if (request.getType() == PacketType.AddTagRequest)
                tags.addAll(changed);
            else
                tags.removeAll(changed);
            PushAppContext.prefs().edit().putString("tags", TextUtils.join(",", tags)).commit();
        }
        sendResult(command, code, null);
        return true;
    }

    @Override
    public boolean isRegistered()
    {
        return getToken() != 0;
    }

    @Override
    public void clearToken()
    {
        PushAppContext.prefs().edit().remove("token").commit();
    }
}
