/*
 * Shows the screen that follows publishing a post. It reads the post id, a type flag and media
 * paths from the launching Intent, previews the media, and requests share data for the post in the
 * background. When type is "2", the local path is treated as a video: a frame taken from it is
 * shown, and a tap opens it in PlayVideoActivity. Otherwise the path is loaded as an image. The
 * four share buttons pass the shareInfo field, filled by loadShareInfo's reply, to ShareUtils,
 * each with a different channel string.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class ReleaseSuccessActivity extends BaseActivity implements View.OnClickListener {


    ImageView iv_video;
    ImageView iv_play;
    TextView textView_weibo;
    TextView textView_weixin;
    TextView textView_circle;
    TextView textView_qq;
    RelativeLayout layout_video;
    Button button_submit;
    String type;
    String path;
    String av_url;
    private ServerDao serverDao;
    private String post_id;
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_release_video_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverDao = new ServerDaoImpl(this);

        navigationController.setTitle("发布成功");
        ButterKnife.bind(this);
        // Any of the four extras may be absent, leaving its field null. type is tested with
        // "2".equals, so a null type takes the image branch.
        post_id = getIntent().getStringExtra("post_id");
        type = getIntent().getStringExtra("type");
        path = getIntent().getStringExtra("path");
        av_url=getIntent().getStringExtra("av_url");
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        textView_weibo = (TextView) findViewById(R.id.textView_weibo);
        textView_weixin = (TextView) findViewById(R.id.textView_weixin);
        textView_circle = (TextView) findViewById(R.id.textView_circle);
        textView_qq = (TextView) findViewById(R.id.textView_qq);
        layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        button_submit = (Button) findViewById(R.id.button_submit);
        LogUtils.e("release_dev", "release:" + path);
        // The share request starts before the media views are set up. Its reply arrives later
        // through the listener, so share taps made before then read the empty initial shareInfo.
        loadShareInfo();
        if ("2".equals(type)) {
            // The play icon is shown only when av_url is non-empty. The preview frame still comes
            // from the local path.
            if (StringUtils.isEmpty(av_url))
                iv_play.setVisibility(View.GONE);
            else
                iv_play.setVisibility(View.VISIBLE);
            Glide.with(this).load(av_url).placeholder(R.mipmap.icon_empty).into(iv_video);
            // The Glide load above completes asynchronously, while this bitmap is set immediately.
            // getVideoThumbnail returns null when the file cannot be read.
            iv_video.setImageBitmap(getVideoThumbnail(path));
        } else {
            Glide.with(this).load(path).placeholder(R.mipmap.icon_empty).into(iv_video);
            iv_play.setVisibility(View.GONE);
            iv_video.setVisibility(View.VISIBLE);
            layout_video.setVisibility(View.VISIBLE);
        }
        layout_video.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        textView_qq.setOnClickListener(this);
        textView_weixin.setOnClickListener(this);
        textView_circle.setOnClickListener(this);
        textView_weibo.setOnClickListener(this);
    }

    private void loadShareInfo() {
        // Passes "post" and post_id; the other three arguments are empty strings.
        serverDao.getShareInfo("post", "",post_id, "", "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(String content, HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);

                // A non-zero result code leaves shareInfo at its previous value.
                if (httpContext.code != 0) {
                    return;
                }

                shareInfo = (ShareInfoResponse) httpContext.getResponseObject();
            }

        });
    }



    /**
     * Reads a frame from the file at filePath with MediaMetadataRetriever. An
     * IllegalArgumentException or other RuntimeException from a bad path or unreadable file is
     * printed and null is returned. The retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.layout_video) {
            if ("2".equals(type)) {
                intent.setClass(this, PlayVideoActivity.class);
                intent.putExtra("videoFile", path);
                pushActivity(intent);
            }
        } else if (id == R.id.button_submit) {
            DialogDetailActivity.iszuixin = true;
            finish();
        } else if (id == R.id.textView_qq) {
            // Each share branch passes the same four shareInfo fields; only the channel string,
            // here "QQFirend", differs.
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(),
                    shareInfo.getContent(), "QQFirend");
        } else if (id == R.id.textView_weixin) {
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(),
                    shareInfo.getContent(), "WXFriends");
        } else if (id == R.id.textView_circle) {
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(),
                    shareInfo.getContent(), "WXCircle");
        } else if (id == R.id.textView_weibo) {
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(),
                    shareInfo.getContent(), "WB");
        }
    }


    /**
     * Starts as an empty response so the share handlers never read a null object. loadShareInfo
     * replaces it only on a reply with code 0.
     */
    private ShareInfoResponse shareInfo = new ShareInfoResponse();//分享信息
}
