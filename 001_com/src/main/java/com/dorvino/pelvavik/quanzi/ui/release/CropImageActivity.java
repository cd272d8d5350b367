/*
 * Crops an image passed as the intent's data Uri and returns the result as a file Uri. onCreate
 * decodes the file at the Uri's path, scaled to the screen, and gives it to CropImageView with a
 * square crop box. The picked button takes the crop, writes it as a PNG into the app cache dir and
 * returns it with RESULT_OK, while cancel just finishes without a result.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.utils.FileUtils;
import com.dorvino.pelvavik.quanzi.utils.ImageUtils;
import com.dorvino.pelvavik.quanzi.view.CropImageView;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    private CropImageView mCropImageView;
    private TextView cancel, picked;
    private Bitmap mBitmap;
    private Uri uri;
    private int initHeight;
    private int initWidth;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.hideNavigation(true);
        mCropImageView = (CropImageView) findViewById(R.id.crop_image);
        cancel = (TextView) findViewById(R.id.cancel);
        picked = (TextView) findViewById(R.id.picked);
        cancel.setOnClickListener(this);
        picked.setOnClickListener(this);

        uri = getIntent().getData();
        LogUtils.e("qizfeng", "uri:" + uri.getPath());
        Bitmap bitmap = null;
        try {
            // Decoding uses uri.getPath(), so the Uri must point to a file path; any exception is
            // printed and leaves the crop view empty.
            bitmap = ImageUtils.decodeBitmapWithOrientationMax(uri.getPath(), DeviceUtil.getWindowWidth(this), DeviceUtil.getWindowHeight(this));
            initWidth = bitmap.getWidth();
            initHeight = bitmap.getHeight();
            BitmapDrawable d = new BitmapDrawable(bitmap);
            // Both sides are window width minus 100, giving a square box, e.g. a 1080-wide window
            // gives 980 by 980.
            mCropImageView.setDrawable(d, DeviceUtil.getWindowWidth(this) - 100, DeviceUtil.getWindowWidth(this) - 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImageToCache(Bitmap bitmap) {
        // A null crop does nothing, so the activity stays open.
        if (bitmap != null) {
            try {
                String filename = System.currentTimeMillis() + ".png";
                ImageUtils.saveToFile(this, FileUtils.getInst(this).getCacheDir(this) + "/" + filename, false, bitmap);
                Intent intent = new Intent();
                intent.setData(Uri.parse("file://" + FileUtils.getInst(this).getCacheDir(this) + "/" + filename));
                setResult(RESULT_OK, intent);
                getDialogHUB().dismiss();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                // On a save error the activity stays open so the user can try again.
                ToastUtils.showMessage(this, "裁剪图片异常，请稍后重试");
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.picked) {
            mBitmap = mCropImageView.getCropImage();
            saveImageToCache(mBitmap);
        }
    }
}
