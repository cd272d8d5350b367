/*
 * Shows one post with its pictures and product tags, or its video cover, above a paged and
 * threaded comment list, and lets the user comment, reply, like, follow the author, delete their
 * own post or comments, and share. onCreate reads post_id, iscomment and position from the intent,
 * builds the views, then loadData fetches the post details; those fill the header and start
 * loadShareInfo. Comments arrive page by page through getCommentList, which flattens each reply
 * tree with Comment before giving the rows to CommentAdapter. Several fields are shared across
 * callbacks: page drives both requests, to_comment_id/toid/huifuname hold the current reply
 * target, and Constants.TEST_UID (refreshed in onResume) decides ownership and login checks.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.AttentionAdapter;
import com.dorvino.pelvavik.quanzi.adapter.CommentAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.TagItemVo;
import com.dorvino.pelvavik.quanzi.model.response.CommentListResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.PostDetailsResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.ninegridimageview.Image;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.LabelView;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.MyHighlightView;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.MyImageViewDrawableOverlay;
import com.dorvino.pelvavik.quanzi.stickercamera.util.EffectUtil;
import com.dorvino.pelvavik.quanzi.ui.LeGroupFragment;
import com.dorvino.pelvavik.quanzi.ui.dialog.DeletePictureDialog;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.PubDialogUtil;
import com.dorvino.pelvavik.quanzi.ui.dialog.ShareDialog;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.blankj.utilcode.util.KeyboardUtils;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements AttentionAdapter.AdapterRefresh so that CommentAdapter can call Refresh when a reply
 * control inside a row is tapped; every click listener in this screen is routed through the single
 * onClick below.
 */
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener, AttentionAdapter.AdapterRefresh {
    private PtrFrameLayout ptrFrameLayout;
    private ServerDao serverDao;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_comment_count;
    private TextView tv_title;
    private ImageView iv_zan;
    private LinearLayout ll_isshangping;
    private LinearLayout ll_attention;
    private LinearLayout linearLayout_picture;
    private LinearLayout linearLayout_goods;
    private ListView lv_comment;
    private Button button_submit;
    private EditText et_content;
    private CommentAdapter mAdapter;
    /**
     * Reply target sent as to_comment_id: "0" means a top-level comment. A tapped row or Refresh
     * sets it to that comment's id, and hiding the keyboard resets it to "0".
     */
    private String to_comment_id = "0";
    /**
     * Intent flag; "1" makes the first successful loadData focus the input and open the keyboard.
     * It is then set to "10" so that later reloads do not open it again. It may be null when the
     * extra is absent.
     */
    private String iscomment = "0";
    /**
     * User id sent as to_uid and used as the follow target. loadData sets it to the post author,
     * tapping a comment sets it to that commenter, and whichever happened last is what getFollow
     * and getSubmitComment use.
     */
    private String toid;
    private TextView tv_attention;
    private TextView tv_attenti;
    private TextView tv_tag;
    private TextView tv_praise_num;
    private PubDialogUtil dialogUtil;
    private RelativeLayout relativeLayout;
    /**
     * Stays false until et_content first gains focus; the global layout listener ignores every
     * layout pass before that.
     */
    private boolean init;
    private TextView tv_delete;
    private TextView tv_cancel;
    LinearLayout linearLayout_layout;
    private DeletePictureDialog deletePictureDialog;
    private LinearLayout linearLayout_content;
    TextView textView_qq;
    TextView textView_weixin;
    TextView textView_circle;
    TextView textView_zone;
    TextView textView_weibo;
    ShareDialog shareDialog;
    /**
     * List position passed in by the caller and returned in the result intent after the post is
     * deleted; -1 when the caller gave none.
     */
    private int position = -1;
    private String topic_id = "";
    private String title = "";
    /**
     * Name shown in the reply hint while a reply is pending; it is cleared when the keyboard
     * hides.
     */
    private String huifuname;
    private TextView tv_delect;
    private View view;
    /**
     * Last keyboard state seen by the layout listener, so the controls are swapped only on a
     * change and not on every layout pass.
     */
    private boolean keyisshow;
    private View header;
    /**
     * Pixel margin on each side of the media: image width is screen width minus twice this, and
     * label x positions are shifted right by it.
     */
    private int leftPadding = 15;
    private String post_id;
    /**
     * Starts as an empty response so share taps made before loadShareInfo succeeds still have an
     * object to read; it is replaced only on a code-0 reply.
     */
    private ShareInfoResponse shareInfo = new ShareInfoResponse();
    /**
     * Set to 1–5 when a share target is tapped; onResume uses a nonzero value to close the share
     * dialog when the user returns from sharing.
     */
    private int share = 0;

    /**
     * Overlay callback set: only a LabelView click does anything, opening the product page for the
     * label's sku through UrlParser; the other events are logged or ignored.
     */
    private MyImageViewDrawableOverlay.OnDrawableEventListener wpEditListener = new MyImageViewDrawableOverlay.OnDrawableEventListener() {
        @Override
        public void onClick(MyHighlightView view) {
            Log.i("http=", "MyHighlightView==");
        }

        @Override
        public void onClick(LabelView label) {
            Log.i("http=", "label.getSku()==" + label.getSku());
            // Any exception from the URL parser is printed and swallowed, so a failed navigation
            // just leaves the user on this screen.
            try {
                UrlParser.getInstance().parser(PictureDetailActivity.this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity&INTENT_PRODUCT_SKU_BUNDLE=" + label.getSku());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDown(MyHighlightView view) {
        }

        @Override
        public void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus) {
        }

        @Override
        public void onMove(MyHighlightView view) {
        }
    };

    /**
     * 获取状态栏高度（可见区域顶部）
     */
    private float getSystemBarHeight() {
        // Reads the visible display frame of the decor view; its top edge, in pixels, is what the
        // method returns.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Configures the custom top bar and reads the intent extras. It must run before initView,
     * because initView calls loadData, which sends post_id.
     */
    private void initActionBar() {
        navigationController.hideNavigation(true);
        View actionBarView = findViewById(R.id.il_topbar);
        tv_title = (TextView) actionBarView.findViewById(R.id.tv_title);
        ImageButton btn_back = (ImageButton) actionBarView.findViewById(R.id.btn_back);
        ImageView iv_right = (ImageView) actionBarView.findViewById(R.id.iv_right);
        ImageView iv_title_right = (ImageView) actionBarView.findViewById(R.id.iv_title_right);//分享按钮
        TextView textView_count = (TextView) actionBarView.findViewById(R.id.textView_count);
        // Both right-hand icons are made visible and routed to onClick: iv_right finishes the
        // screen and iv_title_right opens the share dialog.
        iv_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.btn_house_black_nor);
        iv_title_right.setImageResource(R.mipmap.btn_share_black_nor);
        btn_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        // Title starts empty; loadData sets it once the post type is known.
        tv_title.setText("");
        btn_back.setOnClickListener(this);
        if (getIntent() != null) {
            // post_id is whatever the caller passed, and every request in this class sends it
            // unchanged.
            post_id = getIntent().getStringExtra("post_id");
            iscomment = getIntent().getStringExtra("iscomment");
            position = getIntent().getIntExtra("position", -1);
        }
    }

    /**
     * Builds the header and the comment list, wires every listener, and starts the first loadData
     * behind a transparent progress view.
     */
    private void initView() {
        dialogUtil = new PubDialogUtil(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        button_submit = (Button) findViewById(R.id.button_submit);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Header is inflated without a parent and added as the list's header view. List position 0
        // is therefore the header, and adapter item i appears at list position i + 1, which is why
        // the item listeners subtract 1.
        header = LayoutInflater.from(this).inflate(R.layout.include_picture_detail_header_layout, null);
        ll_attention = (LinearLayout) header.findViewById(R.id.ll_attention);
        iv_photo = (ImageView) header.findViewById(R.id.iv_photo);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_age = (TextView) header.findViewById(R.id.tv_age);
        tv_attention = (TextView) header.findViewById(R.id.tv_attention);
        tv_content = (TextView) header.findViewById(R.id.tv_content);
        tv_tag = (TextView) header.findViewById(R.id.tv_tag);
        tv_time = (TextView) header.findViewById(R.id.tv_time);
        tv_comment_count = (TextView) header.findViewById(R.id.tv_comment_count);
        ll_isshangping = (LinearLayout) header.findViewById(R.id.ll_isshangping);
        linearLayout_picture = (LinearLayout) header.findViewById(R.id.linearLayout_picture);
        linearLayout_goods = (LinearLayout) header.findViewById(R.id.linearLayout_goods);
        tv_attention = (TextView) header.findViewById(R.id.tv_attention);
        tv_attenti = (TextView) header.findViewById(R.id.tv_attenti);
        // These views belong to the activity layout, not the header; they form the bottom bar
        // whose like controls swap with the send button when the keyboard opens.
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        view = findViewById(R.id.view);
        tv_delect = (TextView) header.findViewById(R.id.tv_delect);
        tv_delect.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_attenti.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        lv_comment.addHeaderView(header);
        // Created here and reused by every request method; nothing may call them before initView
        // has run.
        serverDao = new ServerDaoImpl(this);

        // The first focus arms the keyboard detector below; the flag is never set back to false.
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    init = true;
                }
            }
        });
        // Runs on every layout pass of the root. After the input has been focused once, it
        // compares the root bottom with the visible frame to tell whether the keyboard is open,
        // and on each change it switches the bottom bar between like mode and send mode.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (init) {
                    if (isKeyboardShown(et_content.getRootView())) {
                        if (!keyisshow) {
                            keyisshow = true;
                            Log.i("http=", "软键盘显示");

                            // A reply chosen before the keyboard appeared keeps its hint; without
                            // a chosen reply the current hint is left as it is.
                            if (huifuname != null) {
                                et_content.setHint("回复：" + huifuname);
                            }
                            button_submit.setVisibility(View.VISIBLE);
                            tv_praise_num.setVisibility(View.GONE);
                            iv_zan.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        if (keyisshow) {
                            keyisshow = false;
                            Log.i("http=", "软键盘隐藏");

                            et_content.setHint("我也来说两句~");
                            huifuname = null;
                            // Closing the keyboard cancels a pending reply, so the next submit
                            // becomes a top-level comment unless a row is tapped again.
                            to_comment_id = "0";
                            button_submit.setVisibility(View.GONE);
                            tv_praise_num.setVisibility(View.VISIBLE);
                            iv_zan.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Pull-to-refresh reloads from the start: page is reset to 0 before both requests, so
        // loadData sends page 0 and getCommentList replaces the list instead of appending to it.
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout view) {

                page = 0;
                loadData();
                getCommentList();
            }

            @Override
            public void onStopPull() {

            }
        });
        mAdapter = new CommentAdapter(this);
        mAdapter.setAdapterRefresh(this);
        // The adapter asks for more rows; getCommentList sends the current page, which it
        // increments only after a full page arrives.
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<CommentListResponse>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<CommentListResponse> adapter, int level) {
                getCommentList();
            }
        });
        lv_comment.setAdapter(mAdapter);
        lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long-pressing the header does nothing and returns false.
                if (position == 0) {


                } else {
                    // Only comments whose uid matches the current user open the delete
                    // confirmation, and only then is the long press consumed with true; other rows
                    // fall through. The adapter index is read again inside the click handler, so
                    // it assumes the list has not changed while the dialog was open.
                    final String uid = mAdapter.getData().get(position - 1).getUid();
                    if (uid.equals(Constants.TEST_UID)) {
                        dialogUtil.showDialogOnlyText("你确定要删除此条评论吗", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtil.dismiss();

                                getDeleteComment(mAdapter.getData().get(position - 1).getComment_id());
                            }
                        }, false, "");
                        return true;
                    }
                }
                return false;
            }
        });
        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //头部视图点击事件
                if (position == 0) {
                } else {
                    // Tapping a comment row makes it the reply target: name for the hint, comment
                    // id for to_comment_id and its uid for to_uid, then focuses the input and asks
                    // for the keyboard. The layout listener takes over once the keyboard appears.
                    huifuname = mAdapter.getData().get(position - 1).getUsername();
                    to_comment_id = mAdapter.getData().get(position - 1).getComment_id();
                    et_content.setHint("回复：" + mAdapter.getData().get(position - 1).getUsername());
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // showSoftInput only asks for the keyboard; the bottom-bar swap happens later
                    // in the layout listener when the visible frame actually shrinks.
                    inputManager.showSoftInput(et_content, 0);
                    toid = mAdapter.getData().get(position - 1).getUid();
                }
            }
        });
        // Keyboard send action: submits only while no submit is in flight. It always returns true,
        // so every editor action on this field is consumed. This path checks only for empty text;
        // the 500-character limit is applied in the button_submit branch of onClick.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("http=", "" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEND && isfabiao == true) {
                    if (et_content.getText().toString().trim().equals("")) {
                        ToastUtils.showMessage(PictureDetailActivity.this, "忘了写评论了吧");
                    } else {
                        getSubmitComment(et_content.getText().toString().trim(), to_comment_id);
                    }
                }
                return true;
            }
        });
        // Progress is shown before the first request; loadData dismisses it in its completion
        // callback, or the offline view replaces it.
        getDialogHUB().showTransparentProgress("loading...");
        loadData();
        // Any touch on the root hides an open keyboard; returning false lets the touch continue to
        // child views.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (KeyboardUtils.isSoftInputVisible(PictureDetailActivity.this)) {
                    KeyboardUtils.hideSoftInput(PictureDetailActivity.this);
                }
                return false;
            }
        });
    }

    /**
     * Treats a gap of more than 128dp between the root view's bottom and the visible frame's
     * bottom as an open keyboard. At density 3.0 the threshold is 384px, so an 800px gap counts as
     * open while a 144px gap does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 128;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return rootView.getBottom() - r.bottom > dpToPx(this, softKeyboardHeight);
    }

    /**
     * Converts dp to pixels with the display metrics, for example 128dp at density 2.0 gives
     * 256.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Cleared while a comment submit is in flight and set back in both OkHttp callbacks; only the
     * keyboard send path checks it.
     */
    private boolean isfabiao = true;
    /**
     * Last successfully parsed post details. A failed or unparseable response keeps the previous
     * value, and loadImage reads per-picture tags from it by index.
     */
    private PostDetailsResponse result = new PostDetailsResponse();
    /**
     * One row per picture, holding URL, width and height as strings; loadData fills it with at
     * most 9 rows.
     */
    private String[][] images = new String[][]{};
    private List<PostDetailsResponse.PicBean.TagsBean> tags = new ArrayList<>();

    @SuppressLint("NewApi")
    private void loadImage(String[][] imageUris, List<PostDetailsResponse.PicBean.TagsBean> tags) {
        linearLayout_picture.removeAllViews();
        LayoutInflater flater = LayoutInflater.from(this);
        for (int index = 0; index < imageUris.length; index++) {
            // Wraps the row in an Image object; the rows built in loadData always carry "640" in
            // both size slots.
            final Image img = new Image(imageUris[index][0], imageUris[index][1] == null ? 640 : Integer.parseInt(imageUris[index][1]), imageUris[index][1] == null ? 320 : Integer.parseInt(imageUris[index][2]));
            View itemLayout = flater.inflate(R.layout.item_picture_detail_image_layout, null);
            View view_area = itemLayout.findViewById(R.id.view_area);
            ImageView iv_ph = (ImageView) itemLayout.findViewById(R.id.imageView);
            // Each task receives the tags of the picture at the same index from result, so every
            // label lands in its own picture's item layout.
            new MyAnsyncTask(iv_ph, img.getUrl(), itemLayout, result.getPic().get(index).getTags()).execute();
            linearLayout_picture.addView(itemLayout);
        }
    }

    /**
     * 图片标签加载
     */
    private void addLabel(TagItemVo vo, ViewGroup containeir, int width, int height, String sku) {
        // Tag positions are fractions of the image size. With width 1050 and lnx 0.5, x truncates
        // to 525 and gets 15 added to become 540; with height 700 and lny 0.25, y becomes 175.
        double lp_x = vo.getLnx();
        double lp_y = vo.getLny();
        final LabelView label = new LabelView(this);
        label.setType(vo.getType());
        label.init(vo);
        label.setSku(sku);
        double x = width * lp_x;
        int lnx = (int) x;
        double y = height * lp_y;
        int lny = (int) y;
        int ox = lnx + leftPadding;
        int oy = lny;

        // A tap on the label opens the product page for its sku; parser failures are printed and
        // ignored.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UrlParser.getInstance().parser(PictureDetailActivity.this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity&INTENT_PRODUCT_SKU_BUNDLE=" + label.getSku());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Places the label into the picture's item layout at the computed pixel position.
        EffectUtil.addLabelEditable(null, containeir, label, ox, oy, false);
    }

    /**
     * Downloads each full image on a background thread only to learn its size, then lets Glide
     * load the same URL for display. After that it sizes the view and adds the tag labels.
     */
    class MyAnsyncTask extends AsyncTask<String, String, Bitmap> {
        private ImageView imageView;
        private String url;
        private View view;
        private List<PostDetailsResponse.PicBean.TagsBean> tags;

        public MyAnsyncTask(ImageView imageView, String url, View view, List<PostDetailsResponse.PicBean.TagsBean> tags) {
            this.imageView = imageView;
            this.url = url;
            this.view = view;
            this.tags = tags;
            Log.i("lsw:", "url0==" + url);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL imageUrl = new URL(url);
                InputStream input = imageUrl.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } catch (IOException e) {
            }
            return null;
        }

        @TargetApi(17)
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The download can outlive the screen; stopping here avoids calling Glide or
                // touching views of a destroyed or finishing activity.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Log.i("lsw:", "url1==" + url);

                Glide.with(PictureDetailActivity.this).load(url).placeholder(R.mipmap.seat_goods462x462).into(imageView);
                // The image fills the width between the margins and keeps its aspect ratio. For a
                // 1080px screen, w is 1050; an 800×600 bitmap then gives h = 600 × 1050 / 800 =
                // 787.
                int w = DeviceUtil.getScreenWidth(PictureDetailActivity.this) - leftPadding * 2;
                int h = (int) (bitmap.getHeight() * ((float) w) / bitmap.getWidth());
                Log.i("mylog", "width=" + w + "----h=" + h);
                setImg(url, w, h, imageView, view, tags);
                // Only the bitmap's size was needed, because Glide loads its own copy from the
                // URL, so this bitmap is recycled right away.
                bitmap.recycle();
            } else {
                Log.i("lsw:", "url2==" + url);
                // A failed download gives the image 0×0 layout params so it takes no space in the
                // item.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, 0);
                imageView.setLayoutParams(linearParams);
                imageView.setImageBitmap(bitmap);
            }

        }
    }

    /**
     * Sizes the image view with a 10px bottom margin, then turns each tag into a TagItemVo and
     * places it with addLabel using the same width and height. Coordinates arrive as strings and
     * are parsed as doubles, and a non-numeric value throws NumberFormatException out of this
     * method.
     */
    private void setImg(String url, int width, int height, ImageView imageView, final View itemLayout, List<PostDetailsResponse.PicBean.TagsBean> tags) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = 10;
        imageView.setLayoutParams(params);
        if (tags != null && tags.size() > 0) {
            for (int index = 0; index < tags.size(); index++) {
                TagItemVo vo = new TagItemVo(0, tags.get(index).getTitle());
                if (width < height) {
                    vo.setLnx(Double.parseDouble(tags.get(index).getLnx()));
                } else {
                    vo.setLnx(Double.parseDouble(tags.get(index).getLnx()));
                }
                vo.setLny(Double.parseDouble(tags.get(index).getLny()));
                vo.setType(tags.get(index).getType());
                vo.setName(tags.get(index).getTitle());
                // isReverse chooses the label's side: true sets left to false, otherwise left is
                // true.
                if (tags.get(index).getIsReverse()) {
                    vo.setLeft(false);
                } else {
                    vo.setLeft(true);
                }
                addLabel(vo, (ViewGroup) itemLayout, width, height, tags.get(index).getProductid());
            }
        }
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
    }

    /**
     * Rebuilds the product rows under the post. A null list returns before clearing, so rows from
     * an earlier load stay visible; an empty list clears them.
     */
    private void loadGoods(List<PostDetailsResponse.ProductInfoBean> productInfos) {
        if (productInfos == null) {
            return;
        }
        linearLayout_goods.removeAllViews();
        LayoutInflater flater = LayoutInflater.from(this);
        for (int index = 0; index < productInfos.size(); index++) {
            View itemLayout = flater.inflate(R.layout.item_picture_detail_goods_layout, null);
            ImageView iv_goods = (ImageView) itemLayout.findViewById(R.id.iv_goods);
            TextView tv_content = (TextView) itemLayout.findViewById(R.id.tv_content);
            TextView tv_now_price = (TextView) itemLayout.findViewById(R.id.tv_now_price);
            TextView tv_origin_price = (TextView) itemLayout.findViewById(R.id.tv_origin_price);
            TextView tv_Sales_volume = (TextView) itemLayout.findViewById(R.id.tv_Sales_volume);
            // Stops adding rows once the activity is finishing, so that Glide is not started for
            // it; rows added before this point stay.
            if (PictureDetailActivity.this.isFinishing()) {
                return;
            }
            Glide.with(this).load(productInfos.get(index).getMainphoto()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.seat_goods231x231).into(iv_goods);
            tv_content.setText(productInfos.get(index).getTitle());
            tv_now_price.setText("￥" + productInfos.get(index).getPrice());
            // The original price is filled in and struck through but kept hidden, so showing it
            // again only needs a visibility change.
            tv_origin_price.setVisibility(View.GONE);
            tv_origin_price.setText("￥" + productInfos.get(index).getListprice());
            tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A missing sales count makes the view INVISIBLE rather than GONE, so rows keep the
            // same height.
            if (productInfos.get(index).getProdcutsellamount() == null) {
                tv_Sales_volume.setVisibility(View.INVISIBLE);
            } else {
                tv_Sales_volume.setVisibility(View.VISIBLE);
                tv_Sales_volume.setText(productInfos.get(index).getProdcutsellamount() + "人已买");

            }
            // The sku is captured per row so that each row's click handler opens its own product.
            final String id = productInfos.get(index).getSku();
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UrlParser.getInstance().parser(PictureDetailActivity.this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity&INTENT_PRODUCT_SKU_BUNDLE=" + id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            linearLayout_goods.addView(itemLayout);
        }
    }

    @SuppressLint("NewApi")
    private void loadImage(String video, String audio) {
        linearLayout_picture.removeAllViews();
        final Image img = new Image(audio, 640, 320);
        LayoutInflater flater = LayoutInflater.from(this);
        View itemLayout = flater.inflate(R.layout.item_picture_detail_image_layout, null);
        final ImageView iv_ph = (ImageView) itemLayout.findViewById(R.id.imageView);
        // The picture slot of the shared item layout is hidden; the cover goes into imageView1
        // with a play button on top.
        iv_ph.setVisibility(View.GONE);
        final ImageView imageView1 = (ImageView) itemLayout.findViewById(R.id.imageView1);
        final ImageView iv_play = (ImageView) itemLayout.findViewById(R.id.iv_play);
        iv_play.setVisibility(View.VISIBLE);
        imageView1.getLayoutParams().height = (com.dalsaza.libs.core.comm.utils.DeviceUtil.getWindowWidth(this) - leftPadding * 2) * 3 / 4;
        imageView1.getLayoutParams().width = com.dalsaza.libs.core.comm.utils.DeviceUtil.getWindowWidth(this) - leftPadding * 2;
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(img.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.seat_goods462x462).into(imageView1);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showMessage(PictureDetailActivity.this, "播放视频");
                Intent intent = new Intent(PictureDetailActivity.this, PlayVideoActivity.class);
                intent.putExtra("videoFile", video);
                startActivity(intent);
            }
        });
        linearLayout_picture.addView(itemLayout);

    }

    /**
     * Fetches share data for this post and its topic with the current user id; only a code-0 reply
     * replaces shareInfo, so a failure keeps the previous or empty value. It runs after every
     * successful loadData.
     */
    private void loadShareInfo(String topic_id) {
        serverDao.getShareInfo("post",
                topic_id,
                post_id,
                Constants.TEST_UID,
                "",
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        if (httpContext.code != 0) {
                            return;
                        }
                        shareInfo = (ShareInfoResponse) httpContext.getResponseObject();
                    }
                }
        );
    }

    private void showDeleteDialog() {
        // A new dialog is built on each call and its views are looked up again, so the delete and
        // cancel branches of onClick always act on the newest dialog.
        deletePictureDialog = new DeletePictureDialog(this, R.style.dialog_setting);
        Window window = deletePictureDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        deletePictureDialog.show();
        //设置宽度充满屏幕
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = deletePictureDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // After show, the dialog window's width is set to the display width in pixels so that the
        // bottom sheet spans the screen.
        p.width = d.getWidth(); // 宽度设置为屏幕
        deletePictureDialog.getWindow().setAttributes(p);
        tv_delete = (TextView) deletePictureDialog.findViewById(R.id.tv_delete);
        tv_cancel = (TextView) deletePictureDialog.findViewById(R.id.tv_cancel);
        linearLayout_content = (LinearLayout) deletePictureDialog.findViewById(R.id.linearLayout_content);
        linearLayout_content.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    //分享 对话框
    private void showShareDialog() {
        // Same bottom-sheet setup as the delete dialog. The five share targets and the outer
        // layout are wired to onClick, which handles them by id.
        shareDialog = new ShareDialog(this, R.style.dialog_setting);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        shareDialog.show();
        //设置宽度充满屏幕
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        shareDialog.getWindow().setAttributes(p);
        textView_qq = (TextView) shareDialog.findViewById(R.id.textView_qq);
        textView_weixin = (TextView) shareDialog.findViewById(R.id.textView_weixin);
        textView_circle = (TextView) shareDialog.findViewById(R.id.textView_circle);
        textView_zone = (TextView) shareDialog.findViewById(R.id.textView_zone);
        textView_weibo = (TextView) shareDialog.findViewById(R.id.textView_weibo);
        linearLayout_layout = (LinearLayout) shareDialog.findViewById(R.id.linearLayout_layout);

        textView_qq.setOnClickListener(this);
        textView_weixin.setOnClickListener(this);
        textView_circle.setOnClickListener(this);
        textView_zone.setOnClickListener(this);
        textView_weibo.setOnClickListener(this);
        linearLayout_layout.setOnClickListener(this);
    }

    /**
     * Flattens a comment's reply tree depth-first into replies and returns the same list. Each
     * child's content gets a reply prefix with its parent's username, and chilid is set to the
     * parent's uid. For A → B → C the result is [B, C], with B prefixed by A's name and C by B's.
     * The child objects are changed in place, so running it twice over the same objects would
     * prefix them twice.
     */
    public List<CommentListResponse> Comment(List<CommentListResponse> replies, CommentListResponse parent) {
        if (parent.getChildren() != null) {
            CommentListResponse child;
            for (int index = 0; index < parent.getChildren().size(); index++) {
                child = parent.getChildren().get(index);
                child.setContent("回复" + parent.getUsername() + ":" + parent.getChildren().get(index).getContent());
                child.setChilid(parent.getUid());
                replies.add(child);

                if (child.getChildren() != null) {
                    Comment(replies, child);
                }
            }

        }
        return replies;
    }

    @Override
    public void Refresh(int itemIndex,int flag) {
        if (flag == 1) {
            huifuname = mAdapter.getData().get(itemIndex).getUsername();
            to_comment_id = mAdapter.getData().get(itemIndex).getComment_id();
            et_content.setHint("回复：" + mAdapter.getData().get(itemIndex).getUsername());
            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);
            et_content.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_content, 0);
            toid = mAdapter.getData().get(itemIndex).getUid();
        }
    }

    /**
     * Zero-based index of the next comments page. loadData sends it too, and pull-to-refresh,
     * deletes and successful submits reset it to 0.
     */
    private int page = 0;

    //评论列表接口
    public void getCommentList() {
        Log.i("http=", "user_id==========" + Constants.TEST_UID + "post_id=" + post_id + "page=" + page);
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCommentList();
                }
            });
            return;
        }
        serverDao.getCommentList(
                Constants.TEST_UID,
                post_id,
                "" + page,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        String json = (BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                        Log.i("http=", "评论：json=" + json);
                        try {
                            List<CommentListResponse> flatComments = new ArrayList<>();
                            List<CommentListResponse> list = GsonFactory.jsonToList(json, CommentListResponse[].class);
                            for (int index = 0; index < list.size(); index++) {
                                List<CommentListResponse> replies = new ArrayList<>();
                                flatComments.add(list.get(index));
                                flatComments.addAll(Comment(replies, list.get(index)));
                            }
                            Log.i("http=", "listss.size()===" + flatComments.size());
                            if (page == 0) {
                                mAdapter.resetData(flatComments);
                            } else {
                                mAdapter.addData(flatComments);
                            }
                            LogUtils.e("devlog", "====" + page + "," + flatComments.size());
                            // Page size is judged on the flattened count, replies included. Four
                            // top-level comments with seven replies give 11 rows, which counts as
                            // a full page, so page advances to 1; nine rows end paging.
                            if (flatComments.size() < 10) {
                                mAdapter.noMorePage();
                            } else {
                                mAdapter.mayHaveNextPage();
                                page++;
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    //删除评论接口

    public void getDeleteComment(final String comment_id) {
        // Offline shows a retry view that repeats the delete for the same comment id.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDeleteComment(comment_id);
                }
            });
            return;
        }
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getDeleteComment(
                Constants.TEST_UID,
                comment_id,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        // Progress is dismissed whatever the result; only code 0 shows the toast
                        // and reloads the details and the first comment page.
                        getDialogHUB().dismiss();
                        if (httpContext.code != 0) {
                            return;
                        }
                        ToastUtils.showMessage(PictureDetailActivity.this, "删除成功");
                        page = 0;
                        loadData();
                        getCommentList();
                    }

                    @Override
                    public void onHttpRequestSuccess(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestSuccess(businessCode, httpContext);

                    }
                }
        );
    }

    /**
     * Deletes the whole post. On code 0 it returns RESULT_OK with the caller's list position so
     * the caller can drop that item, then closes the screen.
     */
    public void getDeletePosts() {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDeletePosts();
                }
            });
            return;
        }
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getDeletePosts(
                Constants.TEST_UID,
                post_id,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        getDialogHUB().dismiss();
                        if (httpContext.code != 0) {
                            return;
                        }
                        ToastUtils.showMessage(PictureDetailActivity.this, "删除成功");
                        setResult(RESULT_OK, new Intent().putExtra("position", position));
                        PictureDetailActivity.this.finish();
                    }

                    @Override
                    public void onHttpRequestSuccess(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestSuccess(businessCode, httpContext);

                    }
                }
        );
    }


    //点赞接口
    public void getFabulous() {
        // Like request. The network check comes first, then a missing user id sends the user to
        // login instead. The server reply decides the icon and count, so the UI shows the server's
        // state rather than a local toggle.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFabulous();
                }
            });
            return;
        }
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(this);
            return;
        }
        serverDao.getFabulous(
                Constants.TEST_UID,
                post_id,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);

                        if (httpContext.code != 0) {
                            return;
                        }
                        FabulousResponse response = GsonFactory.getInstanceByJson(FabulousResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                        if (response.getIsPraise() == 1) {
                            iv_zan.setImageResource(R.mipmap.zan);
                        } else {
                            iv_zan.setImageResource(R.mipmap.btn_heart_nor);
                        }
                        // Count display: above 999 shows "999+", zero shows nothing, anything else
                        // shows the raw string; "1500" becomes "999+". A non-numeric count makes
                        // Integer.valueOf throw.
                        if (Integer.valueOf(response.getPraise_num()) > 999) {
                            tv_praise_num.setText("999+");
                        } else if (Integer.valueOf(response.getPraise_num()) == 0) {
                            tv_praise_num.setText("");
                        } else {
                            tv_praise_num.setText(response.getPraise_num());

                        }
                    }

                    @Override
                    public void onHttpRequestSuccess(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestSuccess(businessCode, httpContext);

                    }
                }
        );
    }

    //关注接口
    public void getFollow() {
        // Follow request for toid, with the same network and login checks as the like request. The
        // reply's is_follow picks which of the two attention views is shown.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFollow();
                }
            });
            return;
        }
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(this);
            return;
        }
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getFollow(
                Constants.TEST_UID,
                toid,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        getDialogHUB().dismiss();
                        if (httpContext.code != 0) {
                            return;
                        }
                        FollowResponse response = GsonFactory.getInstanceByJson(FollowResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                        // Comparing as strings accepts is_follow whether it arrives as the number
                        // 1 or the text "1".
                        if (("1").equals("" + response.getIs_follow())) {
                            tv_attention.setVisibility(View.GONE);
                            tv_attenti.setVisibility(View.VISIBLE);
                        } else {
                            tv_attention.setVisibility(View.VISIBLE);
                            tv_attenti.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onHttpRequestSuccess(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestSuccess(businessCode, httpContext);

                    }
                }
        );
    }

    //提交评论接口
    public void getSubmitComment(final String content, final String to_comment_id) {
        // Posts the comment straight through OkHttp as a form with mod apiAddComment, the current
        // user, post_id, toid as to_uid, the text and to_comment_id. isfabiao is cleared first so
        // the keyboard send action cannot submit again until a callback runs.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSubmitComment(content, to_comment_id);
                }
            });
            return;
        }
        isfabiao = false;
        getDialogHUB().showTransparentProgress("loading...");
        OkHttpClient client = new OkHttpClient();
        FormBody requestbody = new FormBody.Builder()
                .add("mod", "apiAddComment")
                .add("uid", Constants.TEST_UID)
                .add("post_id", post_id)
                .add("to_uid", toid)
                .add("content", content)
                .add("to_comment_id", to_comment_id)
                .build();
        Log.i("http=", to_comment_id);
        Request request = new Request.Builder()
                .url(Constants.QUAN_URL_BASE + "quan.php?")
                .post(requestbody)
                .build();//创建Request对象
        // OkHttp runs these callbacks on a background thread, which is why the response is passed
        // to handler instead of updating views here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getDialogHUB().dismiss();
                isfabiao = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isfabiao = true;
                String responseStr = null;
                try {
                    responseStr = BaseJsonDataUtil.getJsonData(response.body().string());
                } catch (IOException e) {
                }
                Log.i("http=", "json===" + responseStr + "request=" + request.toString());
                DialogResponse result = GsonFactory.getInstanceByJson(DialogResponse.class, responseStr);
                Message msg = new Message();
                // Status 0 with a message sends what 0 and the message to the handler, which shows
                // it as a toast; any other outcome, including an unparsed reply, sends what 1.
                if (result != null && result.getIs_status() == 0 && result.getMessage() != null) {
                    msg.what = result.getIs_status();
                    Bundle bundle = new Bundle();
                    bundle.putString("json", result.getMessage());
                    msg.setData(bundle);

                } else {
                    msg.what = 1;
                }
                handler.sendMessage(msg);

            }
        });

    }

    /**
     * Created while the activity's fields are initialized on the main thread, so it is bound to
     * the main looper and handleMessage can touch views. Besides what 0, every message clears the
     * input, hides the keyboard and reloads the details and the first comment page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getDialogHUB().dismiss();
            if (msg.what == 0) {
                ToastUtils.showMessage(PictureDetailActivity.this, msg.getData().getString("json"));
            } else {
                et_content.setText("");
                KeyboardUtils.hideSoftInput(PictureDetailActivity.this);
                ToastUtils.showMessage(PictureDetailActivity.this, "发送成功");
                page = 0;
                getCommentList();

                loadData();
            }
        }
    };

    //帖子详情接口
    public void loadData() {
        // Offline shows a retry view that calls loadData again instead of sending the request.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        }
        serverDao.getPostDetails(Constants.TEST_UID,
                post_id,
                "" + page,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestComplete(businessCode, httpContext);
                        // Ends the pull animation and dismisses the progress before anything else,
                        // so both stop even when the reply is rejected or cannot be parsed.
                        ptrFrameLayout.refreshComplete();
                        getDialogHUB().dismiss();
                        try {
                            if (httpContext.code != 0) {
                                return;
                            }
                            String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                            PostDetailsResponse parsed = GsonFactory.getInstanceByJson(PostDetailsResponse.class, json);
                            if (parsed == null) {
                                return;
                            }
                            // Only a non-null parse replaces result; an error code or a bad body
                            // returns early and keeps the previous post on screen.
                            result = parsed;

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        loadShareInfo(result.getTopic_id());
                        tv_time.setText(result.getDateline());
                        // The post author becomes the default follow and reply target. When the
                        // author is the current user, delete is shown and both follow views are
                        // hidden.
                        toid = result.getUid();
                        topic_id = result.getTopic_id();
                        if (toid.equals(Constants.TEST_UID)) {
                            tv_delect.setVisibility(View.VISIBLE);
                            tv_attention.setVisibility(View.GONE);
                            tv_attenti.setVisibility(View.GONE);
                            ll_attention.setBackgroundColor(Color.TRANSPARENT);
                        } else {

                            //关注
                            if (result.getIsFollow() == 1) {
                                tv_delect.setVisibility(View.GONE);
                                tv_attention.setVisibility(View.GONE);
                                tv_attenti.setVisibility(View.VISIBLE);
                                ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
                            } else {
                                tv_delect.setVisibility(View.GONE);
                                tv_attention.setVisibility(View.VISIBLE);
                                tv_attenti.setVisibility(View.GONE);
                                ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                            }
                        }
                        try {
                            Glide.with(PictureDetailActivity.this).load(result.getAvatar()).crossFade(1000).bitmapTransform(new CropCircleTransformation(PictureDetailActivity.this)).placeholder(R.mipmap.seat_goods231x231).crossFade(1000).into(iv_photo);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        tv_name.setText(result.getUsername());
                        if (!(result.getDateline()==null)){

                        tv_age.setText(result.getBaby_age());
                        }else {
                            tv_age.setVisibility(View.GONE);
                        }

                        // Empty or missing text hides the content view instead of leaving a blank
                        // line.
                        if (result.getContent() == null || result.getContent().length() == 0) {
                            tv_content.setVisibility(View.GONE);
                        } else {
                            tv_content.setText(result.getContent());
                            tv_content.setVisibility(View.VISIBLE);
                        }
                        if (result.getIsPraise() == 1) {
                            iv_zan.setImageResource(R.mipmap.zan);
                        } else {
                            iv_zan.setImageResource(R.mipmap.btn_heart_nor);
                        }
                        // comment_num is compared as a string, so only exactly "0" hides the count
                        // line.
                        if (result.getComment_num().equals("0")) {
                            tv_comment_count.setVisibility(View.GONE);
                        } else {
                            tv_comment_count.setVisibility(View.VISIBLE);
                            tv_comment_count.setText("评论（" + result.getComment_num() + "条）");
                        }

                        // An empty topic title makes the tag INVISIBLE, keeping its space in the
                        // header layout.
                        if (result.getTitle().length() == 0) {
                            tv_tag.setVisibility(View.INVISIBLE);
                        } else {
                            tv_tag.setVisibility(View.VISIBLE);
                            tv_tag.setText("#" + result.getTitle() + "#");

                        }
                        // Same count formatting as after a like: above 999 shows "999+", zero
                        // shows nothing.
                        if (Integer.valueOf(result.getPraise_num()) > 999) {
                            tv_praise_num.setText("999+");
                        } else if (Integer.valueOf(result.getPraise_num()) == 0) {
                            tv_praise_num.setText("");
                        } else {
                            tv_praise_num.setText(result.getPraise_num());

                        }
                        if (result.getProductInfo() != null && result.getProductInfo().size() > 0) {
                            ll_isshangping.setVisibility(View.VISIBLE);
                        } else {
                            ll_isshangping.setVisibility(View.GONE);
                        }
                        // Type "1" is a picture post: at most 9 pictures are used, each row being
                        // [URL, "640", "640"], so 12 pictures give 9 rows. Tags of those pictures
                        // are also collected into the tags field.
                        if (result.getType().equals("1")) {
                            tv_title.setText("图片详情");
                            if (result.getPic() != null) {
                                int max = result.getPic().size();
                                if (max > 9) {
                                    max = 9;
                                }
                                images = new String[max][3];
                                tags = new ArrayList<>();
                                for (int index = 0; index < max; index++) {
                                    String[] imgArr = new String[]{result.getPic().get(index).getPic(), "640", "640"};
                                    images[index] = imgArr;
                                    if (result.getPic().get(index).getTags() != null) {
                                        tags.addAll(result.getPic().get(index).getTags());
                                    }
                                }
                                loadImage(images, tags);
                            }
                        }
                        // Type "2" is a video post: an empty av_url hides the media area,
                        // otherwise the video version of loadImage gets the video and av_url.
                        if (result.getType().equals("2")) {
                            tv_title.setText("视频详情");
                            if (StringUtils.isEmpty(result.getAv_url())) {
                                linearLayout_picture.setVisibility(View.GONE);
                            } else {
                                loadImage(result.getVideo(), result.getAv_url());
                            }
                        }
                        loadGoods(result.getProductInfo());
                        //是否自动弹出键盘
                        if (iscomment != null && iscomment.equals("1")) {
                            et_content.setHint("我也来说两句~");
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            et_content.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(et_content, 0);
                            iscomment = "10";
                        } else {
                            KeyboardUtils.hideSoftInput(PictureDetailActivity.this);
                        }
                    }

                    @Override
                    public void onHttpRequestSuccess(String businessCode, HttpContext httpContext) {
                        super.onHttpRequestSuccess(businessCode, httpContext);

                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        Log.i("http=", "user_id=" + Constants.TEST_UID + "to_id=" + toid + "post_id=" + post_id);
        int id = v.getId();
        if (id == R.id.iv_right) {
            finish();

        } else if (id == R.id.tv_tag) {
            Intent intent = new Intent();
            intent.setClass(this, DialogDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("topic_id", topic_id);
            startActivity(intent);
        } else if (id == R.id.iv_title_right) {
            showShareDialog();
        } else if (id == R.id.linearLayout_content) {
            deletePictureDialog.dismiss();
        } else if (id == R.id.tv_delete) {

            getDeletePosts();
        } else if (id == R.id.tv_cancel) {
            deletePictureDialog.dismiss();
        } else if (id == R.id.iv_photo) {
            // The avatar opens the current user's own profile screen when toid is the current
            // user, and another user's profile screen otherwise; toid is whichever user was set
            // last.
            Intent intent = new Intent(this, UserCenterOtherActivity.class);
            if (toid.equals(Constants.TEST_UID)) {
                intent.setClass(this, UserCenterMineActivity.class);
            } else {
                intent.setClass(this, UserCenterOtherActivity.class);
            }
            intent.putExtra("user_id", toid);
            pushActivity(intent);
        } else if (id == R.id.iv_title_right) {
            pushActivity(LeGroupFragment.class);
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_attention) {
            getFollow();
        } else if (id == R.id.tv_attenti) {
            getFollow();
        } else if (id == R.id.iv_zan) {
            getFabulous();
        } else if (id == R.id.tv_delect) {
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                Util.login(this);
                return;
            } else {
                showDeleteDialog();
            }
        } else if (id == R.id.button_submit) {
            // Button submit checks login, empty text and a 500-character limit on the trimmed
            // text; 501 characters shows the limit toast instead of sending.
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                Util.login(this);
                return;
            } else {
                if (et_content.getText().toString().trim().equals("")) {
                    ToastUtils.showMessage(PictureDetailActivity.this, "忘了写评论了吧");
                } else if (et_content.getText().toString().trim().length() > 500) {
                    ToastUtils.showMessage(PictureDetailActivity.this, "最多只能输入500字哦");
                } else {
                    getSubmitComment(et_content.getText().toString().trim(), to_comment_id);
                }
            }
        } else if (id == R.id.linearLayout_layout) {
            shareDialog.dismiss();
        } else if (id == R.id.textView_qq) {
            // Records which target was picked, then passes the current shareInfo fields to
            // ShareUtils with that target's key string.
            share = 1;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "QQFirend");
        } else if (id == R.id.textView_weixin) {
            share = 2;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WXFriends");
        } else if (id == R.id.textView_circle) {
            share = 3;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WXCircle");
        } else if (id == R.id.textView_weibo) {
            share = 4;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WB");
        } else if (id == R.id.textView_zone) {
            share = 5;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "QZone");
        }
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_picture_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call order matters: initActionBar reads post_id before initView starts loadData. The
        // activity is then registered in Util.activitys under its class name, so a second instance
        // replaces the first in that map.
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        Util.activitys.put(this.getClass().getName(), this);
        // topic_id and title come from the intent after loadData has started; a successful
        // loadData later overwrites topic_id with the post's own value.
        topic_id = getIntent().getStringExtra("topic_id");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onDestroy() {
        // Clears the picture items and removes the class-name entry from Util.activitys; the entry
        // is removed even if a newer instance put it there.
        super.onDestroy();
        if (linearLayout_picture != null) {
            linearLayout_picture.removeAllViews();
        }
        Util.activitys.remove(this.getClass().getName());
        ToastUtils.cancelCurrentToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user id on every resume, so a login done in another screen is used by the
        // next request and ownership check here.
        Constants.TEST_UID = TokenOperation.getUserId(this);
        // Coming back from a share with the dialog still open closes it and resets share; when the
        // dialog is already closed, share keeps its value.
        if (share != 0) {
            if(shareDialog!=null&&shareDialog.isShowing()){
                shareDialog.dismiss();
                share=0;
            }
        }
    }
}
