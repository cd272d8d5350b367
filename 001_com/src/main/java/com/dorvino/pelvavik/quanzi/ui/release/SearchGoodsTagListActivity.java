/*
 * Lets the user search products by keyword and pick one as a tag, returning its name and sku to
 * the caller through setResult. Pressing tv_right resets page to 0 and calls searchData, which
 * POSTs a JSON query for ten rows starting at page*10. The reply replaces the list when page is 0
 * and is appended otherwise. The page counter is shared by the search, the paging listener and the
 * reply handler. It rises after each reply with HTTP 200, and the paging listener asks for more
 * only once page is non-zero.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.SearchGoodsTagAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.GoodsResponse;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片页面的选择标签页
 *
 */

public class SearchGoodsTagListActivity extends BaseActivity implements View.OnClickListener{
	ListView lv_container;
	ImageButton button_back;
	EditText editText_content;
	TextView textView_right;

	private List<GoodsResponse> mData = new ArrayList<>();
	private SearchGoodsTagAdapter mAdapter;
	private int page = 0;
	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_goods_tag_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		lv_container = (ListView) findViewById(R.id.lv_container);
		button_back = (ImageButton) findViewById(R.id.btn_back);
		editText_content = (EditText) findViewById(R.id.et_content);
		textView_right = (TextView) findViewById(R.id.tv_right);

		navigationController.hideNavigation(true);
		mAdapter = new SearchGoodsTagAdapter(this);
		lv_container.setAdapter(mAdapter);
		lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tag text prefers getMfctname, falls back to getMfct_name, and is an empty
				// string when both are empty.
				String editText = !StringUtils.isEmpty((mAdapter.getData().get(i).getMfctname())) ? mAdapter.getData().get(i).getMfctname()
						: !StringUtils.isEmpty((mAdapter.getData().get(i).getMfct_name())) ?mAdapter.getData().get(i).getMfct_name() : "";

				Intent intent = new Intent();
				intent .putExtra("PARAM_EDIT_TEXT", editText);
				// Both extras go back to the starting activity with RESULT_OK, and this screen
				// then closes.
				intent.putExtra("sku", mAdapter.getData().get(i).getSku());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		button_back.setOnClickListener(this);
		textView_right.setOnClickListener(this);

		mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<GoodsResponse>() {
			@Override
			public void onNextPageRequest(BasePagingFrameAdapter<GoodsResponse> adapter, int currentPage) {
				// page stays 0 until a first search reply with HTTP 200, so scrolling cannot
				// request more pages before a search has succeeded.
				if (page!=0)
				searchData();
			}
		});


	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		getDialogHUB().showTransparentProgress();
		String url = Constants.QUAN_URL_BASE + "lemaquan/getUserOrdersProducts?";

		RequestParams params = new RequestParams();

		params.put("json", "{\"body\":{\"userId\":" + Constants.TEST_UID + "}}");
		LogUtils.e("release_dev", url + params.toString());

		Request request = new Request.Builder()
				.url(url + params.toString())
				.build();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				getDialogHUB().dismiss();
			}

			@Override
			public void onResponse(Call call, final Response response) {
				getDialogHUB().dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String json = response.body().string();
							LogUtils.e("release_dev", ">>>" + json);
							String jsonData = BaseJsonDataUtil.getJsonData(json);
							mData = GsonFactory.jsonToList(jsonData, GoodsResponse[].class);
							mAdapter.resetData(mData);
							lv_container.setAdapter(mAdapter);
							mAdapter.noMorePage();
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

	}

	private OkHttpClient client = new OkHttpClient();

	private void searchData() {
		// Hides the keyboard and shows the progress overlay. The failure callback and the start of
		// the response callback both dismiss it.
		KeyboardUtils.hideSoftInput(this);
		getDialogHUB().showTransparentProgress();
		RequestParams params = new RequestParams();
		String editText = editText_content.getText().toString().trim();
		// escape the search text so it stays inside the JSON string
		String quoted = JSONObject.quote(editText);
		// JSONObject.quote wraps its result in double quotes. Dropping the first and last
		// character keeps only the escaped text, so a"b becomes a\"b.
		String escaped = quoted.substring(1, quoted.length() - 1);
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"body\":{\"queryList\":[\"comblex_search:");
		buffer.append(escaped + "\"],");
		buffer.append("\"start\":");
		// start is page*10, so with page 2 the query asks for the ten rows starting at row 20.
		buffer.append(page * 10 + ",");
		buffer.append("\"rows\":");
		buffer.append("10" + ",");
		buffer.append("\"facet\":true}}");
		String url = Constants.QUAN_URL_BASE + "lemaquan/productQuery?";
		// params only feeds the log line. The request itself sends the same JSON as the form field
		// "json".
		params.put("json", buffer.toString());
		LogUtils.e("release_dev", url + params.toString());

		OkHttpClient client = new OkHttpClient();
		FormBody body = new FormBody.Builder().add("json", buffer.toString()).build();
		client.newCall(new Request.Builder()
				.url(Constants.QUAN_URL_BASE + "lemaquan/productQuery?")
				.post(body)
				.build()).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						ToastUtils.showMessage(SearchGoodsTagListActivity.this, "网络请求失败");

						getDialogHUB().dismiss();
					}

					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						getDialogHUB().dismiss();
						// An OkHttp body can be read only once, so the text is kept in json for
						// both logging and parsing.
						final String json = response.body().string();
						LogUtils.e("release_dev", ">>>" + json);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(BaseJsonDataUtil.getJsonData(json));
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// A reply that cannot be parsed, or has no data array, is ignored.
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if (jsonArray == null) {
							return;
						}
						// mData is replaced by this page's rows, so it holds only the latest page,
						// not the whole list.
						mData = GsonFactory.jsonToList(jsonArray.toString(), GoodsResponse[].class);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									LogUtils.e("release_dev", ">>>" + mData.size());
									// Page 0 means a fresh search, so the adapter is emptied and
									// refilled; later pages are appended.
									if (page==0) {
										mAdapter.clearAdapter();
										mAdapter.clearData();
										mAdapter.resetData(mData);
									}else  {
										mAdapter.addData(mData);
									}

									// A short page ends paging. For example, 7 rows gives
									// noMorePage, while exactly 10 rows keeps mayHaveNextPage even
									// when nothing follows; the next request then returns fewer
									// rows.
									if (mData.size()<10) {
										mAdapter.noMorePage();
									}else {
										mAdapter.mayHaveNextPage();
									}
									mAdapter.notifyDataSetChanged();
									// page advances only on HTTP 200, after the rows are shown, so
									// the next request's start moves forward by 10.
									if (response.code() == 200) {
										page++;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});


					}
		});

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.tv_right) {
			// Resetting page makes the search start at row 0 and replace the list instead of
			// appending to it.
			page = 0;
			searchData();
		}
	}

}
