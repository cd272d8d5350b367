/*
 * Builds one share payload for inviting friends from the server's invite settings, falling back to
 * built-in title, text, link and a bundled icon wherever a setting is missing. Tapping a row sends
 * that same payload to the SINA, WEIXIN, WEIXIN_CIRCLE or SMS medium. onCreate fills shareEntity
 * before the rows get their listener, and every click reads it.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.prileza.UMShareUtils;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 闺蜜邀请页面
 *
 */

public class InviteGirlFriendsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built once in onCreate and used by all four share targets. Its image may be set later by the
	 * download callback.
	 */
	private ShareEntity shareEntity;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Each branch rebuilds the share helper with the current mini-program path, so a changed
		// setting takes effect on the next tap. Only the target medium differs between branches.
		// An unknown id shares nothing but the click is still tracked.
		switch (v.getId()) {
			case R.id.ll_inviteweibo:
				UMShareUtils.get().init(this).setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath).setShareData(shareEntity).share(SHARE_MEDIA.SINA);
				break;
			case R.id.ll_invitefriend:
				UMShareUtils.get().init(this).setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath).setShareData(shareEntity).share(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.ll_invitefriendqueen:
				UMShareUtils.get().init(this).setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath).setShareData(shareEntity).share(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.ll_invitesms:
				UMShareUtils.get().init(this).setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath).setShareData(shareEntity).share(SHARE_MEDIA.SMS);
				break;
			default:
				break;

		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_invite_girlfriend;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setTitle("邀请闺蜜");

		shareEntity = new ShareEntity();
		// With no invite settings, the else branch uses every default. When settings are present,
		// each field falls back to its default on its own when it is empty.
		if (LeSettingInfo.get().setting.inviteInfo != null) {
			if (TextUtils.isEmpty(LeSettingInfo.get().setting.inviteInfo.title)) {
				shareEntity.setTitle("星选发福利啦，注册就送15元券，快来看看");
			} else {
				shareEntity.setTitle(LeSettingInfo.get().setting.inviteInfo.title);
			}

			if (TextUtils.isEmpty(LeSettingInfo.get().setting.inviteInfo.content)) {
				shareEntity.setContent("新客有礼，下载星选APP，不光送券还送积分，不要错过哦");
			} else {
				shareEntity.setContent(LeSettingInfo.get().setting.inviteInfo.content);
			}

			if (TextUtils.isEmpty(LeSettingInfo.get().setting.inviteInfo.url)) {
				shareEntity.setContentUrl("https://www.shop.example/app/download/appdownload.php?from=singlemessage&isappinstalled=1");
			} else {
				shareEntity.setContentUrl(LeSettingInfo.get().setting.inviteInfo.url);
			}
			//短信分享
			if (TextUtils.isEmpty(LeSettingInfo.get().setting.inviteInfo.content)) {
				shareEntity.setContentSms("新客有礼，下载星选APP，不光送券还送积分，不要错过哦");
			} else {
				shareEntity.setContentSms(LeSettingInfo.get().setting.inviteInfo.content + LeSettingInfo.get().setting.inviteInfo.url);
			}
			// A missing icon uses the bundled drawable right away. A remote icon is fetched at 500
			// by 500 and set only when the callback fires, so a share tapped before then has no
			// downloaded image.
			if (TextUtils.isEmpty(LeSettingInfo.get().setting.inviteInfo.ico)) {
				shareEntity.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_write));
			} else {
				ImageHelper.downloadFromUrl(getActivity(), LeSettingInfo.get().setting.inviteInfo.ico, 500, 500, new ImageHelper.ImageDownloadCallback() {
					@Override
					public void onImageDownload(Bitmap bmp) {
						shareEntity.setImage(bmp);
					}
				});
			}

		} else {
			shareEntity.setTitle("星选发福利啦，注册就送15元券，快来看看");
			shareEntity.setContent("新客有礼，下载星选APP，不光送券还送积分，不要错过哦");
			shareEntity.setContentUrl("https://www.shop.example/app/download/appdownload.php?from=singlemessage&isappinstalled=1");
			shareEntity.setContentSms("新客有礼，下载星选APP，不光送券还送积分，不要错过哦");
			shareEntity.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_write));
		}


		// Listeners are attached last, after shareEntity exists, so a click cannot reach onClick
		// before the entity is built.
		ViewHelper.get(this).id(R.id.ll_inviteweibo, R.id.ll_invitefriend, R.id.ll_invitefriendqueen, R.id.ll_invitesms).listener(this);
	}


	@Override
	protected void onResume() {
		// Adds nothing beyond the base class behaviour.
		super.onResume();

	}


}
