/*
 * Publishes a short video post in a chain of steps. The user records a clip through
 * RecordVideoActivity and the activity shows one frame as a thumbnail. It then uploads a cover
 * image, the video file and finally a post form to the quan.php endpoints with OkHttp. Upload and
 * post results arrive on OkHttp's background threads and are forwarded as Message codes to the
 * handler, which runs on the main thread and starts the next step. The flags upPic, upVideo and
 * uploadVideoAfterPic, together with video_path and av_url, carry progress between steps, so
 * pressing submit again resumes from the last finished upload.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.response.VideoTypeResponse;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布视频页面
 */

public class VideoReleaseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Hint shown while no video is chosen; hidden when a recording returns and shown again by the
	 * delete button.
	 */
	private TextView tv_add_video;
	/**
	 * 视频容器
	 */
	private LinearLayout linearLayout_add;
	/**
	 * 视频封面
	 */
	private ImageView iv_video;
	/**
	 * 视频播放键
	 */
	private ImageView iv_play;
	/**
	 * 删除按钮
	 */
	private ImageView imageView_delete;
	/**
	 * 提交按钮
	 */
	private Button button_submit;
	/**
	 * 编辑框
	 */
	private EditText et_content;

	/**
	 * Content URI of the thumbnail saved into MediaStore after recording; it stays null when the
	 * insert fails, and submit then uploads the video without a cover.
	 */
	private Uri uri;

	/**
	 * Sent as the uid field of the post form.
	 */
	private String user_id = Constants.TEST_UID;
	/**
	 * 关联商品的：商品ID
	 */
	private String product_id = "";
	/**
	 * 要发布的类型 1=图片，2=视频
	 */
	private String type = "1";
	/**
	 * 小视频网络地址
	 */
	private String av_url = "";

	/**
	 * Read from the launching intent's topic_id extra, so it can be null; gethttp sends an empty
	 * string in that case.
	 */
	private String topic_id = "";
	/**
	 * 编辑框获取的值
	 */
	private String message = "";

	/**
	 * Sent unchanged as the data field of the post form; nothing in this class assigns it.
	 */
	private String data = "";

	/**
	 * Holds the local file path returned by the recorder until the video upload succeeds. Message
	 * 222 then replaces it with the server's pic value, which is what gethttp posts and what the
	 * success screen receives.
	 */
	private String video_path = "";

	/**
	 * Created on the main thread, so messages posted from the OkHttp callbacks are handled on the
	 * UI thread, where views can be touched. Codes: 1 post answer, 0 unparseable post answer, -1
	 * post network failure, 221 upload error, 222 video uploaded, 223 cover uploaded.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					getDialogHUB().dismiss();
					Bundle bundle = msg.getData();
					// The response was parsed in gethttp's callback and travels in the bundle. A
					// null means no usable data came back, and an is_status of 0 means the post
					// was refused, with the server's own message shown when present. Every branch
					// re-enables submit, which gethttp disabled.
					VideoTypeResponse videoResponse = (VideoTypeResponse) bundle.getSerializable("data");
					//判断是否为空
					if (videoResponse == null) {
						ToastUtils.showMessage(VideoReleaseActivity.this, "数据获取异常");
						button_submit.setEnabled(true);
						return;
					}
					//请求失败
					if (videoResponse != null && videoResponse.getIs_status() == 0) {
						if (videoResponse.getMessage() != null) {
							ToastUtils.showMessage(VideoReleaseActivity.this, videoResponse.getMessage());
						} else {
							ToastUtils.showMessage(VideoReleaseActivity.this, "视频发布失败");
						}
						button_submit.setEnabled(true);
						return;
					}
					button_submit.setEnabled(true);
					ToastUtils.showMessage(VideoReleaseActivity.this, "发布成功");
					// The success screen receives type 2, the server's post id, the uploaded video
					// address now held in video_path and the cover address in av_url.
					Intent intent = new Intent(VideoReleaseActivity.this, ReleaseSuccessActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("post_id", videoResponse.getPost_id());
					intent.putExtra("path", video_path);
					intent.putExtra("av_url", av_url);
					pushActivity(intent);
					finish();
				}
				break;
				case 0: {
					getDialogHUB().dismiss();
					button_submit.setEnabled(true);
					Toast.makeText(VideoReleaseActivity.this, "视频发布失败", Toast.LENGTH_SHORT).show();
				}
				break;
				case -1: {
					ToastUtils.showMessage(VideoReleaseActivity.this, "网络请求失败");
					button_submit.setEnabled(true);
					getDialogHUB().dismiss();
				}
				break;
				case 222: {
					// The video is now on the server; setting upVideo lets a later submit skip
					// straight to posting if this post attempt fails.
					video_path = (String) msg.obj;
					upVideo = true;
					gethttp();
				}
				break;
				case 223: {
					// The cover's server address becomes av_url. When submit started the cover
					// upload itself, the flag is cleared and the video upload follows, so the
					// chain runs cover, then video, then post.
					upPic = true;
					av_url = (String) msg.obj;
					if (uploadVideoAfterPic) {
						uploadVideoAfterPic = false;
						getUploadFile("2", video_path);
					}
				}
				break;
				case 221: {
					// Upload errors close the progress dialog but leave the flags unchanged, so
					// pressing submit again retries from the step that failed.
					getDialogHUB().dismiss();
					if (msg.obj != null) {
						ToastUtils.showMessage(VideoReleaseActivity.this, (String) msg.obj);
					}
				}
				break;
			}
		}

		;
	};
	/**
	 * 判断文件上传是否成功
	 */
	private boolean upPic = false;
	/**
	 * 封面上传完成后是否继续上传视频
	 */
	private boolean uploadVideoAfterPic = false;
	/**
	 * 视频是否已上传（video_path 已是网络地址），重新提交时直接发布
	 */
	private boolean upVideo = false;

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_release_video_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 申请的权限
	 */
	private String[] VIDEO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * 未被允许的权限列表
	 */
	private List<String> NO_VIDEO_PERMISSION = new ArrayList<>();

	/**
	 * Request code that onRequestPermissionsResult matches to recognise this activity's own
	 * permission request.
	 */
	private static final int REQUEST_CAMERA = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			// An empty result array, as delivered when the request is interrupted, counts as
			// refused because ALLOW starts false for zero length.
			boolean ALLOW = grantResults.length > 0;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					ALLOW = false;
					break;
				}
			}
			if (ALLOW) {
				Toast.makeText(this, "已授权", Toast.LENGTH_SHORT).show();
				// Request code 1 is the one onActivityResult treats as a finished recording.
				NavigationUtil.navigationToForResult(this, new Intent(this, RecordVideoActivity.class), 1);
			} else {
				showNormalDialog();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 检查是否有启动相机的权限
	 */
	private void checkCameraPermission() {
		// Below Android 6.0 permissions are granted at install time, so the recorder opens
		// directly. From 6.0 on, only the permissions still missing are requested; for example, if
		// only RECORD_AUDIO is denied, the array passed holds just that one entry.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//获取未被允许的权限
			for (int i = 0; i < VIDEO_PERMISSION.length; i++) {
				int checkSelfPermission = ContextCompat.checkSelfPermission(this, VIDEO_PERMISSION[i]);
				if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
					NO_VIDEO_PERMISSION.add(VIDEO_PERMISSION[i]);
				}
			}

			if (NO_VIDEO_PERMISSION.size() == 0) {
				//权限都已允许，直接录制视频
				NavigationUtil.navigationToForResult(this, new Intent(this, RecordVideoActivity.class), 1);
				return;
			}
			ActivityCompat.requestPermissions(this, NO_VIDEO_PERMISSION.toArray(new String[NO_VIDEO_PERMISSION.size()]), REQUEST_CAMERA);
		} else {
			NavigationUtil.navigationToForResult(this, new Intent(this, RecordVideoActivity.class), 1);
		}
	}

	private String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 由Uri查找绝对路径
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		// Resolves the file path by reading the DATA column of the given URI. Returns an empty
		// string for a null URI or when the query throws, and closes the cursor whenever one was
		// opened.
		if (contentUri == null) {
			return "";
		}
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static Uri geturi(Context context, Intent intent) {
		// For a file URI whose MIME type contains image/, looks the decoded path up in the
		// external images table and returns the matching content URI instead. Any other URI, or a
		// path with no row (index stays 0), is returned unchanged; when several rows match, the
		// last _ID read wins.
		Uri uri = intent.getData();
		String type = intent.getType();
		if (uri.getScheme().equals("file") && (type.contains("image/"))) {
			String path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = context.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
				Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
				int index = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					// set _id value
				}
				if (index == 0) {
					//do nothing
				} else {
					Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
					if (uri_temp != null) {

						uri = uri_temp;
						LogUtils.i("devuser", uri.toString());
					}
				}
			}
		}
		return uri;
	}

	private void initView() {
		// Can be null when the extra is absent.
		topic_id = getIntent().getStringExtra("topic_id");
		navigationController.setTitle("发布内容");
		imageView_delete = (ImageView) findViewById(R.id.imageView_delete);
		button_submit = (Button) findViewById(R.id.button_submit);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		linearLayout_add = (LinearLayout) findViewById(R.id.linearLayout_add);
		tv_add_video = (TextView) findViewById(R.id.tv_add_video);
		linearLayout_add.setOnClickListener(this);
		button_submit.setOnClickListener(this);
		imageView_delete.setOnClickListener(this);
	}

	private void showNormalDialog() {
		final AlertDialog.Builder normalDialog =
				new AlertDialog.Builder(VideoReleaseActivity.this);
		normalDialog.setTitle("提示");
		normalDialog.setMessage("启用相机失败，此功能无法使用，您可以前往应用权限设置中打开权限");
		normalDialog.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 显示
		normalDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			//成功
			case Activity.RESULT_OK: {
				switch (requestCode) {
					case 1:
						//录制视频回调
						video_path = data.getStringExtra("path");//视频路径
						// The frame is also saved into MediaStore so that a real file path can be
						// resolved for it and uploaded as the cover.
						LogUtils.i("devuser", "video:" + video_path);
						Bitmap videoThumbnail = getVideoThumbnail(video_path);
						iv_video.setImageBitmap(videoThumbnail);
						String srcImg = MediaStore.Images.Media.insertImage(getContentResolver(), videoThumbnail, null, null);
						uri = srcImg == null ? null : Uri.parse(srcImg);
						iv_play.setImageResource(R.mipmap.play);
						// A new recording resets all upload progress. The cover upload starts
						// right away with uploadVideoAfterPic false, so finishing it does not
						// start the video upload on its own.
						uploadVideoAfterPic = false;
						upPic = false;
						upVideo = false;
						if (uri != null) {
							getUploadFile("1", getRealPathFromUri(VideoReleaseActivity.this, uri));
						}
						tv_add_video.setVisibility(View.GONE);
						imageView_delete.setVisibility(View.VISIBLE);
						break;
				}


			}

		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			//删除视频
			case R.id.imageView_delete:
				//显示添加视频文案
				tv_add_video.setVisibility(View.VISIBLE);
				//恢复播放键和封面
				iv_play.setImageResource(R.mipmap.btn_video_nor);
				// Clearing video_path and av_url makes submit's checks treat the form as having no
				// video, and makes a click on the container start a new recording.
				iv_video.setImageResource(R.color.main_item_gray_spacing);
				av_url = "";
				video_path = "";
				break;
			//提交发布
			case R.id.button_submit:
		        // A video is required. Empty text with no video and text with no video are both
		        // rejected, so the steps below only run with a non-empty video_path.
		        message = et_content.getText().toString().trim();
				//内容和视频、图片至少添加一个
				if (message.length() == 0
						&& video_path.length() == 0) {
					ToastUtils.showMessage(this, "内容或图片至少添加一个");
					return;
				}
				//有内容但没有视频，提示用户选择视频
				if (message.length() > 0
						&& video_path.length() == 0) {
					ToastUtils.showMessage(this, "请选择要发布的视频");
					return;
				}
				//选择的图片和视频上传
				LogUtils.i("devuser", "video_path:" + video_path);
				// Resumes from the furthest finished step. If the video is already uploaded, the
				// post is sent at once; if only the cover is uploaded, the video upload starts.
				// Otherwise the cover is uploaded first when one exists, and its 223 message then
				// starts the video upload.
				if (upVideo) {
					gethttp();
				} else if (upPic) {
					LogUtils.i("devuser", "1video_path:" + video_path);
					getUploadFile("2", video_path);
				} else {
					//选择某个话题参与发布，图片为空
					if (video_path.length() == 0) {
						gethttp();
					} else {
						//图片不为空，视频上传
						LogUtils.i("devuser", "2video_path:" + video_path);
						if (uri == null) {
							getUploadFile("2", video_path);
						} else {
							//封面上传完成后再上传视频
							uploadVideoAfterPic = true;
							getUploadFile("1", getRealPathFromUri(VideoReleaseActivity.this, uri));
						}
					}
				}
				break;
			//选择视频
			case R.id.linearLayout_add:
				//已有视频时播放，否则录制
				if (!StringUtils.isEmpty(video_path)) {
					Intent playIntent;
					playIntent = new Intent(VideoReleaseActivity.this, PlayVideoActivity.class);
					LogUtils.e("video", video_path);
					playIntent.putExtra("videoFile", video_path);
					pushActivity(playIntent);
					return;
				} else {
					checkCameraPermission();
				}
				//调取相机拍视频
				break;
		}
	}

	/**
	 * 文件上传
	 */
	public void getUploadFile(final String type, String upload_path) {
		// Only the video upload shows the progress dialog; the cover upload after recording runs
		// without it, though its errors still call dismiss.
		if ("2".equals(type)) {
			getDialogHUB().showTransparentProgress("uploading...");
		}
		File file = new File(upload_path);
		//单位为MB
		long length = file.length() / 1024 / 1024;
		// The size is truncated to whole megabytes, so the limit only rejects files of 21 MB and
		// up. A 20.9 MB file gives 20 and passes; a 21.0 MB file gives 21 and is refused. The same
		// check applies to the cover image.
		Log.i("uploader", "length==" + length);
		if (length > 20) {
			ToastUtils.showMessage(this, "视频大小超过20M,请重新选择视频");
			getDialogHUB().dismiss();
			return;
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
		// Multipart form carrying the file under "file" and the type code, 1 for the cover and 2
		// for the video.
		MultipartBody multipartBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				//文件添加到请求里面
				.addFormDataPart("file", file.getName(), requestBody)
				.addFormDataPart("type", type)
				.build();
		Request request = new Request.Builder().url(Constants.QUAN_URL_BASE + "quan.php?mod=uploadFile").post(multipartBody).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				ToastUtils.showMessage(VideoReleaseActivity.this, "文件上传失败");
				// A failed cover upload clears upPic, so the next submit uploads the cover again
				// before the video.
				if ("1".equals(type)) {
					upPic = false;
				}
				getDialogHUB().dismiss();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Success means header.res_code is 0. body.pic then carries the stored file's
				// address for both types and goes to the handler as 223 for a cover or 222 for a
				// video. A non-zero code, a read error, or a missing body, header or pic field all
				// end in message 221.
				Log.i("uploader:", "msg===" + response.message());
				try {
					String json = response.body().string();
					Log.i("uploader:", "msg===" + response.message() + "上传文件json===" + json);
					JSONObject jsonObject = new JSONObject(json);
					JSONObject body = jsonObject.getJSONObject("body");
					JSONObject header = jsonObject.getJSONObject("header");
					Log.i("uploader:", "pic======" + body.getString("pic"));
					int res_code = header.getInt("res_code");
					if (res_code == 0) {
						if ("1".equals(type)) {
							Message message = new Message();
							message.what = 223;
							message.obj = body.getString("pic");
							handler.sendMessage(message);
						} else if ("2".equals(type)) {
							Message message = new Message();
							message.what = 222;//刷新后台发布接口
							message.obj = body.getString("pic");
							handler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 221;
						message.obj = "文件上传失败";
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					ToastUtils.showMessage(VideoReleaseActivity.this, "文件上传失败");
					Message message = new Message();
					message.what = 221;
					handler.sendMessage(message);
					e.printStackTrace();
				} catch (JSONException e) {
					ToastUtils.showMessage(VideoReleaseActivity.this, "文件上传失败");
					Message message = new Message();
					message.what = 221;
					handler.sendMessage(message);
					e.printStackTrace();
				}

			}
		});
	}

	public Bitmap getVideoThumbnail(String videoPath) {
		// Returns null when the retriever throws, for example on an unreadable path; calling
		// getFrameAtTime with no time lets the retriever choose the frame.
		Bitmap bitmap = null;
		try {
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mediaMetadataRetriever.setDataSource(VideoReleaseActivity.this, Uri.parse(videoPath));
			} else {
				mediaMetadataRetriever.setDataSource(videoPath);
			}
			bitmap = mediaMetadataRetriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 添加相关用户参数
	 */
	public void gethttp() {

		// Disabled so the post cannot be sent twice; the handler branches for codes 1, 0 and -1
		// all enable it again.
		button_submit.setEnabled(false);
		String img_path = video_path;
		/**
		 * 视频的路径为空或者图片为空和图片不为空（type为1时），后台做区别处理
		 */
		if (StringUtils.isEmpty(video_path)) {

		}
		OkHttpClient okHttpClient = new OkHttpClient();
		// type is 2 whenever a video address is present and 1 otherwise. pic carries the video
		// address, and av_url carries the cover address, which stays empty if no cover was
		// uploaded.
		FormBody body = new FormBody.Builder()
				.add("mod", "apiAddPost")
				.add("uid", user_id)
				.add("type", StringUtils.isEmpty(img_path) ? "1" : "2")
				.add("pic", img_path)
				.add("product_id", product_id)
				.add("av_url", av_url)
				.add("topic_id", StringUtils.isEmpty(topic_id) ? "" : topic_id)
				.add("message", message)
				.add("data", data)
				.build();
		Request.Builder requestBuilder = new Request.Builder()
				.url(Constants.QUAN_URL_BASE + "quan.php?mod=apiAddPost&msg=").post(body);
		Call call = okHttpClient.newCall(requestBuilder.build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A transport failure becomes message -1, which shows a toast, re-enables submit
				// and closes the dialog.
				LogUtils.i("video_onFailure", e.getMessage());
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// The raw body passes through BaseJsonDataUtil.getJsonData before Gson maps it
					// to VideoTypeResponse. Any exception here, including a null body, becomes
					// message 0 instead of escaping the callback thread.
					String json = BaseJsonDataUtil.getJsonData(response.body().string());
					Log.i("http=", "json===" + json);
					VideoTypeResponse videoResponse = GsonFactory.getInstanceByJson(VideoTypeResponse.class, json);
					Message message = new Message();
					Bundle bundle;
					bundle = new Bundle();
					bundle.putSerializable("data", videoResponse);
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		});
	}
}
