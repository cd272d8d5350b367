/*
 * Collects a complaint: a radio group picks a category, a grid offers single-choice targets for
 * that category, a text box takes up to 500 characters and a photo picker supplies optional
 * pictures. Submitting with pictures first uploads each file not yet uploaded. Upload callbacks
 * post counts to a Handler, which waits until successes plus failures cover every picked picture
 * and then builds the image list in picker order. Without pictures, submit goes straight to
 * requestData, which requires a grid target and posts the complaint, opening a success screen on
 * result code 0. successFile and uploadMaps persist across submits, so a retry re-uploads only
 * pictures that failed.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ComplaintsVo;
import com.dorvino.pelvavik.model.request.ComplaintsRequest;
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerView;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.O2oUploadOperation;
import com.pelvavik.library.le_library.comm.view.MultiLineRadioGroup;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉
 */
public class ComplaintsActivity extends BaseActivity implements View.OnTouchListener {
    private Button button_submit;
    private GridView grid_complaints;
    private MultiLineRadioGroup radio_complaints;
    List<String> complaints_select;
    List<String> complaints_kf;
    List<String> complaints_logistics;
    List<String> complaints_goods;
    List<String> complaints_guide;
    ComplaintsAdapter adapter;
    /**
     * Category text sent as complaint_type; taken from complaints_select at the radio index,
     * starting with entry 0.
     */
    private String complaint = "";
    private EditText mEditText;
    /**
     * Grid options keyed by radio index 0 to 3 (service names, logistics, goods, guide); an index
     * with no entry or an empty list hides the grid.
     */
    Map<Integer, List<String>> complaintsMap = new HashMap<Integer, List<String>>();

    PhotoPickerView mPhotoPickerView;
    /**
     * Uploaded names actually sent with the request; rebuilt from uploadMaps on every UPLOAD_OK.
     */
    List<String> uploadFile = new ArrayList<>();
    /**
     * Local paths of pictures whose last upload failed; its size becomes failedSize, and it is
     * cleared once a round completes.
     */
    List<String> failureFile = new ArrayList<>();
    /**
     * Names returned by successful uploads, kept across submits so uploadFiles can skip files
     * already uploaded and uploadSuccess can ignore repeats.
     */
    List<String> successFile = new ArrayList<>();
    /**
     * Maps a picture's position in the picker list to its uploaded name. UPLOAD_OK reads the picker
     * positions in order, skipping those with no upload, to build the image list that is sent.
     */
    Map<Integer, String> uploadMaps = new HashMap<>();

    /**
     * Copies of the failureFile and successFile sizes set by the handler; UPLOAD_CHECK compares
     * their sum with the picker count.
     */
    private int failedSize = 0;
    private int successSize = 0;

    /**
     * Handler codes: a per-file success or failure, all done (build the list and send), and a
     * completion check.
     */
    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_FAILED = 1;
    public static final int UPLOAD_OK = 2;
    public static final int UPLOAD_CHECK = 3;


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_complaints_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPhotoPickerView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("投诉");
        grid_complaints = (GridView) findViewById(R.id.grid_complaints);
        mPhotoPickerView = findViewById(R.id.photo_picker_view);
        button_submit = findViewById(R.id.button_submit);
        // Keeps a progress overlay up while the picker compresses chosen pictures, and removes it
        // when compression finishes.
        mPhotoPickerView.setCompressListener(new PhotoPickerView.OnCompressListener() {
            @Override
            public void onCompressStart() {
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onCompressFailures() {
                ToastUtils.showMessage(getActivity(), "有图片格式不对哦~");
            }

            @Override
            public void onCompressFinish() {
                getDialogHUB().dismiss();
            }
        });
        mEditText = (EditText) findViewById(R.id.complaints_et);
        mEditText.setOnTouchListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts anything past 500 characters. The delete fires this watcher again, but the
                // length is then exactly 500, so it stops there; pasting 520 characters keeps the
                // first 500.
                if (s.length() > 500) {
                    s.delete(500, s.length());
                    ToastUtils.showMessage(ComplaintsActivity.this, "最大输入500字");
                }
            }
        });
        complaints_select = Arrays.asList(getResources().getStringArray(R.array.complaints_select));
        // Copied into an ArrayList so an extra no-answer option can be appended, since the
        // Arrays.asList lists are fixed-size and reject add.
        complaints_kf = new ArrayList<String>(LeSettingInfo.get().setting.kf_talk_name_map);
        complaints_logistics = Arrays.asList(getResources().getStringArray(R.array.complaints_logistics));
        // Category 0 is the starting one, so the grid starts visible only when there are service
        // names to show.
        if (complaints_kf != null && complaints_kf.size() > 0) {
            complaints_kf.add("无客服应答");
            grid_complaints.setVisibility(View.VISIBLE);
        } else {
            grid_complaints.setVisibility(View.GONE);
        }
        complaints_goods = Arrays.asList(getResources().getStringArray(R.array.complaints_goods));
        complaints_guide = Arrays.asList(getResources().getStringArray(R.array.complaints_guide));
        complaintsMap.put(0, complaints_kf);
        complaintsMap.put(1, complaints_logistics);
        complaintsMap.put(2, complaints_goods);
        complaintsMap.put(3, complaints_guide);
        TextView complaint_title = (TextView) findViewById(R.id.complaint_title);
        radio_complaints = (MultiLineRadioGroup) findViewById(R.id.radio_complaints);
        adapter = new ComplaintsAdapter(this);
        grid_complaints.setAdapter(adapter);
        // Starting state matches category 0 before any radio click.
        complaint = complaints_select.get(0);
        adapter.resetData(translateDate(complaintsMap.get(0)));
        radio_complaints.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiLineRadioGroup group, int index, boolean isChecked) {
                complaint = complaints_select.get(index);
                if (complaintsMap.get(index) != null && complaintsMap.get(index).size() > 0) {
                    adapter.resetData(translateDate(complaintsMap.get(index)));
                    grid_complaints.setVisibility(View.VISIBLE);
                } else {
                    grid_complaints.setVisibility(View.GONE);
                }
            }
        });
        // Fallback display name used when there is no logged-in user or the nickname is empty; it
        // is formatted into the complaint_text string.
        String nickName = "乐友用户";
        if (TokenOperation.getUser(this) != null && !TextUtils.isEmpty(TokenOperation.getUser(this).nickname)) {
            nickName = TokenOperation.getUser(this).nickname;
        }
        complaint_title.setText(getString(R.string.complaint_text, nickName));

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The overlay stays up through uploads and is dismissed in requestData, either
                // when no target is chosen or when the HTTP call completes.
                getDialogHUB().showTransparentProgress();
                // Any non-null list takes the upload path. With an empty list, uploadFiles starts
                // nothing and posts UPLOAD_OK at once, so images is sent as an empty list.
                if(mPhotoPickerView.getBitmapPath() != null){
                    uploadFiles(mPhotoPickerView.getBitmapPath());
                }else {
                    requestData(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPhotoPickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wraps each option string in an unchecked ComplaintsVo carrying only its name; returns null,
     * not an empty list, for null or empty input.
     */
    private List<ComplaintsVo> translateDate(List<String> data) {
        if (data == null || data.size() <= 0) {
            return null;
        } else {
            List<ComplaintsVo> arrayList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ComplaintsVo vo = new ComplaintsVo();
                vo.name = data.get(i);
                arrayList.add(vo);
            }
            return arrayList;
        }
    }

    private class ComplaintsAdapter extends BasePagingFrameAdapter<ComplaintsVo> {

        public ComplaintsAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the first checked item's name, or an empty string when nothing is checked or
         * there is no data; requestData treats empty as no target chosen.
         */
        public String getSelectName() {
            String strName = "";
            if (getData() != null && getData().size() > 0) {
                for (ComplaintsVo vo : getData()) {
                    if (vo.isChecked) {
                        strName = vo.name;
                        break;
                    }
                }
            }
            return strName;
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_complaints_layout, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull final ComplaintsVo item, View convertView) {
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.complaint_text);
            textView.setText(item.name);
            textView.setSelected(false);
            if (item.isChecked) {
                textView.setSelected(true);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Single choice: marks the tapped item and unchecks every other item by name,
                    // so entries sharing the tapped name keep their state; notifyDataSetChanged
                    // then redraws all rows.
                    item.isChecked = true;
                    for (ComplaintsVo vo : getData()) {
                        if (vo.name.equals(item.name)) {
                            continue;
                        } else {
                            vo.isChecked = false;
                        }
                    }
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Reports whether the text is taller than the visible area. Example: content 600 px in a 400
     * px view with 20 px padding top and bottom gives 600 - 360 = 240, and at scrollY 0 the check
     * 0 < 239 is true. When the text fits, the difference is zero or negative, and the result is
     * false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.complaints_et){
            if (canVerticalScroll(mEditText)) {
                //垂直滑动
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

        }
        return false;
    }

    /**
     * A true flag attaches the names from the upload round; with false, images is left unset.
     * Content is set only when the box is non-empty, and then trimmed.
     */
    private void requestData(boolean flag) {
        ComplaintsRequest model = new ComplaintsRequest();
        if(flag){
            model.images = uploadFile;
        }
        model.complaint_type = complaint;
        if(!TextUtils.isEmpty(mEditText.getText()))
        model.complaint_content = mEditText.getText().toString().trim();
        // On the picture path this runs after uploads finish, so pictures are already uploaded
        // when this toast appears; their names stay in successFile, and the next submit skips
        // them.
        if(TextUtils.isEmpty(adapter.getSelectName())) {
            ToastUtils.showMessage(this,"请选择投诉对象后提交");
            getDialogHUB().dismiss();
            return;
        }
        model.complaint_params = adapter.getSelectName();
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        String url = LeConstant.API.URL_BASE + "my/postComplaint/";
        httpHelper.post(url, model, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                getDialogHUB().dismiss();
                // Only code 0 leads to the success screen; any other result just removes the
                // overlay and leaves the form open for another submit.
                if (httpContext.code == 0) {
                    pushActivity(ComplaintsSuccessActivity.class);
                    finish();
                }
            }
        });
    }

    /**
     * Starts one upload per picked path, capturing its position finalI so the callbacks can record
     * results for that position. Results arrive through the callbacks and are passed to the
     * handler, which decides when the round is complete.
     */
    public void uploadFiles(List<String> ids){
        boolean anyUpload = false;
        for (int i = 0; i < ids.size(); i++) {
            final int finalI = i;
            // Files already uploaded (under the name uploadSuccess reports, directory included) are
            // skipped, so a second submit only re-sends pictures that have not yet succeeded.
            if(!successFile.contains(O2oUploadOperation.DEFAULT_DIR + O2oUploadOperation.getFileName(ids.get(i)))){
            anyUpload = true;
            O2oUploadOperation.upload(this, "leyouoss/a/o/", ids.get(i), new O2oUploadOperation.OnUploadListener() {
                @Override
                public void uploadSuccess(String name) {
                    // A repeated success for the same name is ignored, so successFile.size()
                    // counts distinct uploads.
                    if(!successFile.contains(name)){
                        uploadMaps.put(finalI,name);
                        successFile.add(name);
                        if(failureFile.contains(ids.get(finalI))){
                            failureFile.remove(ids.get(finalI));
                        }
                        handler.obtainMessage(UPLOAD_SUCCESS, successFile.size()).sendToTarget();
                    }
                }

                @Override
                public void uploadFailure(String name) {
                    // Counts a failure only when the reported name is one of the picker's current
                    // paths.
                    if(mPhotoPickerView.getBitmapPath().contains(name)){
                        if(!failureFile.contains(name)){
                            failureFile.add(name);
                        }
                        handler.obtainMessage(UPLOAD_FAILED,failureFile.size()).sendToTarget();
                    }
                }
            });
            }
        }
        // When every picture was uploaded in an earlier round, nothing new starts, so the send is
        // triggered directly.
        if(!anyUpload){
            handler.obtainMessage(UPLOAD_OK).sendToTarget();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so its messages, and
     * the counters they update, are handled one at a time on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = 0;
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    // Replaced, not incremented: the message carries the current list size.
                    successSize = (Integer) msg.obj;
                    handler.obtainMessage(UPLOAD_CHECK).sendToTarget();
                    break;
                case UPLOAD_FAILED:
                    failedSize = (Integer) msg.obj;
                    handler.obtainMessage(UPLOAD_CHECK).sendToTarget();
                    break;
                case UPLOAD_OK:
                    uploadFile.clear();
                    // Walks picker positions in order so images keep the picture order, and failed
                    // positions, having no map entry, drop out. Example: three pictures with
                    // position 1 failed gives [name0, name2].
                    for(i =0;i<mPhotoPickerView.getBitmapPath().size();i++){
                        if(uploadMaps.get(i) != null){
                            uploadFile.add(uploadMaps.get(i));
                        }
                    }
                    requestData(true);
                    break;
                case UPLOAD_CHECK:
                    // The round ends once every picture has reported. Example: three pictures with
                    // two successes and one failure give 2 + 1 >= 3, so the complaint is sent with
                    // two images. successSize counts all distinct uploads since the screen opened,
                    // so earlier successes count toward a retry round.
                    if(successSize+failedSize >= mPhotoPickerView.getBitmapPath().size()){
                        int totalSize = successSize + mPhotoPickerView.getBitmapPath().size();
                        // Pending checks are dropped so the round posts one UPLOAD_OK; failures
                        // are reset so a retry counts them afresh, while successes carry over.
                        handler.removeMessages(UPLOAD_CHECK);
                        handler.obtainMessage(UPLOAD_OK).sendToTarget();
                        failedSize = 0;
                        failureFile.clear();
                    }
                    break;
            }
        }
    };
}
