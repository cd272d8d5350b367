/*
 * Lets the user pick up to nine pictures, tag them in PhotoProcessActivity, add text and publish
 * them as a post. Picked pictures arrive through the launch intent or onActivityResult and are
 * shown in a grid whose last tile is an add tile while fewer than nine pictures are held. On
 * submit, getUploadFile uploads the pictures one at a time. Each success calls addPostObject to
 * record the returned url with the picture's tags and size, then starts the next upload; after the
 * last one gethttp sends the whole post as a form. pathList, widthHeightList and
 * PhotoProcessActivity's static label view lists are all read by the same picture index, so they
 * must stay in step.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.PhotoGridAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.imageselector.GlideLoader;
import com.dorvino.pelvavik.quanzi.imageselector.ImageConfig;
import com.dorvino.pelvavik.quanzi.imageselector.ImageSelector;
import com.dorvino.pelvavik.quanzi.model.TagItemVo;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.PhotoResponse;
import com.dorvino.pelvavik.quanzi.model.response.UploadFileResponse;
import com.dorvino.pelvavik.quanzi.model.response.WidthHeight;
import com.dorvino.pelvavik.quanzi.ui.stickercamera.PhotoProcessActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.blankj.utilcode.util.KeyboardUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布图片界面
 */
public class PictureReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ImageSelector, passed in through imageConfig; its result is handled by the
     * REQUEST_CODE branch of onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Request code for editing pictures in PhotoProcessActivity; that result replaces the whole
     * picture list in onActivityResult.
     */
    public static final int REQUEST_SINGLE = 0x5B;
    /**
     * Static, so it keeps the position of the picture last opened for editing across instances; it
     * is set just before PhotoProcessActivity starts.
     */
    public static int edit_index;

    private EditText et_content;
    private LinearLayout linearLayout_content;
    private Button button_submit;

    private GridView gridView;

    private ServerDao serverDao;

    private PhotoGridAdapter photoGridAdapter;

    ImageConfig imageConfig;
    /**
     * Tags returned with the latest result; they are attached only to the picture at index, not to
     * every picture.
     */
    private ArrayList<TagItemVo> tags = new ArrayList<>();
    /**
     * Position in pathList of the picture the latest returned tags belong to; it defaults to 0
     * when the extra is missing.
     */
    private int index = 0;
    /**
     * Pictures in upload order; the same position indexes widthHeightList, the data entries and
     * the static label view lists read in addPostObject.
     */
    private ArrayList<PhotoResponse> pathList = new ArrayList<>();
    /**
     * Pixel width and height of each picture in pathList, in the same order; getBitmapWH creates
     * and refills it.
     */
    private List<WidthHeight> widthHeightList;
    /**
     * Local paths of the pictures shown in the grid, kept parallel to it; onClick only tests its
     * size to see whether any picture is present.
     */
    List<String> strings = new ArrayList<>();
    /**
     * Uploaded picture urls joined by "|"; getUploadFile builds it up and each submit resets it.
     */
    private String pic = "";
    private String user_id = Constants.TEST_UID;
    private String product_id = "";
    /**
     * Post type sent by gethttp; the uploads pass their own type argument.
     */
    private String type = "1";
    /**
     * Url of the most recently uploaded picture; after the last upload it holds the last picture's
     * url, which is handed to the success screen as "path".
     */
    private String av_url = "";
    private String topic_id = "";
    private String message = "";
    /**
     * One JSON text per uploaded picture, in upload order; gethttp parses these back into objects.
     */
    private List<String> data = new ArrayList<>();

    /**
     * Builds the record for the picture at index once it is uploaded. Each of its tags becomes an
     * object with title, type, product id, position and a reverse flag, and the array is stored in
     * data together with picUrl and the picture's size. It also collects tag product ids into
     * product_id, newest first: ids "7" then "9" give "9|7". It reads widthHeightList at index, so
     * getBitmapWH must already have run for the current pathList.
     */
    private void addPostObject(String picUrl, int index) {
        JSONArray array = new JSONArray();
        // A picture without tags still gets an entry, with an empty tag array.
        if (pathList.get(index).getTags() != null && pathList.get(index).getTags().size() != 0) {
            for (int i = 0; i < pathList.get(index).getTags().size(); i++) {
                TagItemVo tagItemVo = pathList.get(index).getTags().get(i);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("title", tagItemVo.getName());
                    jsonObject.put("type", tagItemVo.getType());
                    Log.i("lsw:", "type==" + tagItemVo.getType());
                    jsonObject.put("productid", tagItemVo.getId());

                    // Tags without a product id add nothing. product_id keeps growing across all
                    // pictures of one submit until onClick clears it.
                    if (!StringUtils.isEmpty(tagItemVo.getId())) {
                        if (StringUtils.isEmpty(product_id)) {
                            product_id = tagItemVo.getId();
                        } else {
                            product_id = tagItemVo.getId() + "|" + product_id;
                        }
                    }
                    jsonObject.put("lnx", tagItemVo.getLnx());
                    jsonObject.put("lny", tagItemVo.getLny());

                    // The flag comes from the i-th label view in PhotoProcessActivity's list for
                    // this picture, and a label not facing left counts as reversed. Lists exist
                    // for positions 0 to 8, matching the nine picture limit; any other index
                    // leaves the flag false. The i-th label view must belong to the i-th tag.
                    boolean isReverse = false;
                    switch (index) {
                        case 0:
                            if (PhotoProcessActivity.labelViews1.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 1:
                            if (PhotoProcessActivity.labelViews2.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 2:
                            if (PhotoProcessActivity.labelViews3.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 3:
                            if (PhotoProcessActivity.labelViews4.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 4:
                            if (PhotoProcessActivity.labelViews5.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 5:
                            if (PhotoProcessActivity.labelViews6.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 6:
                            if (PhotoProcessActivity.labelViews7.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 7:
                            if (PhotoProcessActivity.labelViews8.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                        case 8:
                            if (PhotoProcessActivity.labelViews9.get(i).getTagInfo().isLeft()) {
                                isReverse = false;
                            } else {
                                isReverse = true;
                            }
                            break;
                    }

                    jsonObject.put("isReverse", isReverse);

                    LogUtils.e("qizfeng", "X:" + tagItemVo.getLnx() + ",Y:" + tagItemVo.getLny());

                    array.put(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Stored as text. gethttp parses each entry back into a JSONObject, and an entry that does
        // not parse is dropped there.
        data.add("{\"pic\":\"" + picUrl + "\"," + "\"tags\":" + array.toString() + ",width:" + widthHeightList.get(index).getWidth() + ",height:" + widthHeightList.get(index).getHeight() + "}");

        LogUtils.e("qizfeng", "addPostObject:" + data);

    }


    /**
     * Refills widthHeightList with the pixel size of each file in pathList, in the same order,
     * replacing earlier entries. Each bitmap is decoded only to read its size and is recycled at
     * once to free its memory. Every path must decode to a bitmap.
     */
    private void getBitmapWH(ArrayList<PhotoResponse> pathList) {
        if (widthHeightList == null) {
            widthHeightList = new ArrayList<>();
        }
        widthHeightList.clear();
        for (int i = 0; i < pathList.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(i).getNewurl());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            WidthHeight widthHeight = new WidthHeight();
            widthHeight.setHeight(height);
            widthHeight.setWidth(width);
            widthHeightList.add(widthHeight);

            bitmap.recycle();
        }
    }

    /**
     * Sets up the shared top bar: it hides both right-hand images, sets the title and routes the
     * back button to onClick, which finishes the activity.
     */
    private void initActionBar() {
        View view = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageButton btn_back = (ImageButton) view.findViewById(R.id.btn_back);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        ImageView iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);
        TextView textView_count = (TextView) view.findViewById(R.id.textView_count);

        iv_right.setVisibility(View.GONE);
        iv_title_right.setVisibility(View.GONE);
        tv_title.setText("发布内容");
        btn_back.setOnClickListener(this);
    }

    /**
     * requestPermissions in the click handler below is an API 23 call, which is why the lint check
     * is suppressed.
     */
    @SuppressLint("NewApi")
    private void initData() {
        // gridView must already be found by onCreate, because this method sets the adapter on it.
        // The adapter starts with a single add tile.
        serverDao = new ServerDaoImpl(this);
        photoGridAdapter = new PhotoGridAdapter(this);
        float image_dimens = getResources().getDimension(R.dimen.db_5);
        // The photo size is nine times the db_5 dimension (6 + 3).
        photoGridAdapter.setPhotoSize(4, (int) (image_dimens * 6 + image_dimens * 3));
        photoGridAdapter.setShowMinus(true);
        photoGridAdapter.setOnMinusClickListener(new PhotoGridAdapter.OnPhotoMunisClickListener() {
            @Override
            public void onItemClick(PhotoResponse imageBean, int position) {
                // Removes the picture at position and keeps strings, pathList and the selector's
                // own path list in step at that position. The grid lacks an add tile only when it
                // was full, so an add tile is appended if the new last item has a url. With nine
                // pictures, removing one leaves eight and brings the tile back. With five pictures
                // plus the tile, the last item is still the tile and nothing is added.
                photoGridAdapter.remove(position);
                int size = photoGridAdapter.getCount();
                if (size > 0) {
                    PhotoResponse photoResponse = (PhotoResponse) photoGridAdapter.getItem(size - 1);
                    strings.remove(position);
                    if (tags != null && tags.size() > 0) {
                        tags.remove(pathList.get(position));
                    }
                    pathList.remove(position);
                    if (imageConfig.getPathList().size() > 0) {
                        imageConfig.getPathList().remove(position);
                    }

                    if (!TextUtils.isEmpty(photoResponse.getNewurl())) {
                        photoGridAdapter.add(new PhotoResponse(null, R.mipmap.add_photo1));
                    }
                }
            }
        });
        photoGridAdapter.add(new PhotoResponse(null, R.mipmap.add_photo1));
        photoGridAdapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onItemClick(View view, PhotoResponse imageBean, int photoIndex) {
                // Tiles with a url are pictures and open the editor with the whole list and the
                // tapped position. The add tile has no url and opens the picker.
                if (!TextUtils.isEmpty(imageBean.getNewurl())) {//编辑图片
                    edit_index = photoIndex;
                    Intent intent = new Intent(PictureReleaseActivity.this, PhotoProcessActivity.class);
                    intent.putExtra("images", pathList);
                    intent.putExtra("index", photoIndex);
                    intent.putExtra("imageConfig", imageConfig);
                    NavigationUtil.navigationToForResult(PictureReleaseActivity.this, intent, REQUEST_SINGLE);
                } else {
                    // All three permissions must be held. If any is missing, all three are
                    // requested under code 0x02, and onRequestPermissionsResult answers that by
                    // opening the picker.
                    if (ContextCompat.checkSelfPermission(PictureReleaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(PictureReleaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(PictureReleaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        /*申请权限*/
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 0x02);
                    } else {
                        ImageSelector.open(PictureReleaseActivity.this, imageConfig);   // 开启图片选择器
                    }
                }
            }
        });
        gridView.setAdapter(photoGridAdapter);
    }

    private void initView() {
        // The topic id comes only from the launch intent and is sent with the post in gethttp.
        topic_id = getIntent().getStringExtra("topic_id");
        LogUtils.e("topic_id", "3:" + topic_id);
        linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
        navigationController.hideNavigation(true);
        button_submit = (Button) findViewById(R.id.button_submit);
        et_content = (EditText) findViewById(R.id.et_content);

        linearLayout_content.setOnClickListener(this);

        // Multi-select with at most nine pictures, which matches the nine label view lists read in
        // addPostObject; the result comes back under REQUEST_CODE.
        imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                //  状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.white))
                //  标题栏背景色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体颜色
                .titleSubmitTextColor(getResources().getColor(R.color.common_txt_color))
                // 标题字体颜色
                .titleTextColor(getResources().getColor(R.color.common_txt_color))
                // 多选模式
                .mutiSelect()
                // 多选模式下 可同时选择的最大项
                .mutiSelectMaxSize(9)
                // 上次选中的图片
                .pathList(pathList)
                // 文件夹路径
                .filePath("/lemaquan/Pictures")
                // 显示拍照按钮
                .showCamera()
                // 请求码
                .requestCode(REQUEST_CODE)
                // 构建imageConfig
                .build();
        button_submit.setOnClickListener(this);

        // The launch intent may carry a list of pictures that are already picked and tagged.
        // Without it, the grid keeps only the add tile from initData.
        pathList = getIntent().getParcelableArrayListExtra("select_result");
        tags = getIntent().getParcelableArrayListExtra("tags");
        index = getIntent().getIntExtra("index", 0);
        strings = new ArrayList<>();
        if (pathList != null && pathList.size() > 0) {
            // The tags belong only to the picture at index. Sizes are read now because
            // addPostObject needs them after each upload.
            pathList.get(index).setTags(tags);
            getBitmapWH(pathList);
            int count = photoGridAdapter.getCount();
            // Drops the add tile added by initData, rebuilds the grid from pathList, and adds the
            // tile back only while fewer than nine pictures are shown. Eight pictures give nine
            // tiles; nine pictures give nine tiles with no add tile.
            photoGridAdapter.remove(count - 1);
            photoGridAdapter.clearList();
            for (PhotoResponse filePath : pathList) {
                photoGridAdapter.add(filePath);
                strings.add(filePath.getNewurl());
            }

            if (photoGridAdapter.getCount() < 9) {
                photoGridAdapter.add(new PhotoResponse(null, R.mipmap.add_photo1));
            }
            // Setting the adapter again makes the grid redraw from the rebuilt list.
            gridView.setAdapter(photoGridAdapter);
        }
    }

    //网络请求
    public void getUploadFile(final String type, final List<PhotoResponse> pathList, final int index) {
        // Uploads the picture at index as multipart form data and, on success, chains the upload
        // of index + 1, so the pictures go up strictly one after another in pathList order. The
        // progress dialog is shown only for the first picture. It is dismissed after the last one,
        // on any error, or after a network failure.
        File file = new File(pathList.get(index).getNewurl());
        Log.i("lsw", "filelenght==" + file.length());
        if (index == 0) {
            getDialogHUB().showTransparentProgress("loading...");
        }
        OkHttpClient client = new OkHttpClient();

        //使用okhttp上传图片需要创建一个多部件的请求体
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("type", type)
                .build();
        Request request = new Request.Builder()
                .url(Constants.QUAN_URL_BASE + "quan.php?mod=uploadFile").post(requestBody)
                .build();

        // enqueue runs its callbacks on an OkHttp worker thread, so onResponse hands its UI work
        // to runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload ends the chain. Nothing recorded so far in pic or data is sent.
                ToastUtils.showMessage(PictureReleaseActivity.this, "图片上传失败,请重新发布");
                getDialogHUB().dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                UploadFileResponse parsedResponse = null;
                try {
                    // Any reading or parsing failure leaves the response null, which the UI step
                    // then treats as a failed upload.
                    String json = response.body().string();
                    Log.i("mylog", "JSON==" + json);
                    parsedResponse = GsonFactory.getInstanceByJson(UploadFileResponse.class, json);
                } catch (Exception e) {
                    e.printStackTrace();
                    parsedResponse = null;
                }
                final UploadFileResponse uploadFileResponse = parsedResponse;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compared with the field list; when the chain starts from onClick, that
                        // list holds the same pictures as the pathList argument.
                        if (index == PictureReleaseActivity.this.pathList.size() - 1) {
                            getDialogHUB().dismiss();
                        }
                        if (uploadFileResponse == null || uploadFileResponse.header == null) {
                            getDialogHUB().dismiss();
                            ToastUtils.showMessage(PictureReleaseActivity.this, "图片上传失败,请重新发布");
                            return;
                        }
                        // res_code 0 and 1 both count as success. Any other code ends the chain
                        // with no message and no post.
                        if (uploadFileResponse.header.res_code == 0 || uploadFileResponse.header.res_code == 1) {
                            addPostObject(uploadFileResponse.getBody().getPic(), index);
                            // Example with three pictures that return urls a, b and c: after the
                            // first two, pic is "a|b|"; the last adds "c" to give "a|b|c", and
                            // only then is the post sent. An empty url in the middle is left out
                            // of pic, but addPostObject has already recorded it.
                            if (index < PictureReleaseActivity.this.pathList.size() - 1) {
                                if (!StringUtils.isEmpty(uploadFileResponse.getBody().getPic())) {
                                    pic = pic + uploadFileResponse.getBody().getPic() + "|";
                                }
                                av_url = uploadFileResponse.getBody().getPic();
                                getUploadFile(type, pathList, index + 1);
                            } else {
                                pic = pic + uploadFileResponse.getBody().getPic();
                                av_url = uploadFileResponse.getBody().getPic();
                                getDialogHUB().dismiss();
                                message = et_content.getText().toString().trim();
                                // With no text and an empty pic, nothing is posted.
                                if (message.length() == 0 && pic.length() == 0) {
                                    ToastUtils.showMessage(PictureReleaseActivity.this, "内容或图片至少添加一个");
                                } else {
                                    gethttp();
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    public void gethttp() {
        // Sends the text, the joined picture urls, the product ids and the per-picture data
        // entries as one form. Submit stays disabled while the request runs so the post cannot be
        // sent twice, and every outcome enables it again.
        getDialogHUB().showTransparentProgress("loading...");
        button_submit.setEnabled(false);

        product_id = product_id.substring(0, product_id.length());
        JSONArray jsonArray = new JSONArray();

        // Each data text is parsed back into an object. One that fails to parse is skipped, and
        // the rest are still sent.
        for (int i = 0; i < data.size(); i++) {
            try {
                jsonArray.put(new JSONObject(data.get(i)));
                LogUtils.e("qizfeng", "data:" + jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OkHttpClient client = new OkHttpClient();
        // topic_id is sent as an empty string when the launch intent gave none.
        FormBody body = new FormBody.Builder()
                .add("type", type)
                .add("uid", user_id)
                .add("pic", pic)
                .add("topic_id", StringUtils.isEmpty(topic_id) ? "" : topic_id)
                .add("message", message)
                .add("product_id", product_id)
                .add("data", jsonArray.toString())
                .build();
        Log.i("http=", "type=" + type + "uid=" + user_id + "pic=" + pic + "topic_id=" + (StringUtils.isEmpty(topic_id) ? "" : topic_id) + "message=" + message + "product_id=" + product_id + "data=" + jsonArray.toString());
        Request request = new Request.Builder().url(Constants.QUAN_URL_BASE + "quan.php?mod=apiAddPost&msg=")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(PictureReleaseActivity.this, "网络请求失败");
                        getDialogHUB().dismiss();
                        button_submit.setEnabled(true);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body goes through BaseJsonDataUtil.getJsonData before Gson parses it; a null
                // result means the server gave nothing usable.
                String body = response.body().string();
                final String jsonData = BaseJsonDataUtil.getJsonData(body);
                Log.i("http=", "body===" + body);
                final DialogResponse dialog = GsonFactory.getInstanceByJson(DialogResponse.class, jsonData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialogHUB().dismiss();
                        if (dialog == null) {
                            button_submit.setEnabled(true);
                            ToastUtils.showMessage(PictureReleaseActivity.this, "网络请求失败");
                            return;
                        }
                        if (dialog != null) {
                            // Only is_status 0 with a message counts as a refusal. is_status 0
                            // without a message falls through to the success path.
                            if (dialog.getIs_status() == 0) {
                                if (dialog.getMessage() != null) {
                                    button_submit.setEnabled(true);
                                    ToastUtils.showMessage(PictureReleaseActivity.this, dialog.getMessage());
                                    return;
                                }
                            }
                        }
                        // On success, the static label view lists of PhotoProcessActivity are
                        // emptied so the next post starts with none. The success screen then opens
                        // with the last picture's url and the new post id, and this screen closes.
                        button_submit.setEnabled(true);
                        PhotoProcessActivity.labelViews1.clear();
                        PhotoProcessActivity.labelViews2.clear();
                        PhotoProcessActivity.labelViews3.clear();
                        PhotoProcessActivity.labelViews4.clear();
                        PhotoProcessActivity.labelViews5.clear();
                        PhotoProcessActivity.labelViews6.clear();
                        PhotoProcessActivity.labelViews7.clear();
                        PhotoProcessActivity.labelViews8.clear();
                        PhotoProcessActivity.labelViews9.clear();
                        ToastUtils.showMessage(PictureReleaseActivity.this, "发布成功");
                        Intent intent = new Intent(PictureReleaseActivity.this, ReleaseSuccessActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("path", av_url);
                        intent.putExtra("post_id", dialog.getPost_id());
                        pushActivity(intent);
                        finish();
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both result kinds replace pathList with the returned list and rebuild the grid the same
        // way initView does. Only the picker result recomputes widthHeightList. If a picker result
        // holds a picture without a path, the method returns before the sizes and the grid are
        // updated, while pathList, tags and index already hold the new values.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SINGLE) {
                pathList = data.getParcelableArrayListExtra("select_result");
                tags = data.getParcelableArrayListExtra("tags");
                index = data.getIntExtra("index", 0);
                if (pathList.size() > 0) {
                    pathList.get(index).setTags(tags);
                }
                strings = new ArrayList<>();
                if (pathList != null && pathList.size() > 0) {
                    int count = photoGridAdapter.getCount();
                    photoGridAdapter.remove(count - 1);
                    photoGridAdapter.clearList();
                    for (PhotoResponse filePath : pathList) {
                        photoGridAdapter.add(filePath);
                        strings.add(filePath.getNewurl());
                    }
                    if (photoGridAdapter.getCount() < 9) {
                        photoGridAdapter.add(new PhotoResponse(null, R.mipmap.add_photo1));
                    }
                    gridView.setAdapter(photoGridAdapter);
                }
            } else {
                switch (requestCode) {
                    case REQUEST_CODE:  //选择拍照或图片库
                        pathList = data.getParcelableArrayListExtra("select_result");
                        tags = data.getParcelableArrayListExtra("tags");
                        index = data.getIntExtra("index", 0);
                        // Every returned picture needs a path, because getBitmapWH decodes each
                        // one.
                        for (int i = 0; i < pathList.size(); i++) {
                            String url = pathList.get(i).getNewurl();
                            if (url == null) {
                                Log.i("lsw", "null==" + i);
                                return;
                            }
                        }
                        getBitmapWH(pathList);

                        if (pathList.size() > 0) {
                            pathList.get(index).setTags(tags);
                        }
                        strings = new ArrayList<>();
                        if (pathList != null && pathList.size() > 0) {
                            int count = photoGridAdapter.getCount();
                            photoGridAdapter.remove(count - 1);
                            photoGridAdapter.clearList();
                            for (PhotoResponse filePath : pathList) {
                                photoGridAdapter.add(filePath);
                                strings.add(filePath.getNewurl());
                            }
                            if (photoGridAdapter.getCount() < 9) {
                                photoGridAdapter.add(new PhotoResponse(null, R.mipmap.add_photo1));
                            }
                            gridView.setAdapter(photoGridAdapter);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        new Intent();
        // Tapping the content area hides the keyboard, back closes the screen, and submit starts
        // the upload chain or, when there are no pictures, posts the text only.
        int id = v.getId();
        if (id == R.id.linearLayout_content) {
            KeyboardUtils.hideSoftInput(this);
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.button_submit) {
            message = et_content.getText().toString().trim();
            // The check uses strings, the paths shown in the grid; text alone or pictures alone is
            // enough.
            if (message.length() == 0 && strings.size() == 0) {
                ToastUtils.showMessage(this, "内容和图片不能同时为空");
            } else {
                // A new submit starts the picture list afresh, so a retry does not repeat the
                // pictures of the earlier attempt.
                pic = "";
                // addPostObject fills product_id and data during uploads, so they are cleared here
                // too; otherwise a retry would send the ids and entries twice.
                product_id = "";
                data.clear();
                // pathList is null when neither the launch intent nor a result supplied a list,
                // and then only the text is posted.
                if (pathList != null) {
                    if (pathList.size() > 0) {
                        // Uploads use type "2", while the post itself is sent with type "1".
                        getUploadFile("2", pathList, 0);
                    } else {
                        gethttp();
                    }
                } else {
                    gethttp();
                }
            }
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_release_picture_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gridView must be found before initData sets its adapter. initData must run before
        // initView, which rebuilds that adapter from the intent's pictures.
        gridView = (GridView) findViewById(R.id.gridView);
        initData();
        initView();
        initActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the first
            // permission in the request.
            case 0x02:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*同意*/
                    ImageSelector.open(PictureReleaseActivity.this, imageConfig);   // 开启图片选择器
                } else {
                    /*拒绝*/
                    ToastUtils.showMessage(this, "您已拒绝了权限");
                }
                break;
            default:
                break;
        }
    }
}
