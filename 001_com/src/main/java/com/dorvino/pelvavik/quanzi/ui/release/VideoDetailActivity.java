/*
 * Shows a post's detail screen: a header view with author fields, a column of picture tiles built
 * from a fixed in-class table, four placeholder goods rows and a comment list under them, all in
 * one pull-to-refresh ListView. onCreate sets the layout, then initView attaches the header to the
 * ListView and fills it, then initActionBar sets up the top bar. Each load method first clears or
 * replaces what it filled before. Because of that, the repeated calls from onCreate and from each
 * pull rebuild the screen instead of stacking duplicates.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.CommentAdapter;
import com.dorvino.pelvavik.quanzi.model.response.CommentListResponse;
import com.dorvino.pelvavik.quanzi.model.response.GoodsResponse;
import com.dorvino.pelvavik.quanzi.ninegridimageview.Image;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * description:视频详情（帖子详情）
 * 
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener
{
	private PtrFrameLayout ptrFrameLayout;
	private ListView lv_comment;
	private EditText et_content;

	/**
	 * Inflated once in initView and added as the ListView's header, so the picture and goods rows
	 * scroll together with the comments.
	 */
	private View header;

	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_attention;
	private TextView tv_content;
	private TextView tv_tag;
	private TextView tv_time;
	private LinearLayout linearLayout_picture;
	private LinearLayout linearLayout_goods;

	private CommentAdapter mAdapter;

	private List<Image> imageList = new ArrayList<>();
	private List<GoodsResponse> goodsList = new ArrayList<>();
	private List<CommentListResponse> commentList = new ArrayList<>();

	/**
	 * Each row holds a URL, a pixel width and a pixel height, kept as strings and parsed with
	 * Integer.parseInt in loadImage; a non-numeric width or height throws NumberFormatException
	 * there.
	 */
	private String[][] images = new String[][] {
			{"http://t2.27270.com/uploads/tu/201606/76/32.jpg","640","320"},
			{"http://t2.27270.com/uploads/tu/201510/249/9.jpg","640","640"},
			{"http://t2.27270.com/uploads/tu/201606/112/17.jpg","640","640"},
			{"http://t2.27270.com/uploads/tu/201510/249/3.jpg","640","640"},
			{"http://t2.27270.com/uploads/tu/201606/62/28.jpg","640","640"} };
			

	/**
	 * Only the back button gets a listener, routed to onClick, which finishes the activity; the
	 * two right-side icons are hidden.
	 */
	private void initActionBar()
	{
		View topbar = findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) topbar.findViewById(R.id.tv_title);
		ImageButton btn_back = (ImageButton) topbar.findViewById(R.id.btn_back);
		ImageView iv_right = (ImageView) topbar.findViewById(R.id.iv_right);
		ImageView iv_title_right = (ImageView) topbar.findViewById(R.id.iv_title_right);
		TextView textView_count = (TextView) topbar.findViewById(R.id.textView_count);

		iv_right.setVisibility(View.GONE);
		iv_title_right.setVisibility(View.GONE);

		tv_title.setText("图片详情");
		btn_back.setOnClickListener(this);
	}
			
	private void initView()
	{
		navigationController.hideNavigation(true);
		KeyboardUtils.hideSoftInput(this);
		ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setImeOptions(EditorInfo.IME_ACTION_SEND);

		header = LayoutInflater.from(this).inflate(R.layout.include_picture_detail_header_layout, null);
		iv_photo = (ImageView) header.findViewById(R.id.iv_photo);
		tv_name = (TextView) header.findViewById(R.id.tv_name);
		tv_age = (TextView) header.findViewById(R.id.tv_age);
		tv_attention = (TextView) header.findViewById(R.id.tv_attention);
		tv_content = (TextView) header.findViewById(R.id.tv_content);
		tv_tag = (TextView) header.findViewById(R.id.tv_tag);
		tv_time = (TextView) header.findViewById(R.id.tv_time);

		linearLayout_picture = (LinearLayout) header.findViewById(R.id.linearLayout_picture);
		linearLayout_goods = (LinearLayout) header.findViewById(R.id.linearLayout_goods);

		lv_comment = (ListView) findViewById(R.id.lv_comment);
		// The header is attached before loadComment below sets the first adapter on this list.
		lv_comment.addHeaderView(header);
		
		loadImage();
		loadGoods();
		loadComment(null);

		// On each pull, everything is reloaded after a fixed 2000 ms delay, and only then is
		// refreshComplete called, so the refresh indicator stays visible for those two seconds.
		PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>()
		{
			@Override
			public void onStartPull()
			{

			}

			@Override
			public void onStopPull()
			{

			}

			@Override
			public void onPull(final PtrFrameLayout t)
			{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadImage();
						loadGoods();
						loadComment(null);
						t.refreshComplete();
					}
				}, 2000);
			}
		});
	}

	/**
	 * Builds a new CommentAdapter on every call and sets it on the list; a null argument becomes
	 * an empty list, so the calls from initView and each pull leave the header with no comment
	 * rows below it.
	 */
	private void loadComment(List<CommentListResponse> data)
	{
		if (data == null)
		{
			data = new ArrayList<>();
		}
		mAdapter = new CommentAdapter(this);
		mAdapter.resetData(data);
		lv_comment.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void loadGoods()
	{
		linearLayout_goods.removeAllViews();
		// Adds four copies of the goods item layout; none of them is filled with data here.
		for (int i = 0; i < 4; i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.item_picture_detail_goods_layout, null);
			linearLayout_goods.addView(view);
		}
	}

	@SuppressLint("NewApi")
	private void loadImage()
	{
		linearLayout_picture.removeAllViews();
		for (int i = 0; i < images.length; i++)
		{
			Image image = new Image(images[i][0],Integer.parseInt(images[i][1]),Integer.parseInt(images[i][2]));
			View view = LayoutInflater.from(this).inflate(R.layout.item_picture_detail_image_layout, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
			iv_play.setVisibility(View.VISIBLE);
			// Tile width is the window width minus 30, and the height keeps the row's aspect
			// ratio; multiplying before dividing keeps integer precision. For example, a 1080
			// window and the 640x320 row give width 1050 and height 1050*320/640 = 525.
			imageView.getLayoutParams().height = (DeviceUtil.getWindowWidth(this)-30) * image.getHeight() / image.getWidth() ;
			imageView.getLayoutParams().width = DeviceUtil.getWindowWidth(this)-30;

			// Glide shows the placeholder mipmap until the image arrives and caches it with
			// DiskCacheStrategy.ALL, so reloads of the same URL can be served from disk.
			Glide.with(this).load(image.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.seat_goods231x231).into(imageView);

			// The play icon is made visible on every tile and only shows a toast; no playback
			// starts from here.
			iv_play.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					ToastUtils.showMessage(VideoDetailActivity.this, "播放视频");
				}
				
			});
			linearLayout_picture.addView(view);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_back)
		{
			this.finish();
		}
	}

	@Override
	protected int onLayoutInflate()
	{
		return R.layout.activity_picture_detail_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_detail_layout);
		initView();
		initActionBar();
		// initView has already run loadImage and loadGoods; both clear their container first, so
		// these calls rebuild the same content.
		loadImage();
		loadGoods();
	}

}
