/*
 * Shows one topic category as a paged list of posts under a header that holds featured/all tabs
 * and a tag list of hot topics, plus a share dialog in the title bar. onResume, pull-to-refresh
 * and both tabs reset page to 0 and reload the hot tags and the first page of posts, and the
 * adapter's paging callback asks for later pages. The fields type, page and topic_id are shared by
 * every request, and page only moves forward after a response is parsed. Follow and praise taps
 * from adapter rows come back through an AdapterRefresh callback and patch one row in place. A
 * single onClick handles the title bar, the tabs and the share dialog's buttons.
 */
package com.dorvino.pelvavik.quanzi.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.DialogAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.DialogCategoryResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.tagview.Tag;
import com.dorvino.pelvavik.quanzi.tagview.TagListView;
import com.dorvino.pelvavik.quanzi.tagview.TagView;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements View.OnClickListener so that one onClick, dispatching on view id, serves the title
 * bar buttons, the header tabs and the share dialog's views.
 */
public class DialogCategoryActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv_container;
	private View header;
	/**
	 * These share dialog views stay null until showShareDialog binds them, and each new dialog
	 * rebinds them.
	 */
	TextView textView_qq;
	TextView textView_weixin;
	TextView textView_circle;
	TextView textView_zone;
	TextView textView_weibo;
	LinearLayout linearLayout_layout;
	private LinearLayout linearLayout_choice;
	private LinearLayout linearLayout_all;
	private View view_choice;
	private TextView tv_choice;
	private TextView tv_all;// 全部标签
	private TextView tv_no;// 没有数据
	private View view_all;
	private List<Tag> mTags = new ArrayList<Tag>();
	private DialogAdapter mAdpter;
	private ServerDao serverDao;
	private TagListView mTagListView;
	private PtrFrameLayout ptrFrameLayout;
	/**
	 * The category type sent with both the post list and hot tag requests; it changes only in the
	 * tab branches of onClick.
	 */
	private String type = "1";
	/**
	 * Index of the next page to request. At 0 the next response replaces the adapter's data, and
	 * at any other value it is appended.
	 */
	private int page = 0;// 页码
	ShareDialog dialog;
	/**
	 * Starts as an empty object so share taps made before loadShareInfo finishes call getters on a
	 * non-null instance.
	 */
	private ShareInfoResponse shareInfo = new ShareInfoResponse();
	/**
	 * Read from the launching intent and passed to the list, hot tag and share info requests.
	 */
	private String topic_id;

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_dialog_category_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered under the class name and removed under the same key in onDestroy, so a second
		// open instance replaces the first one's entry.
		Util.activitys.put(getClass().getName(), this);
		initView();
		initActionBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.activitys.remove(getClass().getName());
	}

	private void initView() {
		// This progress overlay is dismissed in loadDialogData's completion callback, which runs
		// after the first request started from onResume.
		getDialogHUB().showTransparentProgress();
		header = LayoutInflater.from(this).inflate(
				R.layout.include_dialog_category_header_layout, null);
		linearLayout_choice = (LinearLayout) header
				.findViewById(R.id.linearLayout_choice);
		linearLayout_all = (LinearLayout) header
				.findViewById(R.id.linearLayout_all);

		view_choice = header.findViewById(R.id.view_choice);
		view_all = header.findViewById(R.id.view_all);

		tv_choice = (TextView) header.findViewById(R.id.tv_choice);
		tv_all = (TextView) header.findViewById(R.id.tv_all);

		mTagListView = (TagListView) header.findViewById(R.id.tagview);
		linearLayout_all.setOnClickListener(this);
		linearLayout_choice.setOnClickListener(this);
		tv_no = (TextView) findViewById(R.id.tv_no);
		lv_container = (ListView) findViewById(R.id.lv_container);
		ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
		// The header is added before setAdapter, as older ListView versions require. It takes list
		// position 0, so every row's adapter index is its position minus one.
		lv_container.addHeaderView(header);
		serverDao = new ServerDaoImpl(this);
		topic_id = getIntent().getStringExtra("topic_id");
		PullViewHelper.bindView(this, ptrFrameLayout,
				new PullViewHelper.PullListener<PtrFrameLayout>() {
					@Override
					public void onStartPull() {

					}

					@Override
					public void onPull(PtrFrameLayout view) {
						// Resetting page makes the coming response replace the list instead of
						// appending to it.
						page = 0;

						loadDialogData();
						loadHotDialogData();
					}

					@Override
					public void onStopPull() {

					}
				});
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(TagView view, Tag tag) {
				Intent intent = new Intent(DialogCategoryActivity.this,
						DialogDetailActivity.class);
				intent.putExtra("topic_id", tag.getTopic_id());
				intent.putExtra("title", tag.getTitle());
				DialogCategoryActivity.this.pushActivity(intent);
			}
		});
		lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 第 0 项是列表头
				if (position != 0) {
					// Position minus one converts the list position to an adapter index; tapping
					// position 3 opens adapter item 2.
					Intent intent = new Intent();
					intent.setClass(DialogCategoryActivity.this,
							PictureDetailActivity.class);
					intent.putExtra("post_id",
							mAdpter.getData().get(position - 1).getPost_id());
					intent.putExtra("position", position - 1);
					NavigationUtil.navigationToForResult(
							DialogCategoryActivity.this, intent, 10);
				} else {
					return;
				}
			}
		});
		mAdpter = new DialogAdapter(this);
		lv_container.setAdapter(mAdpter);
		mAdpter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener() {

			@Override
			public void onNextPageRequest(BasePagingFrameAdapter adapter,
										  int pageIndex) {
				LogUtils.e("http=", "paginglistener");
				// Next pages are only requested once a first page has filled the adapter, so an
				// empty list never starts paging by itself.
				if (mAdpter.getData().size() > 0) {
					loadDialogData();
				}
			}
		});
	}

	// 加载普通数据
	private void loadDialogData() {
		// type - 类型：1-精选 2-全部
		Log.i("http=", "page==" + page);

		// With no network, an error view is shown whose retry calls this method again, and no
		// request is sent, so page stays unchanged.
		if (!DeviceUtil.isNetworkConnected(getActivity())) {

			getDialogHUB().showNotErrorView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDialogData();
				}
			});
			return;
		}

		serverDao.getDialogCategory(Constants.TEST_UID, type, topic_id, page + "",
				new RequestListener() {
					@Override
					public void onHttpRequestComplete(String response, HttpContext context) {
						super.onHttpRequestComplete(response, context);

						try {
							// Ending the pull animation and dismissing the progress come before
							// the code check, so the spinners stop on a failed request too.
							ptrFrameLayout.refreshComplete();

							getDialogHUB().dismiss();

							if (context.code != 0)
								return;

							// Only the data part of the response body is parsed into
							// DialogCategoryResponse through Gson.
							DialogCategoryResponse resp = GsonFactory
									.getInstanceByJson(
											DialogCategoryResponse.class, BaseJsonDataUtil
													.getJsonData(context.getResponse()));
							navigationController.setTitle(resp.getSortName());
							if (resp != null) {
								if (page == 0) {
									mAdpter.resetData(resp.getTopidData());
								} else {
									mAdpter.addData(resp.getTopidData());
								}
							}
							mAdpter.notifyDataSetChanged();
							// Pages are taken to hold 10 posts. A reply with 7 marks the end,
							// while a reply with exactly 10 allows one more request, and that
							// request may come back shorter or empty.
							if (resp.getTopidData().size() < 10) {
								mAdpter.noMorePage();
							} else {
								mAdpter.mayHaveNextPage();
							}
							// Re-registered on every response. Type 1 follows the row author's uid
							// and type 2 praises the row's post, with position as the adapter
							// index.
							mAdpter.setAdapterRefresh(new DialogAdapter.AdapterRefresh() {
								@Override
								public void Refresh(int position, int type) {
									switch (type) {
										case 1:
											getFollow(
													mAdpter.getData()
															.get(position).getUid(),
													position);
											break;
										case 2:
											getFabulous(mAdpter.getData()
													.get(position).getPost_id(), position);
											break;
									}
								}
							});
							// The empty notice depends only on this response's list, not on how
							// many rows the adapter already holds.
							if (resp.getTopidData().size() == 0) {
								tv_no.setVisibility(View.VISIBLE);
							} else {
								tv_no.setVisibility(View.GONE);
							}

							// Reached only when parsing and the updates above succeed. Any
							// exception is swallowed by the empty catch, and page then stays where
							// it was.
							page++;
						} catch (Exception e) {

						}
					}
				});
	}

	// 加载标签数据
	private void loadHotDialogData() {
		// type - 类型：1-精选 2-全部
		if (!DeviceUtil.isNetworkConnected(getActivity())) {

			getDialogHUB().showNotErrorView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadHotDialogData();
				}
			});
			return;
		}
		serverDao.getDialogHotLabel(Constants.TEST_UID, type, topic_id,
				new RequestListener() {

					@Override
					public void onHttpRequestComplete(String response,
													  HttpContext context) {

						super.onHttpRequestComplete(response, context);

						try {
							Log.e("devtag",
									"getDialogHotLabel:"
											+ context.getResponse());
							String data = BaseJsonDataUtil.getJsonData(context
									.getResponse());
							Log.e("devtag", "getDialogHotLabel:" + data);
							// The data part must be a JSON array of objects. opt(...) + "" turns a
							// missing title or topic_id into the string "null", and optInt gives 0
							// for a missing type.
							JSONArray jsonArray = new JSONArray(data);
							// A new list object is built and handed to the tag view, instead of
							// clearing the list it already holds.
							mTags = new ArrayList<Tag>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Tag tag = new Tag();
								tag.setTitle(jsonArray.optJSONObject(i).opt(
										"title")
										+ "");

								tag.setTopic_id(jsonArray.optJSONObject(i)
										.opt("topic_id") + "");
								tag.setType(jsonArray.optJSONObject(i)
										.optInt("type"));
								mTags.add(tag);
							}
							mTagListView.setTags(mTags);
						} catch (Exception e) {

						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user id is refreshed on every resume so a login done elsewhere reaches the later
		// requests and the empty-uid checks in getFabulous and getFollow.
		Constants.TEST_UID = TokenOperation.getUserId(this);
		// onResume also runs right after onCreate, so this is where the first load happens. Each
		// later return to the screen reloads from page 0.
		page = 0;
		loadShareInfo();
		loadHotDialogData();
		loadDialogData();
	}

	private void loadShareInfo() {
		if (!DeviceUtil.isNetworkConnected(getActivity())) {

			getDialogHUB().showNotErrorView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadShareInfo();
				}
			});
			return;
		}
		// Asks for share content of kind "sort" for this topic, with the two middle arguments left
		// empty.
		serverDao.getShareInfo("sort", "", "", Constants.TEST_UID, topic_id,
				new RequestListener() {

					@Override
					public void onHttpRequestComplete(String response,
													  HttpContext context) {
						super.onHttpRequestComplete(response, context);
						if (context.code != 0)
							return;

						// Unlike the list, this uses the object already parsed by the request
						// layer, cast to ShareInfoResponse.
						shareInfo = (ShareInfoResponse) context
								.getResponseObject();
					}
				});
	}

	private void initActionBar() {
		View leftView = LayoutInflater.from(this).inflate(
				R.layout.view_titlebar_left, null);
		// The back button inside the inflated left title bar view, whose id onClick maps to
		// finish().
		ImageButton btn = (ImageButton) leftView.findViewById(R.id.btn_back);
		navigationController.setLeftButton(leftView);
		View rightView = LayoutInflater.from(this).inflate(
				R.layout.view_titlebar_right, null);
		navigationController.setRightButton(rightView);

		ImageView iv_right = (ImageView) rightView.findViewById(R.id.iv_right);
		iv_right.setImageResource(R.mipmap.nav_house_nor);
		ImageView iv_titleRight = (ImageView) rightView
				.findViewById(R.id.iv_title_right);
		TextView textView_count = (TextView) rightView
				.findViewById(R.id.textView_count);
		iv_titleRight.setImageResource(R.mipmap.nav_share_nor);
		iv_right.setOnClickListener(this);
		iv_titleRight.setOnClickListener(this);
		btn.setOnClickListener(this);
		textView_count.setVisibility(View.GONE);
		iv_right.setVisibility(View.VISIBLE);
		iv_titleRight.setVisibility(View.VISIBLE);
		iv_titleRight.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {// 左上返回
			finish();
		} else if (id == R.id.linearLayout_choice) {// 精选
			tv_choice.setTextColor(getResources().getColor(
					R.color.main_choice_button));
			tv_all.setTextColor(getResources().getColor(
					R.color.common_txt_color));
			view_choice.setBackgroundColor(getResources().getColor(
					R.color.main_choice_button));
			view_all.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			// Switching tab changes type and resets page before both reloads, so the list replaces
			// its data for the new category. The progress shown here is dismissed by the list
			// callback.
			type = "1";
			page = 0;
			getDialogHUB().showTransparentProgress();
			loadHotDialogData();
			loadDialogData();
		} else if (id == R.id.linearLayout_all) {// 全部
			getDialogHUB().showTransparentProgress();
			tv_all.setTextColor(getResources().getColor(
					R.color.main_choice_button));
			tv_choice.setTextColor(getResources().getColor(
					R.color.common_txt_color));
			view_all.setBackgroundColor(getResources().getColor(
					R.color.main_choice_button));
			view_choice.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			type = "2";
			page = 0;
			loadHotDialogData();
			loadDialogData();
		} else if (id == R.id.iv_right) {
			finish();
		} else if (id == R.id.iv_title_right) {
			showShareDialog();
		} else if (id == R.id.linearLayout_layout) {
			// linearLayout_layout only exists inside the share dialog, so this branch runs only
			// after showShareDialog has set dialog.
			dialog.dismiss();
		} else if (id == R.id.textView_qq) {
			// Each share button passes the same four shareInfo fields and differs only in the
			// platform key string given to ShareUtils.onShare.
			ShareUtils.onShare(DialogCategoryActivity.this,
					shareInfo.getUrl(), shareInfo.getPic(),
					shareInfo.getTitle(), shareInfo.getContent(),
					"QQFirend");
		} else if (id == R.id.textView_weixin) {
			ShareUtils.onShare(DialogCategoryActivity.this,
					shareInfo.getUrl(), shareInfo.getPic(),
					shareInfo.getTitle(), shareInfo.getContent(),
					"WXFriends");
		} else if (id == R.id.textView_circle) {
			ShareUtils.onShare(DialogCategoryActivity.this,
					shareInfo.getUrl(), shareInfo.getPic(),
					shareInfo.getTitle(), shareInfo.getContent(),
					"WXCircle");
		} else if (id == R.id.textView_weibo) {
			ShareUtils.onShare(DialogCategoryActivity.this,
					shareInfo.getUrl(), shareInfo.getPic(),
					shareInfo.getTitle(), shareInfo.getContent(),
					"WB");
		} else if (id == R.id.textView_zone) {
			ShareUtils.onShare(DialogCategoryActivity.this,
					shareInfo.getUrl(), shareInfo.getPic(),
					shareInfo.getTitle(), shareInfo.getContent(),
					"QZone");
		}
	}

	private void showShareDialog() {
		// A new dialog is built on every share tap, and the textView_* fields are rebound to its
		// views.
		dialog = new ShareDialog(this, R.style.dialog_setting);
		Window window = dialog.getWindow();

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation); // 添加动画
		// Showing the dialog first creates its content, so the findViewById calls below find the
		// views. The width is then set to the display width, making the sheet span the screen at
		// the bottom.
		dialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);

		textView_qq = (TextView) dialog.findViewById(R.id.textView_qq);
		textView_weixin = (TextView) dialog.findViewById(R.id.textView_weixin);
		textView_circle = (TextView) dialog.findViewById(R.id.textView_circle);
		textView_zone = (TextView) dialog.findViewById(R.id.textView_zone);
		textView_weibo = (TextView) dialog.findViewById(R.id.textView_weibo);
		linearLayout_layout = (LinearLayout) dialog
				.findViewById(R.id.linearLayout_layout);

		textView_qq.setOnClickListener(this);
		textView_weixin.setOnClickListener(this);
		textView_circle.setOnClickListener(this);
		textView_zone.setOnClickListener(this);
		textView_weibo.setOnClickListener(this);
		linearLayout_layout.setOnClickListener(this);
	}

	public void getFabulous(String post_id, final int position) {
		// Without a user id the login flow is started and no request is sent.
		if (StringUtils.isEmpty(Constants.TEST_UID)) {
			Util.login(DialogCategoryActivity.this);
			return;
		}
		getDialogHUB().showTransparentProgress("loading...");

		new ServerDaoImpl(DialogCategoryActivity.this).getFabulous(
				Constants.TEST_UID, post_id, new RequestListener() {

					@Override
					public void onHttpRequestSuccess(String response,
													 HttpContext context) {
						super.onHttpRequestSuccess(response, context);

					}

					@Override
					public void onHttpRequestComplete(String response,
													  HttpContext context) {
						super.onHttpRequestComplete(response, context);

						// The progress is dismissed before the code check, so it also closes when
						// the server reports an error.
						getDialogHUB().dismiss();

						if (context.code != 0)
							return;
						// The praise flag is stored on the row as a string, the count is copied as
						// returned, and the list is redrawn to show both.
						FabulousResponse ressponse = GsonFactory
								.getInstanceByJson(FabulousResponse.class,
										BaseJsonDataUtil.getJsonData(context
												.getResponse()));
						mAdpter.getData()
								.get(position)
								.setIsPraise(ressponse.getIsPraise() + "");
						mAdpter.getData().get(position)
								.setPraise_num(ressponse.getPraise_num());
						mAdpter.notifyDataSetChanged();

					}
				});
	}

	public void getFollow(final String uid, final int position) {
		if (StringUtils.isEmpty(Constants.TEST_UID)) {
			Util.login(DialogCategoryActivity.this);
			return;
		}
		// The progress shown here is dismissed in the completion callback below, whatever the
		// response code is.
		getDialogHUB().showTransparentProgress();

		serverDao.getFollow(
				Constants.TEST_UID, uid, new RequestListener() {

					@Override
					public void onHttpRequestSuccess(String response,
													 HttpContext context) {
						super.onHttpRequestSuccess(response, context);

					}

					@Override
					public void onHttpRequestComplete(String response,
													  HttpContext context) {
						super.onHttpRequestComplete(response, context);

						getDialogHUB().dismiss();

						if (context.code != 0)
							return;
						// The extracted data is not used. The follow state comes from the object
						// already parsed by the request layer, cast to FollowResponse.
						BaseJsonDataUtil.getJsonData(context.getResponse());
						FollowResponse ressponse = (FollowResponse) context
								.getResponseObject();
						// Only the row at the captured adapter index is updated, with is_follow
						// converted to a string before the list is redrawn.
						mAdpter.getData().get(position)
								.setIsFollow(ressponse.getIs_follow() + "");
						mAdpter.notifyDataSetChanged();
					}
				});
	}
}
