package com.dorvino.pelvavik.quanzi.ui.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a video (the system's file picker; there is no camera here), copies it into the app's cache and
 * answers its "path".
 */
public class RecordVideoActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
