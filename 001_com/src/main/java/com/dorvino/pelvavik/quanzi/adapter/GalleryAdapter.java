/*
 * Shows local photos as square thumbnails in a list or grid, each loaded by Glide from the file
 * path held in a PhotoItemVo. Rows are reused: the first getView for a new view inflates it, sizes
 * its image to the album width from DistanceUtil and stores a GalleryHolder in the view tag, and
 * later calls only read that holder back and load a new image into it.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.model.PhotoItemVo;
import com.dorvino.pelvavik.quanzi.stickercamera.util.DistanceUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private Context mContext;

    private List<PhotoItemVo> values;


    public GalleryAdapter(Context context, List<PhotoItemVo> vals) {
        this.mContext = context;
        this.values = vals;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GalleryHolder holder = null;
        // The width is read on every call but applied only when a view is inflated, so a recycled
        // view keeps the size it was given when it was created.
        int imageWidth = DistanceUtil.getCameraAlbumWidth(mContext);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, null);
            holder = new GalleryHolder();
            holder.sample = (ImageView) view.findViewById(R.id.gallery_sample_image);
            holder.sample.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            view.setTag(holder);
        } else {
            holder = (GalleryHolder) view.getTag();
        }
        PhotoItemVo object = (PhotoItemVo) getItem(i);
        try{
            // Uri.fromFile percent-encodes the path, for example a space becomes "%20". Decoding
            // it as UTF-8 turns those escapes back into literal characters before the string goes
            // to Glide.
            String url= Uri.fromFile(new File(object.getImageUri())).toString();

            url= URLDecoder.decode(url,"UTF-8");
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.seat_adv1026x288)
                    .into(holder.sample);
        } catch (Exception e) {
        }

        return view;
    }

    class GalleryHolder {
        public ImageView sample;
    }

    public static GalleryHolder holder;
}
