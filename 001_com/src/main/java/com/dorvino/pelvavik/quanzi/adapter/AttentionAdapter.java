/*
 * Binds each post of a paged feed to an item_attention_layout row: avatar, name, follow state, a
 * nine-image grid or a video thumbnail chosen by the post type, text, circle tag, praise and
 * comment counts, and up to two comment previews. onViewCreate inflates the row and onViewAttach
 * fills it, setting most visibilities on every call so a recycled row does not keep another post's
 * state. Avatar and tag taps go through HeadClick, and comment taps start PictureDetailActivity
 * directly. Praise and follow taps go to the optional AdapterRefresh listener with the row
 * position. One shared NineGridImageViewAdapter loads the grid images and opens the image browser.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.ui.activity.product.evaluate.ImageBrowserActivity;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Supplies the two row hooks of BasePagingFrameAdapter: onViewCreate builds an empty row and
 * onViewAttach binds one AttentionDataResponse into it.
 */
public class AttentionAdapter extends BasePagingFrameAdapter<AttentionDataResponse> {

	/**
	 * The constructor's context, used for Glide loads, resource lookups and every startActivity
	 * call in this adapter and in HeadClick.
	 */
	private Context mContext;

	/**
	 * Optional; while it is null, praise and follow taps do nothing.
	 */
	private AdapterRefresh adapterRefresh;

	public AttentionAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View onViewCreate(int position, LayoutInflater inflater,
							 ViewGroup parent) {
		return inflater.inflate(R.layout.item_attention_layout, null);
	}

	/**
	 * The praise and follow listeners read this field when tapped, not when bound, so a listener
	 * set later also reaches rows that are already on screen.
	 */
	public void setAdapterRefresh(AdapterRefresh adapterRefresh){
		this.adapterRefresh = adapterRefresh;
	}


	/**
	 * Runs for every bind of a possibly recycled row, so each view it touches is set again from
	 * this item. Listeners capture this call's item and position.
	 */
	@Override
	public void onViewAttach(int position, AttentionDataResponse item, View convertView) {

		NineGridImageView mNglImages = (NineGridImageView) ViewHolder.get(convertView, R.id.ngl_images);
		ImageView iv_video = (ImageView) ViewHolder.get(convertView, R.id.iv_video);
		ImageView iv_star = (ImageView) ViewHolder.get(convertView, R.id.iv_star);
		ImageView iv_play = (ImageView) ViewHolder.get(convertView, R.id.iv_play);
		TextView tv_baby_name = (TextView) ViewHolder.get(convertView, R.id.tv_baby_name);
		TextView tv_attention = (TextView) ViewHolder.get(convertView, R.id.tv_attention);
		LinearLayout ll_attention = (LinearLayout) ViewHolder.get(convertView, R.id.ll_attention);
		TextView tv_is_best = (TextView) ViewHolder.get(convertView,R.id.tv_is_best);
		TextView tv_content = (TextView) ViewHolder.get(convertView,R.id.tv_content);
		TextView tv_tag = (TextView) ViewHolder.get(convertView, R.id.tv_tag);
		TextView tv_praise = (TextView) ViewHolder.get(convertView, R.id.tv_praise);
		TextView tv_comment = (TextView) ViewHolder.get(convertView, R.id.tv_comment);
		TextView tv_time = (TextView) ViewHolder.get(convertView,R.id.tv_time);
		TextView tv_comment_1 = (TextView) ViewHolder.get(convertView,R.id.tv_comment_1);
		TextView tv_comment_2 = (TextView) ViewHolder.get(convertView,R.id.tv_comment_2);
		TextView tv_baby_age = (TextView) ViewHolder.get(convertView,R.id.tv_baby_age);

		LinearLayout linear_content = (LinearLayout) ViewHolder.get(convertView, R.id.linear_content);
		LinearLayout ll_comment = (LinearLayout) ViewHolder.get(convertView, R.id.ll_comment);

		View view = ViewHolder.get(convertView, R.id.view);
		// The view with id view is hidden in every row of this list.
		view.setVisibility(View.GONE);

		// One HeadClick per bind holds the current item, so a recycled row's avatar and tag open
		// this post's targets, not the earlier one's.
		HeadClick click = new HeadClick(item);

		iv_star.setOnClickListener(click);
		tv_tag.setOnClickListener(click);


			//自己发布的动态不显示关注按钮
			if (item.getUid().equals(Constants.TEST_UID)) {
				// INVISIBLE rather than GONE keeps the button's space, so the name row lines up
				// the same for own and other posts; getUid() must not be null here.
				ll_attention.setVisibility(View.INVISIBLE);
			}else{
				ll_attention.setVisibility(View.VISIBLE);
			}

            if ("1".equals(item.getType())){ // 1:图集,2:视频
                iv_video.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                // getPic() must not be null. An empty list hides the grid.
                if (item.getPic().isEmpty()) {
                    mNglImages.setVisibility(View.GONE);
                } else {
                    mNglImages.setVisibility(View.VISIBLE);
                    mNglImages.setShowStyle(1);
                    mNglImages.setMaxSize(9);
                    mNglImages.setAdapter(mAdapter);
                }

                // Runs for both the empty and the non-empty list, so the grid always holds this
                // item's images rather than those of a recycled row.
                mNglImages.setImagesData(item.getPic());

            }else if ("2".equals(item.getType())){
                //显示视频
                if (StringUtils.isEmpty(item.getAv_url())){
                    mNglImages.setVisibility(View.GONE);
                    iv_video.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                }else{
                    mNglImages.setVisibility(View.GONE);
                    iv_video.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    // Glide loads av_url straight into iv_video as the thumbnail, and
                    // DiskCacheStrategy.ALL keeps it on disk for later binds.
                    Glide.with(mContext)
                            .load(item.getAv_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.seat_goods231x231)
                            .into(iv_video);
                }
            }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        String createTime = format.format(new Date(System.currentTimeMillis()));

        //设置头像
        Glide.with(mContext)
                .load(item.getAvatar())
                .bitmapTransform(new CropCircleTransformation(mContext))
				.placeholder(R.mipmap.seat_goods231x231)
                .crossFade(1000)
				.into(iv_star);

				//设置名字
				tv_baby_name.setText(item.getUsername());
				//设置有没有关注
				if ("1".equals(item.getIsFollow())) {
					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
					// Clearing the compound drawables removes the follow icon a recycled "not
					// followed" row may still show.
					tv_attention.setCompoundDrawables(null, null, null, null);
					tv_attention.setText("已关注");
					tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_item_gray_light));
					ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_sel));
				}else {
					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
					// setCompoundDrawables draws with the drawable's own bounds, so without
					// setBounds the icon would take no space and not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
					tv_attention.setCompoundDrawables(drawable, null, null, null);
					tv_attention.setText("关注");
					tv_attention.setTextColor(mContext.getResources().getColor(R.color.main_choice_button));
					ll_attention.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.btn_follow_nor));

				}

				// Only the string "1" shows the badge; any other value, including null, hides it.
				if ("1".equals(item.getIs_best())){
					tv_is_best.setVisibility(View.VISIBLE);
				}else{
					tv_is_best.setVisibility(View.GONE);
				}

				// TextUtils.isEmpty treats null and "" alike, so a post without text hides the
				// text view.
				if(TextUtils.isEmpty(item.getMessage())){
					tv_content.setVisibility(View.GONE);
				}else{
					tv_content.setVisibility(View.VISIBLE);
				}

				tv_content.setText(item.getMessage());

		// The circle title is wrapped in hashes, e.g. title "sleep" shows "#sleep#", and a tap on
		// it goes to HeadClick.
		if (!StringUtils.isEmpty(item.getTitle())){
			//设置圈子
			tv_tag.setText("#"+item.getTitle()+"#");
			tv_tag.setVisibility(View.VISIBLE);
		}else{
			tv_tag.setVisibility(View.GONE);
		}

				//设置点赞上
				if ("0".equals(item.getIsPraise())) {

					// Only "0" gives the empty heart. Any other value, including null, gives the
					// filled heart.
					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_nor);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
					tv_praise.setCompoundDrawables(drawable, null, null, null);//画在左边

					tv_praise.setText(item.getPraise_num());
				} else {

					Drawable drawable = mContext.getResources().getDrawable(R.mipmap.btn_heart_sel);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
					tv_praise.setCompoundDrawables(drawable, null, null, null);//画在左边

					tv_praise.setText(item.getPraise_num());
				}

		// This decides the shown count: "0" shows no number next to the heart, and any other
		// value, e.g. "12", is shown as it is.
		if("0".equals(item.getPraise_num())){
			tv_praise.setText("");
		}else{
			tv_praise.setText(item.getPraise_num());
		}

		// Same rule for comments: "0" shows only the icon, and other counts show their text.
		if("0".equals(item.getComment_num())){
			tv_comment.setText("");
		}else{
			tv_comment.setText(item.getComment_num());
		}


				// Opens the post's detail with iscomment "1". The comment previews below send the
				// same four extras.
				tv_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext, PictureDetailActivity.class);
						mIntent.putExtra("post_id", item.getPost_id());
						mIntent.putExtra("iscomment", "1");
						mIntent.putExtra("topic_id", item.getTopic_id());
						mIntent.putExtra("title", item.getTitle());
						Log.i("http=","评论post_id="+item.getPost_id());
						mContext.startActivity(mIntent);
					}
				});

				tv_time.setText(item.getDateline());

				// getComment() must not be null. With 1 or 2 comments the box shows them as
				// "username:content". With 0, or with 3 or more, the whole box is hidden.
				if (item.getComment().size()==1){
					ll_comment.setVisibility(View.VISIBLE);
					tv_comment_1.setText(item.getComment().get(0).getUsername()+":"+item.getComment().get(0).getContent());
					tv_comment_1.setVisibility(View.VISIBLE);
					tv_comment_2.setVisibility(View.GONE);
				}else if (item.getComment().size()==2){
					ll_comment.setVisibility(View.VISIBLE);
					tv_comment_1.setText(item.getComment().get(0).getUsername()+":"+item.getComment().get(0).getContent());
					tv_comment_2.setText(item.getComment().get(1).getUsername()+":"+item.getComment().get(1).getContent());
					tv_comment_1.setVisibility(View.VISIBLE);
					tv_comment_2.setVisibility(View.VISIBLE);
				}else{
					ll_comment.setVisibility(View.GONE);
					tv_comment_1.setVisibility(View.GONE);
					tv_comment_2.setVisibility(View.GONE);
				}


				// Attached on every bind, even when the preview is hidden, so a row that later
				// shows a preview already responds to taps.
				tv_comment_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext, PictureDetailActivity.class);
						mIntent.putExtra("post_id", item.getPost_id());
						mIntent.putExtra("iscomment", "1");
						mIntent.putExtra("topic_id", item.getTopic_id());
						mIntent.putExtra("title", item.getTitle());

						mContext.startActivity(mIntent);
					}
				});
				tv_comment_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mContext, PictureDetailActivity.class);
						mIntent.putExtra("post_id", item.getPost_id());
						mIntent.putExtra("iscomment", "1");
						mIntent.putExtra("topic_id", item.getTopic_id());
						mIntent.putExtra("title", item.getTitle());

						mContext.startActivity(mIntent);
					}
				});


				tv_baby_age.setText(item.getBaby_age());


		// The position is the one captured at bind time. Type 1 tells the listener a praise tap
		// happened.
		tv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (adapterRefresh!=null){
					adapterRefresh.Refresh(position,1);
				}
			}
		});

		// Type 2 tells the listener a follow tap happened, for the same captured position.
		tv_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterRefresh!=null){
					adapterRefresh.Refresh(position,2);
				}
			}
		});
	}


    /**
     * Created once per adapter and given to every row's grid, so it holds no per-row state; each
     * callback gets its list and index from the grid.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {

		@Override
		protected ImageView generateImageView(Context context) {
			return super.generateImageView(context);
		}

		@Override
		protected void onItemImageClick(Context context, int index, List<String> list) {
			// Copies the grid's list into a new ArrayList and opens the browser at the tapped
			// index, e.g. a tap on the third cell passes index 2.
			ArrayList<String> imgs = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				imgs.add(list.get(i));
			}
			ImageBrowserActivity.startActivity(context, imgs, index);
		}

		@Override
		protected void onDisplayImage(Context context, ImageView imageView, String s, int index) {
			// Each cell loads its URL with the same placeholder and full disk caching as the video
			// thumbnail.
			Glide.with(context)
					.load(s)
					.placeholder(R.mipmap.seat_goods231x231)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
		}
	};


	/**
	 * 头像和圈子标签点击监听
	 */
	class HeadClick implements View.OnClickListener{

		private AttentionDataResponse item;

		public HeadClick(AttentionDataResponse item){
			this.item = item;

		}

		@Override
		public void onClick(View v) {
			// Only tv_tag and iv_star are handled; a click from any other view does nothing.
			int id = v.getId();
			// The tag opens the circle's page with its title and topic_id.
			if (id == R.id.tv_tag) {
				Intent intent = new Intent();
				intent.setClass(mContext, DialogDetailActivity.class);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("topic_id", item.getTopic_id());
				mContext.startActivity(intent);
			} else if (id == R.id.iv_star) {
				Intent intentuser= new Intent(mContext, UserCenterOtherActivity.class);
				// The class in the constructor is replaced in both branches: the TEST_UID poster
				// opens the own-profile screen, and any other poster opens the other-user screen.
				if (item.getUid().equals(Constants.TEST_UID)) {
					intentuser.setClass(mContext, UserCenterMineActivity.class);
				}else{
					intentuser.setClass(mContext, UserCenterOtherActivity.class);
				}
				intentuser.putExtra("user_id",item.getUid());
				mContext.startActivity(intentuser);
			}
		}
	}

	/**
	 * Row-action callback. Here type 1 is a praise tap and type 2 a follow tap; CommentAdapter
	 * sends type 1 for a tap on a comment.
	 */
	public interface AdapterRefresh{
		void Refresh(int position,int type);
	}
}
