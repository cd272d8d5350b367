/*
 * Presents a chooser that forwards the topic_id it was started with to either
 * PictureReleaseActivity or VideoReleaseActivity, then closes itself.
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dalsaza.libs.core.comm.utils.LogUtils;

/**
 * 选择类型
 */
public class SelectTypeActivity extends Activity {
    private TextView tv_picture;
    private TextView tv_video;
    private LinearLayout linearLayout_content;
    private String topic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_type);
        tv_picture= (TextView) findViewById(R.id.tv_picture);
        tv_video= (TextView) findViewById(R.id.tv_video);
        linearLayout_content= (LinearLayout) findViewById(R.id.linearLayout_content);
        // topic_id is null when the extra is absent and is passed on unchanged.
        topic_id =getIntent().getStringExtra("topic_id");
        tv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectTypeActivity.this,PictureReleaseActivity.class);
                intent.putExtra("topic_id", topic_id);
                LogUtils.e("topic_id","2:"+topic_id);
                // Calling finish() after startActivity removes the chooser, so going back from the
                // release screen does not return to it.
                startActivity(intent);
                finish();
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectTypeActivity.this,VideoReleaseActivity.class);
                intent.putExtra("topic_id", topic_id);
                startActivity(intent);
                finish();
            }
        });
        // A tap on linearLayout_content closes the chooser without starting either release screen.
        linearLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
