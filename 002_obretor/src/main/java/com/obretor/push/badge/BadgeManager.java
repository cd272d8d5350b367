package com.obretor.push.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obretor.worker.AlarmScheduler;
import com.obretor.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Single holder of the launcher badge tables, filled once from a bundled config file.
 */
public final class BadgeManager
{
    // launcher package -> badge platform
    public static Map<String, String> packagePlatforms = new HashMap<>();
    // badge platform -> '&'-separated platform settings
    public static Map<String, String> platformConfigs = new HashMap<>();
    private static BadgeManager instance;
    private BadgeSender badgeSender;

    private BadgeManager(Context context)
    {
        badgeSender = new BadgeSender(context);
        loadConfig();
    }

    private void loadConfig()
    {
        File localFile = badgeSender.getFileStreamPath("icon.png");
        // The config file is copied out of the assets on first use and then read from app storage.
        String encodedConfig = ConfigReader.read(new File(!localFile.exists() ? AlarmScheduler.copyAsset(badgeSender, "obretor_plugin/icon.png", localFile) : localFile.getAbsolutePath()), 2519L);

        String config = LogUtil.decode(LogUtil.getKey(), encodedConfig);
        // "%" splits the text into two sections. If the second is missing, the exception below is
        // logged and packagePlatforms keeps what the first section gave.
        String[] configs = config.split("%");
        String[] apps;
        String[] item;
        try
        {
            apps = configs[0].split("#");
            for (int i = 0; i < apps.length; i++)
            {
                // Example: "P&a.b&c.d" maps launcher packages a.b and c.d to platform P.
                item = apps[i].split("&");
                for (int j = 1; j < item.length; j++)
                {
                    packagePlatforms.put(item[j], item[0]);
                }
            }
            apps = configs[1].split("#");
            for (int i = 0; i < apps.length; i++)
            {
                item = apps[i].split("&");
                // The whole entry is stored, so after splitting on "&" index 0 is the platform and
                // settings start at index 1.
                platformConfigs.put(item[0], apps[i]);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            LogUtil.log(e);
        }
    }

    /**
     * Created lazily. Later calls ignore their Context.
     */
    public static BadgeManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    public final String getHomePackage()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return badgeSender.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
    }

    public final void updateBadge(int badgeNum)
    {
        String homePackage = getHomePackage();
        // BadgeSender.sendBroadcast reads the packageName and badgeNum extras and rewrites this
        // intent for the launcher.
        Intent intent = new Intent("android.intent.obretor.BADGE_ACION");
        intent.putExtra("packageName", homePackage);
        intent.putExtra("badgeNum", badgeNum);
        badgeSender.sendBroadcast(intent);
    }
}
