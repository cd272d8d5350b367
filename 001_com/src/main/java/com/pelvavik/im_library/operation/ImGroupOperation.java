package com.pelvavik.im_library.operation;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;

import java.util.List;

public class ImGroupOperation {

	/**
	 * Both outcomes are posted to the main thread; the handler must not be null.
	 */
	public static void getAllJoinGroup(final OperationHandler<List<EMGroup>> operationHandler) {
		EMClient.getInstance().groupManager().asyncGetJoinedGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			@Override
			public void onSuccess(final List<EMGroup> emGroups) {
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						operationHandler.onCallback(emGroups);
					}
				});
			}

			@Override
			public void onError(final int code, final String error) {
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						operationHandler.onFailed(code, error);
					}
				});
			}
		});
	}

	/**
	 * 获取群对象信息
	 *
	 * @param groupId
	 * @param operationHandler
	 */
	public static void getGroupInfo(final String groupId, final OperationHandler<EMGroup> operationHandler) {
		EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
			@Override
			public void onSuccess(final EMGroup emGroup) {
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// A null group on success is reported as failure with code 0.
						if (ObjectUtils.isNotNull(operationHandler) && ObjectUtils.isNotNull(emGroup)) {
							operationHandler.onCallback(emGroup);
						}else if (ObjectUtils.isNotNull(operationHandler)) {
							operationHandler.onFailed(0, "群对象为空");
						}
					}
				});

			}

			@Override
			public void onError(final int code, final String error) {
				// Like onSuccess, the outcome is posted to the main thread.
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if(ObjectUtils.isNotNull(operationHandler)){
							operationHandler.onFailed(code,error);
						}
					}
				});
			}
		});
	}


	public static void quitGroup(String groupId, boolean dellete, final OperationCallback<String> operationCallback) {
		EMCallBack emCallBack = new EMCallBack() {
			@Override
			public void onSuccess() {
				operationCallback.onCallBack(true, "退出讨论组成功", null);
			}

			@Override
			public void onError(int code, String error) {
				operationCallback.onCallBack(false, "退出讨论组失败" + "code: " + code + " message: " + error, null);
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		};
		// true destroys the group, false leaves it; both report through the same callback, whose
		// messages call it a discussion group.
		if (dellete) {
			EMClient.getInstance().groupManager().asyncDestroyGroup(groupId, emCallBack);
		} else {
			EMClient.getInstance().groupManager().asyncLeaveGroup(groupId, emCallBack);
		}
	}
}
