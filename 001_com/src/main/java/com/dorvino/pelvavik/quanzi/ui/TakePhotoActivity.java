package com.dorvino.pelvavik.quanzi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorvino.pelvavik.quanzi.imageselector.ImageConfig;
import com.dorvino.pelvavik.quanzi.model.response.PhotoResponse;
import com.dorvino.pelvavik.quanzi.ui.release.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks a picture (the system's file picker; there is no camera here) and copies it into the app's cache.
 * Answers its path ("path" and the data URI); opened by the ImageSelector it also answers "select_result",
 * the config's pictures plus the picked one; with "need_crop" the picture is cropped first.
 */
public class TakePhotoActivity extends Activity {
    public static final String EXTRA_CONFIG = "imageConfig";
    private static final int PICK = 1;
    private static final int CROP = 2;

    public static String getDataPath(Intent data) {
        if (data.getStringExtra("path") != null) return data.getStringExtra("path");
        return data.getData() == null ? null : data.getData().getPath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        if (requestCode == PICK && getIntent().getBooleanExtra("need_crop", false)) {
            startActivityForResult(new Intent(this, CropImageActivity.class).setData(data.getData()), CROP);
            return;
        }
        String path = requestCode == CROP ? data.getData().getPath() : copy(data.getData());
        if (path == null) {
            finish();
            return;
        }
        Intent result = new Intent().setData(Uri.fromFile(new File(path))).putExtra("path", path);
        ImageConfig config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null) {
            ArrayList<PhotoResponse> selected = new ArrayList<>(config.getPathList());
            PhotoResponse photo = new PhotoResponse(path, 0);
            photo.setNewurl(path);
            selected.add(photo);
            result.putParcelableArrayListExtra("select_result", selected);
            result.putExtra("index", selected.size() - 1);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The picked picture copied into the cache folder (null if it can't be read). */
    private String copy(Uri uri) {
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
