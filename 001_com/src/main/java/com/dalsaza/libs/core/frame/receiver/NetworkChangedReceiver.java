/*
 * Logs every connectivity change: on each broadcast it asks the system ConnectivityManager for the
 * active network and logs under the "network" tag a no-network message or the type string from
 * NetWorkUtils.
 */
package com.dalsaza.libs.core.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NetWorkUtils;

public class NetworkChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取移动数据连接的信息
		connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 获取WIFI网络连接信息
		connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only a null active network counts as no network; any non-null info goes to the type
		// lookup, even if it reports no connection.
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

		LogUtils.i("network", "网络发生变化：" + (activeInfo == null ? "无网络" : NetWorkUtils.getNetWorkTypeString(context)));
	}
}
