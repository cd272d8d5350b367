package com.dorvino.pelvavik.o2o.view.picturepick;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dorvino.pelvavik.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片的格子：每张图一格，未满 maxNumber 时末尾多一个“添加”格。
 * 点图片交给 setImageListener（带位置），点“添加”交给 setOnAddImageListener。
 */
public class PhotoPickerAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> paths;
    private int maxNumber = 9;
    private View.OnClickListener onAddImageListener;
    private PopMenu.OnItemClickListener imageListener;

    public PhotoPickerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths != null ? paths : new ArrayList<String>();
    }

    public void notifyWithData(ArrayList<String> paths) {
        this.paths = paths != null ? paths : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        notifyDataSetChanged();
    }

    public void setOnAddImageListener(View.OnClickListener onAddImageListener) {
        this.onAddImageListener = onAddImageListener;
    }

    public void setImageListener(PopMenu.OnItemClickListener imageListener) {
        this.imageListener = imageListener;
    }

    private boolean isAddCell(int position) {
        return position >= paths.size();
    }

    @Override
    public int getCount() {
        return paths.size() < maxNumber ? paths.size() + 1 : maxNumber;
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_picker, parent, false);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.iv_photo);
        if (isAddCell(position)) {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.comment_pic_upload_pic);
            imageView.setOnClickListener(onAddImageListener);
        } else {
            Glide.with(context).load(Uri.fromFile(new File(paths.get(position)))).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageListener != null) imageListener.onItemClick(v, position);
                }
            });
        }
        return convertView;
    }
}
