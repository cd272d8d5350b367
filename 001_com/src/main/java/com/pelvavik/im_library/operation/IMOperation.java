package com.pelvavik.im_library.operation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.pelvavik.im_library.comm.dao.IMDao;
import com.pelvavik.im_library.comm.helper.IMHelper;
import com.pelvavik.im_library.model.LeImInfoVo;
import com.pelvavik.im_library.model.response.LoginResponse;

import java.util.List;
import java.util.Map;

/**
 * Static IM session helpers; connect_status is a process-wide field with no synchronization.
 */
public class IMOperation {

	public static final String TAG = "huanxin_im";

	//暂存im信息cache
	public static final String IM_CACHE_INFO = "IM_CACHE_INFO";
	//im 状态
	public static final String IM_STATUS = "IM_STATUS";
	/**
	 * 状态码 待连接
	 */
	public static final int IM_STATUS_CONNECT = 3;
	/**
	 * 状态码 离线
	 */
	public static final int IM_STATUS_OFFLINE = 2;
	/**
	 * 状态码 在线
	 */
	public static final int IM_STATUS_ONLINE = 1;

	/**
	 * Starts offline until setConnectionStatus or notifyImStatus changes it.
	 */
	private static int connect_status = IM_STATUS_OFFLINE;

	/**
	 * 检查是否初始化了im,并且在im中已经登陆
	 *
	 * @return
	 */
	public static boolean isLogin() {
		// Counts as logged in only if the helper is initialized and the client is connected.
		if (IMHelper.getInstance().isInit()) {
			if (EMClient.getInstance().isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 手动通知设置状态栏状态
	 *
	 * @param connect_status
	 */
	public static void setConnectionStatus(int connect_status) {
		IMOperation.connect_status = connect_status;
	}

	/**
	 * 返回当前im通信状态
	 *
	 * @return
	 */
	public static int getConnctionStatus() {
		return connect_status;
	}


	/**
	 * 零管家账号 检查登录是否和im保持同步
	 *
	 * @param context
	 * @param callBack
	 */
	public synchronized static void checkAndLogin(Context context, Object userInfo, OperationCallback<LoginResponse> callBack) {
		// A null userInfo reports failure and marks the status offline.
		if (userInfo == null) {
			callBack.onCallBack(false, "用户未登录", null);
			IMOperation.setConnectionStatus(IM_STATUS_OFFLINE);
			return;
		}
		if (!IMOperation.isLogin()) {
			// Only marks the status as connecting and reports success; no login call is made here.
			IMOperation.setConnectionStatus(IM_STATUS_CONNECT);
			callBack.onCallBack(true, "im登录中", null);
		} else {
			callBack.onCallBack(true, "登陆成功", null);
		}
	}

	/**
	 * 通知im的状态
	 *
	 * @param context
	 * @param status
	 */
	public static void notifyImStatus(Context context, int status) {
		IMOperation.setConnectionStatus(status);
		BusManager.getInstance().postEvent(context, IM_STATUS, status);
	}

	/**
	 * 登陆到im
	 *
	 * @param userName
	 * @param password
	 */
	public static void loginIm(final String userName, final String password, final OperationCallback<?> callback) {

		// The login runs inside the logout callback, so nothing happens when IMHelper isn't
		// initialized, because logout then never calls back.
		logout(new OperationCallback() {
			@Override
			public void onCallBack(boolean success, String message, Object data) {
				EMClient.getInstance().login(userName, password, new EMCallBack() {
					@Override
					public void onSuccess() {
						//加载群组
						EMClient.getInstance().groupManager().loadAllGroups();
						//加载会话信息
						EMClient.getInstance().chatManager().loadAllConversations();
						// Groups and conversations are loaded before the caller hears of success.
						callback.onCallBack(true, "登录聊天服务器成功！", null);
						Log.d("main", "登录聊天服务器成功！");

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						//登陆失败处理
						Log.d("main", "登录聊天服务器失败！");
						callback.onCallBack(false, "登录聊天服务器失败: " + message, null);
					}
				});
			}
		});


	}

	/**
	 * 获取当前的登录用户
	 *
	 * @return
	 */
	public static String getCurrentUser() {
		return EMClient.getInstance().getCurrentUser();
	}


	/**
	 * The callback may be null; when the helper is not initialized it is never invoked.
	 */
	public static void logout(final OperationCallback<?> callback) {
		if (IMHelper.getInstance().isInit()) {
			EMClient.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
					if (callback != null) {
						callback.onCallBack(true, "登出成功", null);
					}
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String error) {
					if (callback != null) {
						callback.onCallBack(false, error, null);
					}
				}
			});
		}
	}


	/**
	 * 保存im信息到provider
	 *
	 * @param c
	 * @param imAcount
	 * @param imPassword
	 * @param userId
	 */
	public static void saveImInfo(Context c, String imAcount, String imPassword, String userId) {
		// Empty account or password: nothing is saved and any earlier entry is kept.
		if (TextUtils.isEmpty(imAcount) || TextUtils.isEmpty(imPassword)) {
			return;
		}
		// Despite the variable name, this stores to SharedPreferences, per userId.
		SharedPreferencesProvider sqlProvider = new SharedPreferencesProvider();
		BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		//保存信息
		LeImInfoVo imInfoVo = new LeImInfoVo();
		imInfoVo.imAcount = imAcount;
		imInfoVo.imPassword = imPassword;
		provider.putCache(IM_CACHE_INFO, imInfoVo);
	}


	/**
	 * 获取im的信息
	 *
	 * @param c
	 * @param userId
	 * @return
	 */
	public static LeImInfoVo getImInfo(Context c, String userId) {
		SharedPreferencesProvider sqlProvider = new SharedPreferencesProvider();
		BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		//获取信息
		return provider.getCache(IM_CACHE_INFO, LeImInfoVo.class);
	}

	/**
	 * 获得当前的消息数量
	 *
	 * @return
	 */
	public static int getUnReadMessageCount() {
		// Reloads every conversation before summing, so each call has a cost.
		EMClient.getInstance().chatManager().loadAllConversations();
		int messageCount = 0;
		Map<String, EMConversation> list = EMClient.getInstance().chatManager().getAllConversations();
		for (Map.Entry<String, EMConversation> conversation : list.entrySet()) {
			//获取会话的未读消息数量
			int unReadCount = conversation.getValue().getUnreadMsgCount();
			messageCount += unReadCount;
		}
		return messageCount;
	}

	/**
	 * 重置消息通知
	 */
	public static void resetNotificationCount() {
		EaseUI.getInstance().getNotifier().reset();
	}

	/**
	 * 进入会话
	 *
	 * @param context
	 * @param toUserId
	 * @param isGroup
	 * @param targetClass
	 */
	public static void beginChat(final Context context, final String toUserId, boolean isGroup, final Class<?> targetClass) {
		// The cast picks the array overload; null means no messages are sent.
		beginChatWithMessage(context, toUserId, isGroup, (EMMessage[]) null, targetClass);
	}

	/**
	 * 发送消息并且进入聊天界面
	 *
	 * @param context
	 * @param toUserId
	 * @param isGroup
	 * @param message
	 * @param targetClass
	 */
	public static void beginChatWithMessage(final Context context, String toUserId, boolean isGroup, EMMessage message, Class<?> targetClass) {
		// The single message is wrapped in an array; a null message becomes a one-null array,
		// which is sent as is.
		beginChatWithMessage(context, toUserId, isGroup, new EMMessage[]{message}, targetClass);
	}

	/**
	 * 发送消息并且进入聊天界面
	 *
	 * @param context
	 * @param toUserId
	 * @param isGroup
	 * @param messages
	 * @param targetClass
	 */
	public static void beginChatWithMessage(final Context context, String toUserId, boolean isGroup, EMMessage[] messages, Class<?> targetClass) {
		if (messages != null) {
			for (EMMessage message : messages) {
				// Messages are sent before the chat screen opens, in array order.
				EMClient.getInstance().chatManager().sendMessage(message);
			}
		}
		Intent intent = new Intent(context, targetClass);
		intent.putExtra("userId", toUserId);
		//会话类型: 2 群聊, 1 单聊
		intent.putExtra("chatType", isGroup ? 2 : 1);
		// Opened for result with request code 0.
		NavigationUtil.navigationToForResult(context, intent, 0);
	}


	/**
	 * 获取联系人
	 *
	 * @param context
	 * @param userId
	 * @param callback
	 */
	public static void getContacts(final Context context, final String userId, final OperationCallback<List<String>> callback) {
		//优先从数据库拿
		final List<String> cacheUser = IMDao.getImContactsList(context, userId);
		// The cached list is delivered first, and the server result may trigger a second callback.
		callback.onCallBack(true, "获取联系人成功", cacheUser);
		EMClient.getInstance().contactManager().aysncGetAllContactsFromServer(new EMValueCallBack<List<String>>() {
			@Override
			public void onSuccess(final List<String> usernames) {
				//需要转到主线程运行
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						//保存联系人
						IMDao.saveImContactsList(context, usernames, userId);
						callback.onCallBack(true, "获取联系人成功", usernames);
					}
				});
			}

			@Override
			public void onError(final int code, final String error) {
				//用户数量为空  返回错误结果
				if (ObjectUtils.isNull(cacheUser)) {
					ThreadPoolUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onCallBack(false, "获取联系人失败" + code + " " + error, null);
						}
					});
				}
			}
		});
	}


	/**
	 * 获取会话的最后一条记录
	 *
	 * @param conversationId
	 * @return
	 */
	public static EMMessage getLastMessage(String conversationId) {
		List<EMMessage> list = getMessageList(conversationId);
		if (list == null || list.size() == 0) {
			return null;
		} else {
			// The last element of getAllMessages is treated as the latest message.
			return list.get(list.size() - 1);
		}
	}

	/**
	 * 获取会话聊天记录
	 */
	public static List<EMMessage> getMessageList(String conversationId) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
		if (conversation == null) {
			return null;
		}
		return conversation.getAllMessages();
	}


	/**
	 * 获取会话的未读消息数量
	 *
	 * @param userId
	 */
	public static int getUnReadMessageCount(String userId) {
		// A missing conversation counts as 0 unread.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
		if (conversation == null) {
			return 0;
		}
		return conversation.getUnreadMsgCount();
	}
}
