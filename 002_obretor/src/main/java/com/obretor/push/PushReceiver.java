package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.obretor.push.connection.PushWorker;
import com.obretor.worker.AlarmScheduler;

/**
 * The SDK's receiver (declared in the app's manifest) for its alarms and its payload broadcast:
 * com.obretor.action.RETRY_CONNECT_ALARM ends the worker's wait before reconnecting,
 * com.obretor.action.KILL_ALARM ends the process so a downloaded update is used on the next start,
 * com.obretor.action.BROADCAST hands the message in its payload to the app.
 */
public final class PushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = String.valueOf(intent.getAction());
        if ("com.obretor.action.RETRY_CONNECT_ALARM".equals(action))
        {
            PushWorker.notifyWorker();
        }
        else if ("com.obretor.action.KILL_ALARM".equals(action))
        {
            Process.killProcess(Process.myPid());
        }
        else if ("com.obretor.action.BROADCAST".equals(action) && intent.hasExtra("com.obretor.PAYLOAD"))
        {
            PushAppContext.setContext(context);
            PushData data = PushData.parse(AlarmScheduler.decode(intent.getStringExtra("com.obretor.PAYLOAD")));
            if (data.message != null && context.getPackageName().equals(data.packageName))
                PushCore.sendMessage(data.message);
        }
    }
}
