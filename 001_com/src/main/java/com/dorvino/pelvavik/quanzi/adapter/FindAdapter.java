/*
 * Binds each topic (DialogResponse) into a row from item_find_layout: title, summary, up to three
 * square picture cells taken from the topic's posts, and a status line whose wording and
 * join-button style depend on getIsTopciEnd. Tapping the summary, the row's linearLayout or any of
 * the three pictures opens DialogDetailActivity with the topic's title and topic_id. Those
 * listeners read the topic from getData() at the bound position when tapped, not from the item
 * passed in at bind time. Cell sizes are recomputed from the window width on every bind.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BasePagingFrameAdapter<DialogResponse> {
    /**
     * Used for Glide loads, window width, resources and starting the detail activity.
     */
    private Context mContext;

    public FindAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent, so the list supplies the layout params when attaching the
        // row.
        return inflater.inflate(R.layout.item_find_layout, null);
    }

    @Override
    public void onViewAttach(final int position, DialogResponse item, View view) {
        TextView tv_active = (TextView) ViewHolder.get(view, R.id.tv_active);
        TextView tv_title = (TextView) ViewHolder.get(view, R.id.tv_title);
        TextView tv_join = (TextView) ViewHolder.get(view, R.id.tv_join);
        TextView tv_time = (TextView) ViewHolder.get(view, R.id.tv_time);
        TextView tv_content = (TextView) ViewHolder.get(view, R.id.tv_content);
        ImageView iv_main_item_image_1 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_image_1);
        ImageView iv_main_item_image_2 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_image_2);
        ImageView iv_main_item_image_3 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_image_3);
        ImageView iv_main_item_play_1 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_play_1);
        ImageView iv_main_item_play_2 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_play_2);
        ImageView iv_main_item_play_3 = (ImageView) ViewHolder.get(view, R.id.iv_main_item_play_3);
        LinearLayout linearLayout = (LinearLayout) ViewHolder.get(view, R.id.linearLayout);
        RelativeLayout layout_main_item_1 = (RelativeLayout) ViewHolder.get(view, R.id.layout_main_item_1);
        RelativeLayout layout_main_item_2 = (RelativeLayout) ViewHolder.get(view, R.id.layout_main_item_2);
        RelativeLayout layout_main_item_3 = (RelativeLayout) ViewHolder.get(view, R.id.layout_main_item_3);
        // Each cell is a square whose side is (window width − 30) / 3 in pixels, truncated by
        // integer division: a 1080 px width gives 350, a 1000 px width gives 970 / 3 = 323.
        layout_main_item_1.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;
        layout_main_item_1.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;
        layout_main_item_2.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;
        layout_main_item_2.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;
        layout_main_item_3.getLayoutParams().width = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;
        layout_main_item_3.getLayoutParams().height = (DeviceUtil.getWindowWidth(mContext) - 30) / 3;

        // The play overlays are hidden on every bind; this adapter never shows them.
        iv_main_item_play_1.setVisibility(View.GONE);
        iv_main_item_play_2.setVisibility(View.GONE);
        iv_main_item_play_3.setVisibility(View.GONE);
        // Collects the picture URLs actually placed in the cells, at most three, one per shown
        // post.
        List<String> getImage = new ArrayList<>();
        // No posts hides all three cells with GONE; one or two posts hide the unused cells with
        // INVISIBLE so the filled cells keep their widths. Three or more posts fill all three
        // cells with the first three pictures.
        if (item.getPost().size() == 0) {
            // No posts hides all three cells with GONE, so the picture row takes no space.
            layout_main_item_1.setVisibility(View.GONE);
            layout_main_item_2.setVisibility(View.GONE);
            layout_main_item_3.setVisibility(View.GONE);
        } else if (item.getPost().size() == 1) {
            Glide.with(mContext).load(item.getPost().get(0).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_1);
            getImage = new ArrayList<>();
            getImage.add(item.getPost().get(0).getPic());
            layout_main_item_1.setVisibility(View.VISIBLE);
            // Unused cells are INVISIBLE rather than GONE so they still hold their width and the
            // filled cells stay at their fixed positions.
            layout_main_item_2.setVisibility(View.INVISIBLE);
            layout_main_item_3.setVisibility(View.INVISIBLE);
        } else if (item.getPost().size() == 2) {
            Glide.with(mContext).load(item.getPost().get(0).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_1);
            Glide.with(mContext).load(item.getPost().get(1).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_2);
            getImage = new ArrayList<>();
            getImage.add(item.getPost().get(0).getPic());
            getImage.add(item.getPost().get(1).getPic());
            layout_main_item_1.setVisibility(View.VISIBLE);
            layout_main_item_2.setVisibility(View.VISIBLE);
            layout_main_item_3.setVisibility(View.INVISIBLE);
        } else if (item.getPost().size() >= 3) {
            // Three or more posts show only the first three pictures; the rest are not displayed.
            Glide.with(mContext).load(item.getPost().get(0).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_1);
            Glide.with(mContext).load(item.getPost().get(1).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_2);
            Glide.with(mContext).load(item.getPost().get(2).getPic()).placeholder(R.mipmap.seat_goods231x231).into(iv_main_item_image_3);
            getImage = new ArrayList<>();
            getImage.add(item.getPost().get(0).getPic());
            getImage.add(item.getPost().get(1).getPic());
            getImage.add(item.getPost().get(2).getPic());
            layout_main_item_1.setVisibility(View.VISIBLE);
            layout_main_item_2.setVisibility(View.VISIBLE);
            layout_main_item_3.setVisibility(View.VISIBLE);
        }
        tv_title.setText(item.getTitle());
        tv_content.setText(item.getSummary());
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic is read from getData() at tap time using the captured position, so if
                // the data list has changed since binding, the topic now at that index is opened.
                Intent intent = new Intent(mContext, DialogDetailActivity.class);
                intent.putExtra("title", getData().get(position).getTitle());
                intent.putExtra("topic_id", getData().get(position).getTopic_id());
                mContext.startActivity(intent);
            }
        });
        /*跳转到话题详情*/
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DialogDetailActivity.class);
                intent.putExtra("title", getData().get(position).getTitle());
                intent.putExtra("topic_id", getData().get(position).getTopic_id());
                mContext.startActivity(intent);
            }
        });
        LogUtils.e("findlog","isend:"+item.getIsTopciEnd());
        // A value of 1 shows the end time followed by "结束" and a highlighted "参加" button; a value
        // of 0 shows "已结束" and the topic's picture count instead. Any other value leaves the
        // subtitle tag, time and button as they were.
        if (item.getIsTopciEnd() == 1) {
            // A non-empty subtitle is shown in brackets, e.g. "Weekly" becomes "[Weekly]"; an
            // empty one hides the tag.
            if (!StringUtils.isEmpty(item.getSubtitle())) {
                tv_active.setVisibility(View.VISIBLE);
                tv_active.setText("[" + item.getSubtitle() + "]");
            } else {
                tv_active.setVisibility(View.GONE);
            }
            Log.i("topiclog","Subtitle=="+item.getSubtitle());
            tv_time.setText(item.getEndtime()+ " 结束");
            tv_join.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_nor));
            tv_join.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_join.setText("参加");
        } else if (item.getIsTopciEnd() == 0) {
            if (!StringUtils.isEmpty(item.getSubtitle())) {
                tv_active.setVisibility(View.VISIBLE);
                tv_active.setText("[" + item.getSubtitle() + "]");
            } else {
                tv_active.setVisibility(View.GONE);
            }
            Log.i("topiclog","Subtitle=="+item.getSubtitle());
            tv_time.setText(item.getEndtime()+" 已结束");
            // The ended style swaps the button background image for plain white and gray text.
            tv_join.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_join.setTextColor(mContext.getResources().getColor(R.color.main_item_gray_light));
            // The picture count is shown with the post suffix, e.g. 5 becomes "5贴".
            tv_join.setText(item.getPicCount() + "贴");
        }

        final List<String> mDatas = new ArrayList<>();
        mDatas.addAll(getImage);
        // Picture taps open the topic detail, the same as the summary and row taps, rather than an
        // image viewer.
        iv_main_item_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DialogDetailActivity.class);
                intent.putExtra("title", getData().get(position).getTitle());
                intent.putExtra("topic_id", getData().get(position).getTopic_id());
                mContext.startActivity(intent);
            }
        });
        iv_main_item_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DialogDetailActivity.class);
                intent.putExtra("title", getData().get(position).getTitle());
                intent.putExtra("topic_id", getData().get(position).getTopic_id());
                mContext.startActivity(intent);
            }
        });
        iv_main_item_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DialogDetailActivity.class);
                intent.putExtra("title", getData().get(position).getTitle());
                intent.putExtra("topic_id", getData().get(position).getTopic_id());
                mContext.startActivity(intent);
            }
        });
    }
}
