/*
 * Keeps a static registry of SharePlatform objects keyed by platform name and keeps the Umeng
 * UMSocialService config in step with it. Each platform class is found by reflection: the name is
 * appended to SharePlatform's package, and the class needs a public (Activity, UMSocialService)
 * constructor. addPlatform registers platforms and then sets the share board order. removePlatform
 * drops platforms from both the registry and the config. setShareContent pushes one ShareEntity to
 * every registered platform. The registry is only created by addPlatform, so setShareContent needs
 * an earlier addPlatform call.
 */
package com.dorvino.pelvavik.comm.utils.share;

import android.app.Activity;
import android.content.Context;

import com.dorvino.pelvavik.model.share.ShareEntity;
import com.dorvino.pelvavik.model.share.SharePlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享管理
 */
public class ShareFactory {
    /**
     * Full name of SharePlatform; getClassName uses only its package part.
     */
    private static String platformPackageNme = SharePlatform.class.getName();
    /**
     * Null until init runs. While it is null, getPlatformCount reports 0, and removePlatform and
     * setPlatformOrder skip registry lookups.
     */
    private static HashMap<String, SharePlatform> sharePlatforms;

    private static void init() {
        if (sharePlatforms == null) {
            sharePlatforms = new HashMap<String, SharePlatform>();
        }
    }

    public static int getPlatformCount() {
        return sharePlatforms == null ? 0 : sharePlatforms.size();
    }

    /**
     * 增加分享平台
     *
     * @param controller 分享组件
     */
    public static void addPlatform(String[] platformNames, Context context,
                                   UMSocialService controller) {
        // init runs first so that setPlatformOrder sees a registry. The order then follows
        // platformNames, skipping names that failed to register.
        init();
        for (String platformName : platformNames) {
            addPlatform(platformName, context, controller);
        }
        setPlatformOrder(platformNames, controller);
    }

    static void addPlatform(String platform, Context context,
                            UMSocialService controller) {
        init();
        // A name that is already registered is skipped, so the first instance, and the Activity it
        // was built with, are kept.
        if (!sharePlatforms.containsKey(platform)) {

            if (controller != null) {
                Object o;
                try {
                    Class<?> clazz = Class.forName(getClassName(platform));
                    // The context is passed where an Activity is expected. A non-Activity context
                    // makes newInstance throw IllegalArgumentException, which is caught below.
                    Constructor<?> constructor = clazz.getConstructor(Activity.class,
                            UMSocialService.class);
                    o = constructor.newInstance(context, controller);
                    // Objects that are not a SharePlatform are dropped without any message.
                    if (o instanceof SharePlatform) {
                        SharePlatform sharePlatform = (SharePlatform) o;
                        sharePlatforms.put(platform, sharePlatform);
                    }
                } catch (InstantiationException e) {
                    // Any reflection failure is printed, and the platform is simply not
                    // registered.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // A null controller throws only for names that are not yet registered.
                throw new IllegalArgumentException(
                        "controller should not be null");
            }

        }
    }

    static public void removePlatform(String[] platformNames,
                                      UMSocialService controller) {
        for (String platformName : platformNames) {
            removePlatform(platformName, controller);
        }
    }

    static public void removePlatform(String platformName,
                                      UMSocialService controller) {
        // A registered platform is removed from the Umeng config by its tag and then from the
        // registry.
        if (sharePlatforms != null && sharePlatforms.containsKey(platformName)) {
            SHARE_MEDIA sharePlatform = sharePlatforms.get(platformName)
                    .getTag();
            controller.getConfig().removePlatform(sharePlatform);
            sharePlatforms.remove(platformName);
            return;
        } else {
            // Unregistered names are still removed from the config. A temporary instance is built
            // with null arguments only to read its tag, and it is not stored.
            Object o;
            try {
                Class<?> clazz = Class.forName(getClassName(platformName));
                Constructor<?> constructor = clazz.getConstructor(
                        Activity.class, UMSocialService.class);
                o = constructor.newInstance(null, null);
                if (o instanceof SharePlatform) {
                    SharePlatform sharePlatform = (SharePlatform) o;
                    controller.getConfig()
                            .removePlatform(sharePlatform.getTag());
                }
            } catch (InstantiationException e) {
                // Failures are printed and leave the config unchanged.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public static void setShareContent(ShareEntity mShareEntity) {
        // Throws NullPointerException if no addPlatform call has created the registry yet. With an
        // empty registry, nothing happens.
        for (Map.Entry<String, SharePlatform> entry : sharePlatforms.entrySet()) {
            entry.getValue().setSharecontent(mShareEntity);
        }
    }

    static public void setPlatformOrder(String[] platformNames,
                                        UMSocialService controller) {
        // Collects tags in the order of platformNames. Names that are not registered, and tags
        // that are null or not SHARE_MEDIA, are skipped, so the array can be shorter than the
        // input.
        ArrayList<SHARE_MEDIA> tempPlatform = new ArrayList<SHARE_MEDIA>();
        for (String platformName : platformNames) {
            if (sharePlatforms != null
                    && sharePlatforms.containsKey(platformName)) {
                Object obj = sharePlatforms.get(platformName).getTag();
                if (obj instanceof SHARE_MEDIA) {
                    tempPlatform.add((SHARE_MEDIA) obj);
                }
            }
        }
        SHARE_MEDIA[] orderShare = new SHARE_MEDIA[tempPlatform.size()];
        for (int i = 0; i < tempPlatform.size(); i++) {
            orderShare[i] = tempPlatform.get(i);
        }

        // The config receives only the collected platforms, in that order.
        controller.getConfig().setPlatformOrder(orderShare);
    }

    public static String getClassName(String shareName) {
        // Drops the simple class name and puts shareName in its place. For example, package
        // com.dorvino.pelvavik.model.share with "sina" gives
        // com.dorvino.pelvavik.model.share.sina.
        int j = platformPackageNme.lastIndexOf(".");
        StringBuffer classNameBuilder = new StringBuffer(platformPackageNme
                .subSequence(0, j));
        classNameBuilder.append(".").append(shareName);
        return classNameBuilder.toString();
    }

}
