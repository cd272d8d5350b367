package com.pelvavik.im_library.operation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SqlProvider;
import com.pelvavik.im_library.model.response.UserContactsResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that cache contact profiles in a per-user SQL provider table.
 */
@NBSInstrumented
public class IMContactsOperation {
	private static final String TABLE_CONTACTS_PROVIDER = "contacts_provider_table";
	//更新im用户信息
	public static final String EVENT_CONTACTS_UPDATE = "update_im_info";

	/**
	 * Writes each map entry under its key; a null map stores nothing.
	 */
	public static void saveProviderCache(Context c, final HashMap<String, UserContactsResponse.UserIndexContacts> map, final String userId) {
		SqlProvider sqlProvider = new SqlProvider();
		sqlProvider.selectTable(TABLE_CONTACTS_PROVIDER);
		final BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		if (ObjectUtils.isNotNull(map)) {
			ArrayUtil.arrayMap(map, new ArrayUtil.MapHandler<String, UserContactsResponse.UserIndexContacts>() {
				@Override
				public void onNext(String key, UserContactsResponse.UserIndexContacts content) {
					provider.putCache(key, content);
				}
			});
		}
	}


	/**
	 * 根据消息中携带的信息更新用户数据
	 *
	 * @param c
	 * @param message
	 * @param userId
	 */
	public static void updateUserInfoByMessage(Context c, EMMessage message, final String userId) {
		if (message != null) {
			// Builds a single-entry map keyed by the sender, so the bulk save path can be reused.
			final HashMap<String, UserContactsResponse.UserIndexContacts> map = new HashMap<>();
			UserContactsResponse.UserIndexContacts content = new UserContactsResponse.UserIndexContacts();
			try {
				// If an attribute is missing the exception is only logged, and the fields set so
				// far are still saved.
				content.nick_name = message.getStringAttribute("username");
				content.user_image = message.getStringAttribute("usericon");
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
			// The key is the sender id from getFrom, not content.user_id, which stays unset here.
			map.put(message.getFrom(), content);
			saveProviderCache(c, map, userId);
			//发送更新事件
			BusManager.getInstance().postEvent(EVENT_CONTACTS_UPDATE, null);
		}

	}

	/**
	 * Keyed by user_id, so a null user_id stores under a null key.
	 */
	public static void saveProviderCache(Context c, final UserContactsResponse.UserIndexContacts responseContent, final String userId) {
		SqlProvider sqlProvider = new SqlProvider();
		sqlProvider.selectTable(TABLE_CONTACTS_PROVIDER);
		final BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		provider.putCache(responseContent.user_id, responseContent);
	}

	public static HashMap<String, UserContactsResponse.UserIndexContacts> getProviderCache(Context c, String userId) {
		SqlProvider sqlProvider = new SqlProvider();
		sqlProvider.selectTable(TABLE_CONTACTS_PROVIDER);
		final BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		// A null key reads the whole table as JSON, a map from key to a JSON string.
		String cache = provider.getCache(null);
		HashMap<String, String> targetMap = GsonHelper.build().fromJson(cache, new TypeToken<HashMap<String, String>>() {
		}.getType());

		// Returns null rather than an empty map when the cache can't be parsed into a map.
		if(ObjectUtils.isNull(targetMap)){
			return null;
		}else{
			HashMap<String,UserContactsResponse.UserIndexContacts> returnMap = new HashMap<>();
			Set<Map.Entry<String,String>> sets = targetMap.entrySet();
			for(Map.Entry<String,String> entry : sets){
				String key = entry.getKey();
				String value = entry.getValue();
				Gson gson = GsonHelper.build();
				// Each value is itself JSON, so it gets a second parse into a contact.
				UserContactsResponse.UserIndexContacts item = gson.fromJson(value, UserContactsResponse.UserIndexContacts.class);
				returnMap.put(key,item);
			}
			return returnMap;
		}
	}

	/**
	 * 从provider中获取用户信息
	 *
	 * @param c
	 * @param contactId
	 * @param userId
	 * @return
	 */
	public static UserContactsResponse.UserIndexContacts getProvider(Context c, String contactId, String userId) {
		SqlProvider sqlProvider = new SqlProvider();
		sqlProvider.selectTable(TABLE_CONTACTS_PROVIDER);
		final BaseProvider.Provider provider = sqlProvider.getProvider(c, userId);
		return provider.getCache(contactId, UserContactsResponse.UserIndexContacts.class);
	}
}
