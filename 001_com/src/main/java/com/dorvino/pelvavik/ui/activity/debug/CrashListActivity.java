/*
 * Debug screen that lists every entry in the crash folder under the downloader path, one plain
 * text row per file name. Tapping a row reads that file and shows its text in an alert dialog,
 * with a button that copies the text to the clipboard. The list is built once in onCreate. The
 * same data list is kept for the click handler, which uses the row position to find the file path.
 */
package com.dorvino.pelvavik.ui.activity.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class CrashListActivity extends BaseActivity {
    /**
     * path is used to reopen the file on tap, and fileName is the only text shown in the row.
     */
    private class CrashVo{
        public String path;
        public String fileName;
    }
    /**
     * Each row is a bare TextView created in onViewCreate, and onViewAttach only sets the file
     * name on it.
     */
    private class CrashAdapter extends BaseFrameAdapter<CrashVo>{

        public CrashAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return new TextView(getContext());
        }

        @Override
        public void onViewAttach(int position, CrashVo crashVo, View view) {
            TextView tv = (TextView) view;
            tv.setText(crashVo.fileName);
        }
    }
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_empty_listview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("崩溃日志");
        ListView listView=(ListView)findViewById(R.id.lv_content);
        final BaseFrameAdapter adapter=new CrashAdapter(this);
        listView.setAdapter(adapter);
        File dir=new File(GlobalUtil.getDownloaderPath(this)+"crash/");
        final List<CrashVo> data=new ArrayList<>();
        // If the folder is missing, no rows are added and the screen stays empty.
        if (dir.exists()){
            File[] files=dir.listFiles();
            // listFiles returns null when the path is not a readable directory, so the null check
            // keeps the loop off that case. Every entry, including subfolders, becomes a row, in
            // whatever order listFiles gives.
            if (ObjectUtils.isNotNull(files)){
                for (File file : files) {
                    String filePath=file.getAbsolutePath();
                    CrashVo model=new CrashVo();
                    model.path= filePath;
                    model.fileName=file.getName();
                    data.add(model);
                }
            }
            adapter.addData(data);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly because the adapter was filled from this list
                // in the same order.
                File file=new File(data.get(position).path);
                // A file deleted after the list was built makes the tap do nothing.
                if (file.exists()){
                    try {
                        BufferedReader bufferedReader=new BufferedReader(new FileReader(file));
                        StringBuilder content=new StringBuilder();
                        String line;
                        // readLine drops line endings and none are appended back, so a file
                        // holding "a", newline, "b" shows and copies as "ab".
                        while((line=bufferedReader.readLine())!=null){
                            content.append(line);
                        }
                        bufferedReader.close();
                        final String crashLog=content.toString();
                        AlertDialog.Builder builder=DialogBuilder.buildAlertDialog(CrashListActivity.this, "", crashLog);
                        builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the older android.text ClipboardManager, whose setText
                                // replaces the clipboard contents with the whole log.
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(crashLog);
                            }
                        });
                        builder.setNegativeButton("关闭",null);
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
