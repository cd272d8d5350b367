/*
 * Handles three broadcast actions from the push service: command results, incoming messages and
 * taps on the notifications this receiver posts. A command result is only logged unless it is a
 * "register" command, whose addition string is saved as the push token. An incoming message is
 * parsed from JSON into a PushMessageVo, its status is set to "1", the message count grows by one,
 * and a notification is shown. The notification's intent points back at this receiver with the
 * click action, so a tap returns through onReceive into onNotificationClick. That method sets the
 * status to "0" and routes the message's action string into the running app, or starts
 * SplashActivity when the app is not running.
 */
package com.dorvino.pelvavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.PushOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.PushMessageVo;
import com.dorvino.pelvavik.ui.activity.SplashActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.NotifyHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;

public class IxtPushReceiver extends BroadcastReceiver {
    private static final String TAG = "obretor_demo";
    /**
     * Shared extra key: it carries the parsed message both on the notification intent and on the
     * splash intent built in onNotificationClick.
     */
    public static final String BUNDLE_PUSH_KEY = "bundle_push_key";

    public IxtPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null String would throw NullPointerException, so a missing action becomes
        // "", which matches no case and does nothing.
        String intentAction = intent.getAction() == null ? "" : intent.getAction();
        switch (intentAction) {
            case "com.obretor.action.RESULT":
                // 1.处理返回数据
                String command = intent.getStringExtra("com.obretor.COMMAND");
                // A missing code extra defaults to 0, so a result without a code is logged as OK.
                int resultCode = intent.getIntExtra("com.obretor.CODE", 0);
                if (resultCode == 0) {
                    Log.d(TAG, "command is: " + command + " res  ult OK");
                } else {
                    Log.d(TAG, "command is: " + command + " result error: " + intent.getStringExtra("com.obretor.ERROR"));
                }
                // 2.若是注册，获取token
                String extra = intent.getStringExtra("com.obretor.ADDITION");
                // The token is saved whenever the command is "register" and the addition is
                // non-empty, whatever resultCode was.
                if ("register".equals(command) && !TextUtils.isEmpty(extra)) {
                    Log.d(TAG, "result extra: " + extra);
                    PushOperation.savePushToken(context, extra);
                }
                break;
            case "com.obretor.action.MESSAGE":
                // 1.处理接收到的消息
                String msg = intent.getStringExtra("com.obretor.MESSAGE");
                Log.d(TAG, "message received, msg is: " + msg + "extra: " + intent.getStringExtra("com.obretor.ADDITION"));

                // A null or malformed message leaves vo null or throws; such a message is
                // logged and skipped.
                PushMessageVo vo;
                try {
                    vo = GsonHelper.build().fromJson(msg, PushMessageVo.class);
                } catch (RuntimeException e) {
                    vo = null;
                }
                if (vo == null) {
                    Log.d(TAG, "message could not be parsed: " + msg);
                    break;
                }
                // Status is updated only after a successful parse, because vo.msg_kind is needed
                // as the key.
                MessageOperation.updateMessageStatus(context, vo.msg_kind, "1");
                BusManager.getDefault().postEvent("EVENT_PUSH_MESSAGE_KEY", "1");

                //乐友的消息总数要累计
                GlobalUtil.addMessageCount(context, 1);

                // 2.显示通知栏消息
                Intent newIntent = new Intent(context, IxtPushReceiver.class);
                newIntent.setAction("com.obretor.action.notification.CLICK");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The message travels as a Serializable extra; onNotificationClick reads it back
                // with getSerializableExtra and casts it.
                newIntent.putExtra(BUNDLE_PUSH_KEY, vo);
                NotifyHelper.notify(context, R.mipmap.ic_launcher, vo.title, vo.content, newIntent);
                AppTrackUtils.trackPushReceived(context, vo.title, vo.content, vo.action_char);

                break;
            case "com.obretor.action.notification.CLICK":
                // 3.处理点击通知
                onNotificationClick(context, intent);
                break;
        }
    }


    /**
     * A missing or null message still goes through routing, with an empty actionChar, and no read
     * status or click tracking happens. Example: a tap while the app runs and the user is logged
     * in passes actionChar to UrlParser; when logged out, UserOperation.checkLoginAndIntent
     * receives it.
     */
    public static void onNotificationClick(Context context, Intent intent) {
        String actionChar = "";
        PushMessageVo pushMessageVo = (PushMessageVo) intent.getSerializableExtra(BUNDLE_PUSH_KEY);
        if (pushMessageVo != null) {
            MessageOperation.getInstance().setUserMsgStatus(context, pushMessageVo.msg_kind);//设置消息状态为已读
            MessageOperation.updateMessageStatus(context, pushMessageVo.msg_kind, "0");
            actionChar = pushMessageVo.action_char;

            AppTrackUtils.trackPushClicked(context, pushMessageVo.title, pushMessageVo.content, actionChar, "推送");
        }
        Log.d(TAG, "notification click received, msg url is: " + actionChar);

        Intent startIntent = null;
        // Only the not-running branch builds startIntent, so the start block below runs only on a
        // cold start.
        if (AppUtils.isAppRunning(context, AppUtils.getAppPackage(context))) {
            if (TokenOperation.isLogin(context)) {
                UrlParser.getInstance().parser(context, actionChar);
            } else {
                UserOperation.checkLoginAndIntent(context, actionChar);
            }
        } else {
            startIntent = new Intent(context, SplashActivity.class);
            startIntent.putExtra("INTENT_HOMEPAGE_SHIP", true);
        }
        if (startIntent != null) {
            startIntent.putExtra(BUNDLE_PUSH_KEY, pushMessageVo);
            // Starting an activity from a receiver's non-Activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }

}
