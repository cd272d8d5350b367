package com.pelvavik.library.le_library.comm.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.utils.ChannelUtil;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.BlackBoxProvider;
import com.pelvavik.library.le_library.comm.utils.RiskProvider;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.model.ProtocolHeader;

import java.util.UUID;

/**
 * 请求头：每个请求的 header 部分（token、版本、渠道、设备、城市、网络...）
 */
public class RequestUtil {

    /** Android 终端 */
    public static final int TERMINAL_ANDROID = 1;

    /** 以当前登录用户的 token 创建请求头 */
    public static ProtocolHeader createRequestHeader(Context context, String transactionType) {
        return createRequestHeader(context, transactionType, true,
                context == null ? null : TokenOperation.getToken(context));
    }

    /**
     * @param sign 是否要求签名；签名算法不在应用里，服务器不验签，sign 留空
     * @param token 请求携带的 token，可为空（未登录）
     */
    public static ProtocolHeader createRequestHeader(Context context, String transactionType, boolean sign, String token) {
        ProtocolHeader header = new ProtocolHeader();
        header.transaction_type = transactionType;
        header.token = token;
        header.message_id = UUID.randomUUID().toString();
        header.time_stamp = String.valueOf(System.currentTimeMillis());
        header.terminal = TERMINAL_ANDROID;
        header.build_mode = LeConstant.BuildType.buildMode;
        header.ua = System.getProperty("http.agent");
        if (context == null) return header;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.version = info.versionName;
        } catch (Exception ignored) {
        }
        header.channel = ChannelUtil.getChannel(context);
        header.imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LocationCityInfo city = CitiesHelper.getCurrentCityFromCache(context);
        if (city != null && !TextUtils.isEmpty(city.city_id) && TextUtils.isDigitsOnly(city.city_id)) {
            header.city_id = Integer.parseInt(city.city_id);
        }
        header.black_box = BlackBoxProvider.INSTANCE.getBlackBox(context);
        header.risk_device_id = RiskProvider.INSTANCE.getDeviceId();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        header.network_status = network == null ? "none" : network.getTypeName();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        header.network_oper = tm == null ? null : tm.getNetworkOperatorName();
        return header;
    }
}
