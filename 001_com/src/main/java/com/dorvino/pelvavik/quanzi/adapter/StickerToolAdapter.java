/*
 * Shows a list of Image entries as tool cells, each with a picture and a title. Inflated rows are
 * reused through a holder kept in each view's tag.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.imageselector.bean.Image;

import java.util.List;

public class StickerToolAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in, so changes to the caller's list appear once the adapter is
	 * notified.
	 */
	List<Image> filterUris;
	Context mContext;

	public StickerToolAdapter	(Context applicationContext, List<Image> filterUris){
		this.filterUris=filterUris;
		mContext=applicationContext;
	}

	@Override
	public int getCount() {
		return filterUris.size();
	}

	@Override
	public Object getItem(int position) {
		return filterUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no stable ids; the position itself serves as the id.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EffectHolder holder = null;
		// A new row is inflated and its child views are looked up only once. A recycled row gets
		// its holder back from the tag, which avoids repeated lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_tool, null);
			holder = new EffectHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.effect_image);
			holder.container = (ImageView) convertView.findViewById(R.id.effect_background);
			holder.effect_name = (TextView) convertView.findViewById(R.id.effect_name);
			convertView.setTag(holder);
		} else {
			holder = (EffectHolder) convertView.getTag();
		}
		return showItem(convertView, holder, (Image) getItem(position), position);

	}

	private View showItem(View convertView, EffectHolder holder, Image component, final int position) {
		// The background image is hidden on every bind, so no cell ever shows it.
		holder.container.setVisibility(View.GONE);
		Glide.with(mContext).load(component.getPic()).into(holder.logo);
		holder.effect_name.setText(component.getTitle());
		for(int i=0;i<filterUris.size();i++){
			if(position == i){
				holder.effect_name.setTextColor(mContext.getResources().getColor(R.color.main_choice_button));
			}else{
				holder.effect_name.setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
			}
		}

		return convertView;
	}


	class EffectHolder {
		ImageView logo;
		ImageView container;
		TextView effect_name;
	}
}
