/*
 * Shows a popup of four quick actions, anchored to the more button, each time that button is
 * clicked. Each item's action id is its index in the label and icon arrays. The fourth icon shows
 * whether messages are waiting. Item clicks go to a nested listener that is given this instance.
 */
package com.dorvino.pelvavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.view.quickaction.ActionItem;
import com.dalsaza.libs.core.comm.view.quickaction.QuickAction;

class BasicWebViewFragment$4 implements View.OnClickListener {

	final boolean hasMessage;

	final ImageView moreBtn;

	final BasicWebViewFragment fragment;

	BasicWebViewFragment$4(BasicWebViewFragment basicwebviewfragment, boolean hasmessage, ImageView imageview) {
		this.fragment = basicwebviewfragment;
		hasMessage = hasmessage;
		moreBtn = imageview;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override 
	public void onClick(View view) {
		QuickAction quickaction;
		quickaction = new QuickAction(fragment.getActivity());
		String as[] = { "\u8d2d\u7269\u8f66", "\u9996\u9875", "\u641c\u7d22", "\u6d88\u606f" };
		int ai[] = new int[4];
		ai[0] = R.drawable.icon_shopping_car;
		ai[1] = R.drawable.icon_home;
		ai[2] = R.drawable.icon_search;
		// The message icon depends on hasMessage, which was fixed when this listener was built, so
		// it only changes when a new listener is created.
		ai[3] = hasMessage ? R.drawable.icon_msg_activate : R.drawable.icon_msg_no_activate;
		int i = 0;
		for (i = 0; i < as.length; ++i) {
			ActionItem actionitem = new ActionItem(fragment.getActivity(), as[i], 0, ai[i]);
			// The id equals the array index (0 to 3), so the item listener can tell the actions
			// apart by id alone.
			actionitem.setActionId(i);
			quickaction.addQuickActionItem(actionitem);
		}

		quickaction.setOnClickQuickActionListener(new BasicWebViewFragment$4$1(this));
		quickaction.show(moreBtn);
	}
}
