package com.obretor.push.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.obretor.push.PushAppContext;
import com.obretor.push.PushData;
import com.obretor.push.connection.PushMessage;
import com.obretor.util.LogUtil;
import com.obretor.worker.AlarmScheduler;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * ContextWrapper whose sendBroadcast turns a generic badge intent into the form the current
 * launcher's platform expects.
 */
public final class BadgeSender extends ContextWrapper
{
    public BadgeSender(Context base)
    {
        super(base);
    }

    private ComponentName getLaunchComponent()
    {
        return getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent();
    }

    /**
     * Full "package/class" form, unlike flattenToShortString, which shortens a class inside the
     * same package to ".Class".
     */
    private String getComponentKey()
    {
        return getLaunchComponent().getPackageName() + "/" + getLaunchComponent().getClassName();
    }

    /**
     * Layout: [1] action, [2] component extra key, [4] count extra key. [3] is not used here.
     */
    private static void putBadgeExtras(Intent intent, String[] config, String componentKey, int badgeNum)
    {
        intent.setAction(config[1]);
        intent.putExtra(config[2], componentKey);
        intent.putExtra(config[4], badgeNum);
    }

    /**
     * [3] is an optional class-name extra key. An empty value skips that extra.
     */
    private void putPackageExtras(Intent intent, String[] config, int badgeNum)
    {

        intent.setAction(config[1]);
        intent.putExtra(config[2], getLaunchComponent().getPackageName());
        if (!TextUtils.isEmpty(config[3]))
        {
            intent.putExtra(config[3], getLaunchComponent().getClassName());
        }
        intent.putExtra(config[4], badgeNum);
    }

    /**
     * Five fields send an int count. Six fields send the count as a string plus a boolean [5] that
     * is true when the count is above zero. Other lengths leave the intent unchanged.
     */
    private void buildBadgeIntent(Intent intent, int badgeNum, String platform)
    {
        String[] config = getConfig(platform);
        if (config.length == 5)
        {
            // OPPO is sent -1 instead of 0.
            if (badgeNum == 0 && "OPPO".equals(platform))
            {
                badgeNum = -1;
            }
            if ("HTC".equals(platform))
            {
                String componentKey = getLaunchComponent().flattenToShortString();
                putBadgeExtras(intent, config, componentKey, badgeNum);
            }
            else if ("MI1".equals(platform))
            {
                String componentKey = getComponentKey();
                // MI1 takes the count as a string, and zero becomes an empty string.
                String badgeText = String.valueOf(badgeNum == 0 ? "" : badgeNum);

                intent.setAction(config[1]);
                intent.putExtra(config[2], componentKey);
                intent.putExtra(config[4], badgeText);
            }
            else
            {
                putPackageExtras(intent, config, badgeNum);
            }
        }
        else if (config.length == 6)
        {
            String badge = String.valueOf(badgeNum);
            intent.setAction(config[1]);
            intent.putExtra(config[2], getLaunchComponent().getPackageName());
            if (!TextUtils.isEmpty(config[3]))
            {
                intent.putExtra(config[3], getLaunchComponent().getClassName());
            }
            intent.putExtra(config[4], badge);
            intent.putExtra(config[5], badgeNum > 0);
        }
    }

    private static String[] getConfig(String platform)
    {
        // The platform must have an entry in platformConfigs.
        return (BadgeManager.platformConfigs.get(platform)).split("&");
    }

    /**
     * The LE config has two fields: [1] names a NotificationManager method taking (Class,
     * Integer). Any failure or a non-Boolean result gives false.
     */
    private boolean invokeBadgeMethod(NotificationManager notificationManager, Class componentClass, int badgeNum)
    {
        Class serviceClass = notificationManager.getClass();
        boolean result = false;
        try
        {
            String[] config = getConfig("LE");
            if (config.length == 2)
            {
                Method method = serviceClass.getMethod(config[1], Class.class, Integer.class);
                Object invokeResult = method.invoke(notificationManager, componentClass, badgeNum);
                if (invokeResult != null && invokeResult instanceof Boolean)
                {
                    result = (Boolean) invokeResult;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            LogUtil.log(e);
        }
        catch (NoSuchMethodException e)
        {
            LogUtil.log(e);
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
        return result;
    }

    @Override
    public final void sendBroadcast(Intent intent)
    {
        // Extras come from BadgeManager.updateBadge. A launcher package with no platform skips all
        // handling, and the intent is broadcast as is.
        String packageName = intent.getStringExtra("packageName");
        int badgeNum = intent.getIntExtra("badgeNum", 0);
        String platform;
        String[] config;
        if (BadgeManager.packagePlatforms.containsKey(packageName))
        {
            platform = BadgeManager.packagePlatforms.get(packageName);
            if ("LENOVO".equals(platform))
            {
                // The same intent is sent twice. The second call resets the action, but extras
                // from the first call that use other keys stay on it.
                putPackageExtras(intent, getConfig("LENOVO1"), badgeNum);
                super.sendBroadcast(intent);
                putBadgeExtras(intent, getConfig("LENOVO2"), getComponentKey(), badgeNum);
                super.sendBroadcast(intent);
                return;
            }

            // LE, NUBIA, MI2, HW and NOVA set the badge another way, but the generic intent is
            // still broadcast at the end.
            if ("LE".equals(platform))
            {
                try
                {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Class componentClass = Class.forName(getLaunchComponent().getClassName());
                    invokeBadgeMethod(notificationManager, componentClass, badgeNum);
                }
                catch (ClassNotFoundException e)
                {
                    LogUtil.log(e);
                }
                catch (Exception e)
                {
                    LogUtil.log(e);
                }
            }
            else

            if ("NUBIA".equals(platform))
            {
                try
                {
                    config = getConfig("NUBIA");
                    if (config.length == 5)
                    {
                        ContentResolver contentResolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(config[2], getLaunchComponent().getPackageName());
                        contentValues.put(config[3], getLaunchComponent().getClassName());
                        contentValues.put(config[4], badgeNum);
                        String where = config[2] + "='" + getLaunchComponent().getPackageName() +
                                "' and " + config[3] + "='" + getLaunchComponent().getClassName() + "'";
                        // Update first and insert only when no row matched, so each component
                        // keeps one row.
                        if (contentResolver.update(Uri.parse(config[1]), contentValues, where, null) == 0)
                        {
                            contentResolver.insert(Uri.parse(config[1]), contentValues);
                        }
                    }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    LogUtil.log(e);
                }
                catch (Exception e)
                {
                    LogUtil.log(e);
                }
            }
            else

            if ("MI2".equals(platform))
            {
                try
                {
                    // Only apps registered with PushAppContext get the MI2 notification.
                    if (PushAppContext.isRegistered(getLaunchComponent().getPackageName()))
                    {
                        config = getConfig("MI2");
                        // MI2 layout: [1] names a field on Notification, [2] a method on that
                        // field's object taking an int.
                        if (config.length == 3)
                        {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            StringBuffer sb = new StringBuffer();
                            sb.append("{\"").append("tt").append("\":\"").append("新通知")
                                    .append("\",\"").append("ca").append("\":{\"")
                                    .append("oa").append("\":true},\"")
                                    .append("ct").append("\":\"").append("请注意查收！")
                                    .append("\"}");
                            PushMessage pushMessage = new PushMessage();
                            pushMessage.message = sb.toString();
                            Intent newIntent = new Intent("com.obretor.action.BROADCAST");
                            PushData pushDataPacket = new PushData();
                            pushDataPacket.type = "intercept_push";
                            pushDataPacket.message = pushMessage;
                            pushDataPacket.packageName = getLaunchComponent().getPackageName();
                            newIntent.setPackage(getLaunchComponent().getPackageName());
                            // Tapping the notification sends an "intercept_push" packet back to
                            // the app's own package.
                            newIntent.putExtra("com.obretor.PAYLOAD", AlarmScheduler.encode(pushDataPacket.serialize()));
                            Notification notification = new Notification(android.R.mipmap.sym_def_app_icon, "通知消息", System.currentTimeMillis());
                            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                            // A random request code keeps each PendingIntent distinct.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, UUID.randomUUID().hashCode(), newIntent, PendingIntent.FLAG_ONE_SHOT);

                            notification.setLatestEventInfo(this, "新通知", "请注意查收！", pendingIntent);
                            // MIUI keeps the badge count on an extra notification object reached by reflection
                            Object miuiNotification = notification.getClass().getDeclaredField(config[1]).get(notification);
                            Method method = miuiNotification.getClass().getDeclaredMethod(config[2], Integer.TYPE);
                            method.invoke(miuiNotification, badgeNum);
                            // Reusing the app's notificationId makes each update replace the
                            // previous notification.
                            notificationManager.notify(PushAppContext.getAppInfo(getLaunchComponent().getPackageName()).notificationId, notification);
                        }
                    }
                }
                catch (Exception e)
                {
                    // On any failure this falls back to the MI1 broadcast extras.
                    buildBadgeIntent(intent, badgeNum, "MI1");
                    LogUtil.log(e);
                }
            }
            else

            if ("HW".equals(platform))
            {
                // ContentResolver.call needs API level 11.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    try
                    {
                        config = getConfig("HW");
                        // HW layout: [1] URI, [2] package key, [3] class key, [4] call method, [5]
                        // count key.
                        if (config.length == 6)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString(config[2], getLaunchComponent().getPackageName());
                            bundle.putString(config[3], getLaunchComponent().getClassName());
                            bundle.putInt(config[5], badgeNum);
                            getContentResolver().call(Uri.parse(config[1]), config[4], null, bundle);
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        LogUtil.log(e);
                    }
                    catch (Exception e)
                    {
                        LogUtil.log(e);
                    }
                }
            }
            else

            if ("NOVA".equals(platform))
            {
                try
                {
                    config = getConfig("NOVA");
                    // NOVA layout: [1] URI, [2] component key, [3] count key. A new row is
                    // inserted on every update.
                    if (config.length == 4)
                    {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(config[2], getComponentKey());
                        contentValues.put(config[3], badgeNum);
                        getContentResolver().insert(Uri.parse(config[1]), contentValues);
                    }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    LogUtil.log(e);
                }
                catch (IllegalArgumentException e)
                {
                    LogUtil.log(e);
                }
                catch (Exception e)
                {
                    LogUtil.log(e);
                }
            }
            else

            if (BadgeManager.platformConfigs.containsKey(platform))
            {
                buildBadgeIntent(intent, badgeNum, platform);
            }
        }


        // Reached by every platform except LENOVO, which returns after its two sends.
        super.sendBroadcast(intent);
    }
}
