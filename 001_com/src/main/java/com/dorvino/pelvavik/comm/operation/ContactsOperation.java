/*
 * Fetches contact profiles from the user server and installs a global profile lookup for the chat
 * UI so IM ids show names, avatars and index letters. The two fetch methods post a request and
 * report through an OperationCallback, passing true only when the HTTP code is 0. initImProvider
 * takes a map keyed by IM id, or falls back to the cached map for the logged-in user. It then sets
 * EaseUserUtils.userProvider and writes the map back to that cache.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.model.response.LeUserContactsProviderResponse;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.im_library.model.request.UserContactsRequest;
import com.pelvavik.im_library.model.response.UserContactsResponse;
import com.pelvavik.im_library.operation.IMContactsOperation;
import com.pelvavik.im_library.operation.IMOperation;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeConstant;

import java.util.HashMap;
import java.util.List;

/**
 * 更新通讯录
 *
 */
public class ContactsOperation {

	public static void updateContactsProvider(Context context, List<String> imIds, final OperationCallback<UserContactsResponse> listener) {
		// When imIds is null, no request is sent and the listener is never called.
		if (!ObjectUtils.isNull(imIds)) {
			LeHttpHelper leHttpHelper = new LeHttpHelper(context);
			UserContactsRequest userContactsRequest = new UserContactsRequest();
			userContactsRequest.users = imIds;
			leHttpHelper.doPost(LeConstant.UrlConstant.USER_URL_BASE + "contacts/getContacts/", userContactsRequest, LeUserContactsProviderResponse.class, new RequestListener() {
				@Override
				public void onHttpRequestComplete(String content, HttpContext httpContext) {
					super.onHttpRequestComplete(content, httpContext);
					// The response object may be null, for example when parsing fails; the
					// callback then receives a null body while still getting the code-based
					// success flag.
					LeUserContactsProviderResponse mLeUserContactsProviderResponse = (LeUserContactsProviderResponse) httpContext.getResponseObject();
					if (ObjectUtils.isNotNull(listener)) {
						listener.onCallBack(httpContext.code == 0, "\u8bf7\u6c42\u901a\u8baf\u5f55",
								mLeUserContactsProviderResponse == null ? null : mLeUserContactsProviderResponse.body);
					}
				}
			});
		}
	}

	/**
	 * 按群组ID或IM ID获取联系人集合
	 */
	public static void updateContactsProvider(Context context, boolean isGroup, String ids, final OperationCallback<UserContactsResponse> listener) {
		// The request type and timeout are carried by these options into the helper built below,
		// unlike the list-based overload, which uses default options.
		RequestOptions requestOptions=new RequestOptions();
		requestOptions.setRequestType("get");
		requestOptions.setTimeout(30);
		LeHttpHelper leHttpHelper = new LeHttpHelper(context,requestOptions);
		UserContactsRequest request = new UserContactsRequest();
		// Only one of group_id or im_id is set, so the same request shape serves both group
		// lookups and single-user lookups.
		if (isGroup)
			request.group_id = ids;
		else
			request.im_id = ids;
		leHttpHelper.doPost(LeConstant.UrlConstant.USER_URL_BASE + "im/getContactList/", request, LeUserContactsProviderResponse.class, new RequestListener() {
			@Override
			public void onHttpRequestComplete(String content, HttpContext httpContext) {
				super.onHttpRequestComplete(content, httpContext);
				LeUserContactsProviderResponse providerResponse = (LeUserContactsProviderResponse) httpContext.getResponseObject();
				if (ObjectUtils.isNotNull(listener)) {
					listener.onCallBack(httpContext.code == 0, "\u8bf7\u6c42\u901a\u8baf\u5f55",
							providerResponse == null ? null : providerResponse.body);
				}
			}
		});
	}

	public static void initImProvider(Context context, final HashMap<String, UserContactsResponse.UserIndexContacts> provider) {
		ContactsOperation.initImProvider(context, provider, null);
	}

	/**
	 * When provider is null and no cache exists for the current user id, nothing is installed and
	 * the callback gets only the false result.
	 */
	public static void initImProvider(final Context context, final HashMap<String, UserContactsResponse.UserIndexContacts> provider, final OperationCallback<Object> callback) {
		HashMap<String, UserContactsResponse.UserIndexContacts> finalProvider;
		if (provider == null) {
			//获取本地缓存的联系人列表
			finalProvider = IMContactsOperation.getProviderCache(context, TokenOperation.getUserId(context));
			if (ObjectUtils.isNotNull(callback)) {
				// This false report does not end the method: if the cache was found, the callback
				// is called a second time with true below.
				callback.onCallBack(false, "provider\u4e3a\u7a7a", null);
			}
		} else {
			finalProvider = provider;
		}
		//将ID显示为名字，设置头像
		if (finalProvider != null) {
			// Replaces the static provider used by all chat UI code; the anonymous class keeps a
			// reference to finalProvider, so later lookups read that same map.
			EaseUserUtils.userProvider = new EaseUI.EaseUserProfileProvider() {

				@Override
				public EaseUser getUser(String username) {
					EaseUser user=new EaseUser(username);
					final UserContactsResponse.UserIndexContacts contacts=finalProvider.get(username);
					// The logged-in user is matched first, so their avatar comes from BabyHelper
					// and their nickname from the stored token user, even when the map also has an
					// entry for them.
					if (username.equals(IMOperation.getCurrentUser())) {
						user.setAvatar(BabyHelper.getBabyImg(context));
						user.setNick(TokenOperation.getUser(context).nickname);
					} else if (finalProvider.get(username) != null) {
						user.setInitialLetter(contacts.user_index);
						user.setAvatar(contacts.user_image);
						user.setNick(contacts.nick_name);
					} else {
						// Fallback for ids missing from the map: a per-user lookup scoped to the
						// current user id; if that also returns null, the EaseUser carries only
						// the username.
						final UserContactsResponse.UserIndexContacts provider = IMContactsOperation.getProvider(context, username, TokenOperation.getUserId(context));
						if (ObjectUtils.isNotNull(provider)) {
							user.setInitialLetter(provider.user_index);
							user.setAvatar(provider.user_image);
							user.setNick(provider.nick_name);
						}
					}
					return user;
				}
			};
			// The map is saved under the current user id. When the map came from the cache, the
			// same data is written back.
			IMContactsOperation.saveProviderCache(context, finalProvider, TokenOperation.getUserId(context));
			if (callback != null) {
				callback.onCallBack(true, "\u83b7\u53d6provider\u6210\u529f", null);
			}
		}
	}
}
