/*
 * Binds each InfoBean in the list to a row from a fixed item layout, showing the bean's content
 * text and copying that same text to the system clipboard when the text view is tapped.
 */
package com.dalsaza.libs.core.comm.logwatch;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.core_library.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

public class ContentAdapter extends BaseFrameAdapter<InfoBean>
{

	public ContentAdapter(Context mContext)
	{
		super(mContext);
	}

	@Override
	public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent)
	{
		// Inflating with a null parent means the item root's layout_ attributes are not resolved
		// against the list.
		return inflater.inflate(R.layout.logwatch_float_content_view_item, null);
	}

	@Override
	public void onViewAttach(int position, final InfoBean item, View view)
	{
		TextView textView = (TextView) ViewHolder.get(view, R.id.float_content_view_package_name);
		textView.setText(item.getClassesContent());
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击复制内容到剪贴板
				ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// The legacy text ClipboardManager replaces the current clip with this plain text;
				// the listener copies the item bound at this attach.
				cmb.setText(item.getClassesContent());
			}
		});
	}
}
