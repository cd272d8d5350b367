package com.obretor.pushsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import com.obretor.push.PushAppContext;
import com.obretor.push.PushCore;
import com.obretor.push.PushEnabledChecker;
import com.obretor.push.connection.AddTagRequestData;
import com.obretor.push.connection.Packet;
import com.obretor.push.connection.PacketType;
import com.obretor.push.connection.PushWorker;

/**
 * The push SDK's API for the app. Results come back as the broadcast com.obretor.action.RESULT whose extra
 * com.obretor.COMMAND names the call ("register" carries the token in com.obretor.ADDITION; tag changes answer
 * as "AddTagRequest"/"DeleteTagRequest"), pushed messages as com.obretor.action.MESSAGE.
 */
public final class PushSdkApi
{
    private PushSdkApi()
    {
    }

    /** Registers the app with the gateway and keeps the connection open for its messages. */
    public static void register(Context context, int appId, String channel, String version)
    {
        PushAppContext.setContext(context);
        PushAppContext.saveAppInfo(appId, channel, version);
        PushCore.start(context);
    }

    /** Keeps a policy as it is given (the policy text is not read by the SDK) and answers "configure". */
    public static void configure(Context context, String policy)
    {
        PushAppContext.setContext(context);
        PushAppContext.prefs().edit().putString("policy", policy).commit();
        PushCore.sendResult("configure", 0, null);
    }

    public static void addTags(Context context, ArrayList<Short> tags)
    {
        changeTags(context, PacketType.AddTagRequest, tags);
    }

    public static void deleteTags(Context context, ArrayList<Short> tags)
    {
        changeTags(context, PacketType.DeleteTagRequest, tags);
    }

    private static void changeTags(Context context, PacketType type, ArrayList<Short> tags)
    {
        PushAppContext.setContext(context);
        AddTagRequestData data = new AddTagRequestData();
        PushAppContext.AppInfo app = PushAppContext.getAppInfo(context.getPackageName());
        data.appId = app == null ? null : String.valueOf(app.appId);
        data.tags = tags;
        PushCore.send(Packet.create(type, data));
    }

    /** Answers "list_tags" with the tags the gateway accepted, comma-separated in com.obretor.ADDITION. */
    public static void listTags(Context context)
    {
        PushAppContext.setContext(context);
        PushCore.sendResult("list_tags", 0, TextUtils.join(",", PushCore.savedTags()));
    }

    /** Closes the connection until resumePush. */
    public static void suspendPush(Context context)
    {
        PushAppContext.setContext(context);
        PushEnabledChecker.setSuspended(context, true);
        PushWorker.stopWork();
        PushCore.sendResult("suspend", 0, null);
    }

    public static void resumePush(Context context)
    {
        PushAppContext.setContext(context);
        PushEnabledChecker.setSuspended(context, false);
        PushCore.start(context);
        PushCore.sendResult("resume", 0, null);
    }

    public static boolean isSuspended(Context context)
    {
        return !PushEnabledChecker.isEnabled(context);
    }
}
