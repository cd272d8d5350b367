package com.dorvino.pelvavik.quanzi.ui;

import android.app.Activity;
import android.content.ClipData;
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
 * the config's pictures plus the picked ones (several in one pick if the config allows, up to its maximum);
 * with "need_crop" the picture is cropped first.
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
            ImageConfig config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config != null && config.getMaxSize() > 1), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null && data.getClipData() == null) {
            finish();
            return;
        }
        if (requestCode == PICK && getIntent().getBooleanExtra("need_crop", false)) {
            startActivityForResult(new Intent(this, CropImageActivity.class).setData(data.getData()), CROP);
            return;
        }
        // several pictures come as the clip (the data then is none)
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (requestCode == CROP) paths.add(data.getData().getPath());
        else if (clip == null) paths.add(copy(data.getData(), 0));
        else for (int i = 0; i < clip.getItemCount(); i++) paths.add(copy(clip.getItemAt(i).getUri(), i));
        if (paths.contains(null)) {
            finish();
            return;
        }
        String path = paths.get(0);
        Intent result = new Intent().setData(Uri.fromFile(new File(path))).putExtra("path", path);
        ImageConfig config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null) {
            ArrayList<PhotoResponse> selected = new ArrayList<>(config.getPathList());
            for (int i = 0; i < paths.size() && selected.size() < config.getMaxSize(); i++) {
                PhotoResponse photo = new PhotoResponse(paths.get(i), 0);
                photo.setNewurl(paths.get(i));
                selected.add(photo);
            }
            result.putParcelableArrayListExtra("select_result", selected);
            result.putExtra("index", selected.size() - 1);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The picked picture (the index-th of its pick) copied into the cache folder (null if it can't be read). */
    private String copy(Uri uri, int index) {
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
