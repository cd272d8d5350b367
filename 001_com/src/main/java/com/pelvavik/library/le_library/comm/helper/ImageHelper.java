package com.pelvavik.library.le_library.comm.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载（Glide 3）：ImageHelper.with(ctx).load(url, 占位图).transform(..).centerCrop(..).into(imageView)
 */
public class ImageHelper {

    /** 图片下载完成 */
    public interface ImageDownloadCallback {
        void onImageDownload(Bitmap bitmap);
    }

    /** 加载结果 */
    public interface ImageLoaderListener {
        void onLoadError();

        void onLoadOk();
    }

    public static ImageHelper with(Context context) {
        return new ImageHelper(context);
    }

    public static void downloadFromUrl(Context context, String url, ImageDownloadCallback callback) {
        downloadFromUrl(context, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, callback);
    }

    /** 下载为 width x height 的 Bitmap，成功时回调（主线程） */
    public static void downloadFromUrl(Context context, String url, int width, int height, final ImageDownloadCallback callback) {
        if (context == null) return;
        Glide.with(context.getApplicationContext()).load(url).asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (callback != null) callback.onImageDownload(resource);
                    }
                });
    }

    private final Context context;
    private String url;
    private int placeholder;
    private BitmapTransformation[] transformations;
    private boolean centerCrop;
    private boolean fitCenter;
    private boolean asBitmap;
    private ImageLoaderListener listener;

    private ImageHelper(Context context) {
        this.context = context;
    }

    /** @param placeholder 加载中与失败时显示的图（drawable 或 color 资源，0 表示无） */
    public ImageHelper load(String url, int placeholder) {
        this.url = url;
        this.placeholder = placeholder;
        return this;
    }

    public ImageHelper transform(BitmapTransformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    public ImageHelper centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public ImageHelper fitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
        return this;
    }

    /** 静态图加载（gif 只取第一帧） */
    public ImageHelper asBitmap(boolean asBitmap) {
        this.asBitmap = asBitmap;
        return this;
    }

    public ImageHelper listener(ImageLoaderListener listener) {
        this.listener = listener;
        return this;
    }

    /** 在 Activity 中按 id 找到 ImageView 加载 */
    public void into(int imageViewId) {
        if (context instanceof Activity) {
            View view = ((Activity) context).findViewById(imageViewId);
            if (view instanceof ImageView) into((ImageView) view);
        }
    }

    public void into(ImageView imageView) {
        if (imageView == null || context == null) return;
        GenericRequestBuilder<String, ?, ?, ?> request;
        if (asBitmap) {
            BitmapRequestBuilder<String, Bitmap> b = manager().load(url).asBitmap();
            if (centerCrop) b.centerCrop();
            if (fitCenter) b.fitCenter();
            if (transformations != null) b.transform(transformations);
            if (placeholder != 0) b.placeholder(placeholder).error(placeholder);
            request = b;
        } else {
            DrawableRequestBuilder<String> b = manager().load(url);
            if (centerCrop) b.centerCrop();
            if (fitCenter) b.fitCenter();
            if (transformations != null) b.transform(transformations);
            if (placeholder != 0) b.placeholder(placeholder).error(placeholder);
            request = b;
        }
        if (listener != null) {
            final ImageLoaderListener l = listener;
            request.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    l.onLoadError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    l.onLoadOk();
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /** 按图片宽高比调整 ImageView 高度后加载 */
    public void autoInto(ImageView imageView) {
        if (imageView == null) return;
        imageView.setAdjustViewBounds(true);
        into(imageView);
    }

    public void autoIntoImage(ImageView imageView) {
        autoInto(imageView);
    }

    /** 加载 drawable 中的 gif */
    public void loadGif(ImageView imageView, int gifRes) {
        if (imageView == null || context == null) return;
        manager().load(gifRes).asGif().into(imageView);
    }

    private RequestManager manager() {
        return Glide.with(context.getApplicationContext());
    }
}
