/*
 * Binds a list of PhotoResponse items into a grid of photo cells. The cell at select_index gets a
 * highlighted frame, and filled cells can show a minus button. Each cell loads a remote image, a
 * local image or a placeholder from the item's URLs, and passes taps on the image and the minus
 * button to listeners the host sets. setPhotoSize must run before holders are built, because
 * bindViews reads the size once per view. setSelect_index redraws the list at once; setShowMinus
 * applies only from the next bind.
 */
package com.dorvino.pelvavik.quanzi.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.model.response.PhotoResponse;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;

import java.io.File;
import java.net.URLDecoder;

public class PhotoGridAdapter extends BaseSimpleAdapter<PhotoResponse> {
	/**
	 * Cell size in pixels. It stays -1 until setPhotoSize runs, and while it is not positive
	 * bindViews keeps the layout's own size.
	 */
	private int imgHeight = -1;
	private int imgWith = -1;

	private boolean showMinus;
	private OnPhotoClickListener listener;
	private OnPhotoMunisClickListener onMinuslistener;

	/**
	 * Position drawn with the highlighted frame. Because it starts at 0, the first cell is
	 * highlighted before anything is selected.
	 */
	private int select_index = 0;

	public PhotoGridAdapter(Context context) {
		super(context);
	}


	protected int getLayoutResource() {
		return R.layout.item_photo_grid;
	}

	public int getSelect_index() {
		return select_index;
	}


	public void setOnMinusClickListener(OnPhotoMunisClickListener listener) {
		this.onMinuslistener = listener;
	}

	protected View getCustomerView() {
		return null;
	}

	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		this.listener = listener;
	}

	public void setPhotoSize(int row, int dimen_spacing) {
		int wh = context.getResources().getDisplayMetrics().widthPixels;
		// Divides the screen width, minus the spacing, evenly across row columns and uses the same
		// value for the height: a 1080-pixel screen, 30 pixels of spacing and 3 columns give
		// 350-pixel square cells.
		imgHeight = imgWith = (wh - dimen_spacing) / row;
	}

	public void setSelect_index(int select_index) {
		this.select_index = select_index;
		notifyDataSetChanged();
	}

	public void setShowMinus(boolean showMinus) {
		this.showMinus = showMinus;
	}

	protected BaseHolder<PhotoResponse> getHolder() {
		return new BaseHolder<PhotoResponse>() {

			ImageView img;
			ImageView imageViewMinus;
			FrameLayout frameLayout;

			@SuppressWarnings("deprecation")
			public void bindViews(View view) {
				img = (ImageView) view.findViewById(R.id.imageView);
				if (imgWith > 0) {
					img.getLayoutParams().width = imgWith;
					img.getLayoutParams().height = imgHeight;
				}

				imageViewMinus = (ImageView) view.findViewById(R.id.imageViewMinus);
				frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
			}

			@Override
			public void bindData(final PhotoResponse item, final int position) {

				if (select_index == position) {

					frameLayout.setBackgroundResource(R.mipmap.img_photoframe);
				} else {
					frameLayout.setBackgroundResource(R.mipmap.img_photoframe_white);

				}

				if (item != null) {
					String url = "";
					// A non-empty newurl is preferred; otherwise url is used, even if it is empty.
					if (!TextUtils.isEmpty(item.getNewurl())) {
						url = item.getNewurl();
					} else {
						url = item.getUrl();
					}

					if (!StringUtils.isEmpty(url)) {
						// Only http and https addresses take the network load with full disk
						// caching. Anything else is treated as a local file path, turned into a
						// file URI and URL-decoded as UTF-8 before loading.
						if (url.startsWith("http://") || url.startsWith("https://")) {
							Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.seat_goods231x231).into(img);
						} else {
							try {
								String uri = URLDecoder.decode(Uri.fromFile(new File(url)).toString(), "UTF-8");
								Glide.with(context).load(uri).placeholder(R.color.main_item_gray_spacing).into(img);
							} catch (Exception e) {
							}
						}
					} else {
						// With no URL, an item whose res is positive shows the add-photo image
						// instead.
						if (item.getRes() > 0) {
							Glide.with(context).load(R.mipmap.add_photo1).into(img);
						}
					}


					// The minus button appears only when it is enabled and the cell has a URL, so
					// the add-photo cell never offers removal.
					if (showMinus && !TextUtils.isEmpty(url)) {
						imageViewMinus.setVisibility(View.VISIBLE);
						imageViewMinus.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (onMinuslistener != null) {
									onMinuslistener.onItemClick(item, position);
								}
							}
						});
					} else {
						imageViewMinus.setVisibility(View.GONE);
					}

				} else {
					imageViewMinus.setVisibility(View.GONE);
				}
				// The tap hands over the frame rather than the image view, together with the item
				// and its position.
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onItemClick(frameLayout, item, position);
						}
					}
				});

			}

		};
	}

	public interface OnPhotoClickListener {
		public void onItemClick(View view, PhotoResponse response, int position);
	}

	public interface OnPhotoMunisClickListener {
		public void onItemClick(PhotoResponse response, int position);
	}
}
