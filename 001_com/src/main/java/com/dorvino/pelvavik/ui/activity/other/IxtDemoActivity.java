/*
 * Provides a screen of buttons that drive push SDK features. onCreate registers with PushSdkApi
 * under a fixed app id and channel, then sends every button's clicks to onClick. Adding and
 * deleting tags opens a dialog whose text readTags turns into short tag values, and the other
 * buttons call the SDK directly or clear the stored log. updateLogView shows the text held in
 * LogStorage whenever a new intent arrives.
 */
package com.dorvino.pelvavik.ui.activity.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.LogStorage;
import com.dodola.rocoo.Hack;
import com.obretor.pushsdk.PushSdkApi;

import java.util.ArrayList;

public class IxtDemoActivity extends Activity implements View.OnClickListener {

    private Button mClearLog, mAddTag, mDeleteTag, mListTag, mPause, mResume, mIsPaused, mSendStat;
    private TextView mLog;
    /**
     * Package-private and replaced on each showAddTagDialog call, so the positive-button listeners
     * in onClick always read the field of the most recently opened dialog.
     */
    EditText mEditText;

    public IxtDemoActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obretor);
        int appId = 1908203119;
        String channelId = "channel_test";
        // Registration runs on every onCreate, including each time the activity is recreated.
        PushSdkApi.register(this, appId, channelId, "3.0test");
        mClearLog = (Button) findViewById(R.id.clear_log);
        mLog = (TextView) findViewById(R.id.log);

        mAddTag = (Button) findViewById(R.id.add_tag);
        mDeleteTag = (Button) findViewById(R.id.delete_tag);
        mListTag = (Button) findViewById(R.id.list_tag);

        mPause = (Button) findViewById(R.id.pause);
        mResume = (Button) findViewById(R.id.resume);
        mIsPaused = (Button) findViewById(R.id.query_pause);
        mSendStat = (Button) findViewById(R.id.send_stat);

        mAddTag.setOnClickListener(this);
        mDeleteTag.setOnClickListener(this);
        mListTag.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mResume.setOnClickListener(this);
        mIsPaused.setOnClickListener(this);
        mClearLog.setOnClickListener(this);
        mSendStat.setOnClickListener(this);
    }

    /**
     * Builds a JSON object with two string fields, c and p, and passes it to PushSdkApi.configure.
     */
    private void enableLog() {
        String policy = "{\"c\":\"" + "B5x1aJP9FfkmCWJQc7q20LRfiHI8gzBGlYAvOkzc4DofaPzrsCdPZsDeaQXS7uDIqb5O3Br22jgC5Jm0njFmwZmuuBLfGmOaQcbqs1lpBGUSOJcwUZUbe23NFW0XzxqwOnVuxWN/Nhx8SpTBK7EuM//7jywtf9KRaHmwhVhzv5U="
                + "\", \"p\":\"" + "een6hKozBMO28wFmENgiDyWFUFFtnjjquZ7F6BzlUbffWJq+JUU2fMhJ4SjWOF/UVEJMrgd69ZAfFOflfPP66Yd4ByuaIdlrBL+8ygarcx8/XoVpHDdFX7T7HHmq56J+C8YlTcWQUtRkC4xm9yRyjgkqQkIDSywiDDwi9v70PxQ="
                + "\"}";

        PushSdkApi.configure(this, policy);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the whole stored log rather than appending, so after each new intent the view
        // matches LogStorage.
        updateLogView();
    }

    private void updateLogView() {
        String log = LogStorage.read(this);
        mLog.setText(log);
    }

    /**
     * Splits on commas without trimming, and keeps each entry that Short.parseShort accepts, in
     * input order with duplicates kept; for example "1,2, 3,x,40000" gives [1, 2], because " 3"
     * has a space, "x" is not a number and 40000 is out of short range. An empty string gives an
     * empty list.
     */
    final ArrayList<Short> readTags(String text) {
        String[] pieces = text.split(",");
        ArrayList<Short> tags = new ArrayList<Short>();
        for (int i = 0; i < pieces.length; i++) {
            short tag = -1;
            try {
                tag = Short.parseShort(pieces[i]);
            } catch (NumberFormatException e) {
            }
            // -1 doubles as the "nothing parsed" marker, so an explicit entry of -1 is dropped
            // along with the unparsable ones.
            if (tag != -1) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private void sendStat() {
        // Same JSON shape as enableLog, but p is the literal null, not a string.
        String policy = "{\"c\":\"" + "XPu/fOcPQ47daLXRddoH0zLaKqSkUZku0yrJh4IVUJYpemW0qrEKn8nAIK8vddXRMCYfj0QgcWJ9i48iWfXZ6WkXTbrVM28eoeC8ssu9+Psr8DuIpRfGv9DNPZy7SQP8VVaXZdvanqMMwL2BSQQbyVAET/JkJf9cgQUQ4xP6Gcw="
                + "\", \"p\":null}";
        PushSdkApi.configure(this, policy);
        // The toast shows as soon as configure returns; nothing here waits for any result from the
        // SDK.
        Toast.makeText(this, "send stat log for now", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_tag: {
                showAddTagDialog("设置标签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the positive button is pressed; an empty field still
                        // passes an empty list to addTags.
                        ArrayList<Short> tags = readTags(mEditText.getText().toString());
                        PushSdkApi.addTags(IxtDemoActivity.this, tags);
                    }
                });


            }
            break;
            case R.id.delete_tag: {
                showAddTagDialog("删除标签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Short> tags = readTags(mEditText.getText().toString());
                        PushSdkApi.deleteTags(IxtDemoActivity.this, tags);
                    }
                });

            }
            break;
            case R.id.list_tag: {
                PushSdkApi.listTags(this);
            }
            break;
            case R.id.clear_log: {
                // Clears both the on-screen copy and the stored log, so a later updateLogView
                // starts from empty.
                mLog.setText("");
                LogStorage.clear(this);
            }
            break;
            case R.id.pause: {
                PushSdkApi.suspendPush(this);
            }
            break;
            case R.id.resume: {
                PushSdkApi.resumePush(this);
            }
            break;
            case R.id.query_pause: {
                PushSdkApi.isSuspended(this);
            }
            break;
            case R.id.send_stat: {
                sendStat();
            }
            break;
        }
    }

    private void showAddTagDialog(String title, DialogInterface.OnClickListener listener) {
        // A new EditText is built and stored in mEditText before the dialog shows, which is how
        // the listener passed in finds the entered text.
        mEditText = new EditText(IxtDemoActivity.this);
        mEditText.setHint("请输入多个标签，以逗号隔开");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(IxtDemoActivity.this);
        builder.setTitle(title);
        builder.setView(mEditText);
        // The dialog has only this positive button, so closing it any other way sends nothing to
        // the SDK.
        builder.setPositiveButton("确定", listener);
        builder.show();
    }

}
