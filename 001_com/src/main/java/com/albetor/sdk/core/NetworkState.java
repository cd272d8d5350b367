/*
 * Classifies the device's active connection into a numeric type (-1 invalid, 0 none, 1 Wi-Fi, 2 to
 * 4 for mobile generations) with a name and two flags. detect queries the ConnectivityManager and
 * steps through missing service, no active network, Wi-Fi and mobile. For mobile it calls
 * fromSubtype, which maps the telephony subtype code to a generation. Instances are immutable;
 * callers compare them with isSameAs and read them through the getters.
 */
package com.albetor.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.albetor.sdk.util.Environment2;

public final class NetworkState {
    private static int TYPE_2G;
    private static int TYPE_3G;
    private static int TYPE_4G;
    private static String UNKNOWN_NAME;
    private static int TYPE_INVALID = -1;
    private static int TYPE_WIFI = 1;

    private static int TYPE_NONE = 0;

    static {
        TYPE_2G = 2;
        TYPE_3G = 3;
        TYPE_4G = 4;
        UNKNOWN_NAME = "Unknown";
    }
    private final boolean available;
    private final boolean connected;
    private final int type;
    private final String typeName;

    /**
     * Supplies the name when a constructor gets none. Type 2 has no case here and falls to
     * "Unknown", so the 2G paths in fromSubtype pass an explicit name, and getDisplayName
     * substitutes "2G".
     */
    private static String nameForType(int i) {
        String str;
        switch (i) {
            case -1:
                str = UNKNOWN_NAME;
                break;
            case 0:
                str = "None";
                break;
            case 1:
                str = "WIFI";
                break;
            case 3:
                str = "3G";
                break;
            case 4:
                str = "LTE";
                break;
            default:
                str = UNKNOWN_NAME;
                break;
        }
        return str;
    }

    private NetworkState(int i, String str, boolean z, boolean z2) {
        this.typeName = str;
        this.type = i;
        this.connected = z;
        this.available = z2;
    }

    /**
     * The name comes from nameForType and available is set to true; in detect, only the catch path
     * builds a state with available false.
     */
    private NetworkState(int i, boolean z) {
        this(i, nameForType(i), z);
    }

    private NetworkState(int i, String str, boolean z) {
        this(i, str, z, true);
    }

    /**
     * The default state has type -1, name "Unknown", connected false and available true.
     */
    public NetworkState() {
        this(TYPE_INVALID, false);
    }

    public static NetworkState detect(Context context) {
        return detect(context, null);
    }

    /**
     * The second argument is not read. A missing ConnectivityManager gives type -1. No active
     * network, or one that is not both available and connected, gives type 0. Platform type 1
     * gives Wi-Fi, platform type 0 (mobile) goes to fromSubtype, and any other platform type gives
     * -1.
     */
    public static NetworkState detect(Context context, com.google.a.a_2 ignored) {
        try {
            ConnectivityManager connectivityManager = Environment2.getConnectivityManager(context);
            if (connectivityManager == null) {
                return new NetworkState(TYPE_INVALID, false);
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return new NetworkState(TYPE_NONE, false);
            }
            if (!activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                return new NetworkState(TYPE_NONE, false);
            }
            if (activeNetworkInfo.getType() == 1) {
                return new NetworkState(TYPE_WIFI, false);
            }
            if (activeNetworkInfo.getType() == 0) {
                return fromSubtype(activeNetworkInfo.getSubtype(), activeNetworkInfo.getSubtypeName());
            }
            return new NetworkState(TYPE_INVALID, false);
        } catch (Throwable th) {
            // Any exception yields type -1 with available false.
            return new NetworkState(TYPE_INVALID, UNKNOWN_NAME, false, false);
        }
    }

    /**
     * Maps telephony network-type codes to a generation: 13 gives type 4 named "LTE", 1 gives type
     * 2 named "GPRS", and 0 gives -1. Codes with no case, such as 11 or 16, fall to the default,
     * which checks the subtype name instead. Every result here is built with connected true.
     */
    public static NetworkState fromSubtype(int i, String str) {
        switch (i) {
            case 0:
                return new NetworkState(TYPE_INVALID, true);
            case 1:
                return new NetworkState(TYPE_2G, "GPRS", true);
            case 2:
                return new NetworkState(TYPE_2G, "EDGE", true);
            case 3:
                return new NetworkState(TYPE_3G, true);
            case 4:
                return new NetworkState(TYPE_2G, "CDMA", true);
            case 5:
                return new NetworkState(TYPE_3G, true);
            case 6:
                return new NetworkState(TYPE_3G, true);
            case 7:
                return new NetworkState(TYPE_2G, "CDMA", true);
            case 8:
                return new NetworkState(TYPE_3G, true);
            case 9:
                return new NetworkState(TYPE_3G, true);
            case 10:
                return new NetworkState(TYPE_3G, true);
            case 12:
                return new NetworkState(TYPE_3G, true);
            case 13:
                return new NetworkState(TYPE_4G, true);
            case 14:
            case 15:
            case 17:
                return new NetworkState(TYPE_3G, true);
            default:
                // An unlisted code counts as 3G only when its subtype name matches one of the
                // three names, ignoring case, so "wcdma" matches; otherwise the type is -1.
                return str.equalsIgnoreCase("TD-SCDMA") || str.equalsIgnoreCase("WCDMA") || str.equalsIgnoreCase("CDMA2000") ? new NetworkState(TYPE_3G, true) : new NetworkState(TYPE_INVALID, true);
        }
    }

    private boolean isWifi() {
        return this.type == TYPE_WIFI;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final boolean isSameAs(NetworkState networkState) {
        // Two states match on type and availability alone; the connected flag and the name are not
        // compared, so a "GPRS" state and an "EDGE" state (both type 2) count as the same.
        return this.type == networkState.type && this.available == networkState.available;
    }

    public final boolean isAvailable() {
        return this.available;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isOnline() {
        // Only type 0 counts as offline, so type -1, including the error state from detect, counts
        // as online.
        return this.type != TYPE_NONE;
    }

    public final String getDisplayName() {
        // Every type-2 state displays as "2G" whatever its stored name, while getTypeName still
        // returns the stored name, such as "EDGE".
        return this.type == TYPE_2G ? "2G" : this.typeName;
    }
}
