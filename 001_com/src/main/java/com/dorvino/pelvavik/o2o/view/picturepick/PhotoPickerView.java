/*
 * A LinearLayout that shows a grid of chosen image paths and lets the user add more from the
 * camera or from a gallery activity, with optional cropping and compression. Tapping the grid's
 * add cell opens a two-option dialog that requests permissions and then starts the camera or the
 * gallery through startActivityForResult on the hosting Activity. The host must forward
 * onActivityResult and onRequestPermissionsResult to this view. Results update
 * mSelectMediaBitmapPathArray (the selection shown in the grid) and bitmapArray (raw gallery picks
 * waiting for a crop or compression), then refresh the grid and notify the selection listener. The
 * context must be an Activity, since several methods cast it.
 */
package com.dorvino.pelvavik.o2o.view.picturepick;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.CollectionUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.o2o.utils.BitmapUtils;
import com.dorvino.pelvavik.o2o.utils.FileUtils;
import com.dorvino.pelvavik.o2o.utils.ImageUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Processed paths shown in the grid and returned by getBitmapPath. setData and a 404 result
     * replace the list object itself, so a caller holding the old list no longer sees changes.
     */
    private ArrayList<String> mSelectMediaBitmapPathArray;
    /**
     * Raw paths returned by the gallery under "images". The 505 crop result reads its first entry,
     * and the compress task clears it when it finishes.
     */
    private ArrayList<String> bitmapArray = new ArrayList<>();

    /**
     * Upper bound passed both to the gallery activity and to the adapter. It stays 9 unless
     * setMaxPhotoNumber is called.
     */
    private int mMaxPhotoSelectNumber = 9;
    /**
     * When true, camera and gallery results go to the system crop screen (request 505) instead of
     * being added straight to the selection.
     */
    private boolean needCrop;

    View root;

    /**
     * 选择监听
     */
    public interface OnSelectedListener {
        void onSelected();
    }

    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * 图片压缩相关监听
     */
    public interface OnCompressListener {
        void onCompressStart();

        void onCompressFinish();

        void onCompressFailures();
    }

    private OnCompressListener onCompressListener;

    public void setCompressListener(OnCompressListener onCompressListener) {
        this.onCompressListener = onCompressListener;
    }

    public static final String INTENT_KEY_PRODUCT = "intent_product";

    public PhotoPickerView(Context context) {
        super(context);
        init();
    }

    public PhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the layout at full size and deletes earlier camera cache files. The selection list
     * has no initializer, so it starts null and this branch creates it and attaches the adapter on
     * construction.
     */
    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        root = LayoutInflater.from(getContext()).inflate(R.layout.activity_photo_picker, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        this.addView(root);
        //这里需要清除
        PhotoPickerHandler.deleteAllCameraCache();
        bitmapArray.clear();
        if (mSelectMediaBitmapPathArray == null) {
            mSelectMediaBitmapPathArray = new ArrayList<>();
            updateUI();
        }
    }


    /**
     * Delegates to PhotoPickerHandler. The cast throws ClassCastException if the view was inflated
     * with a non-Activity context.
     */
    private void openCamera() {
        PhotoPickerHandler.open((Activity) getContext(), 111);
    }

    /**
     * 打开剪切界面
     *
     * @param activity
     * @param originFile
     * @param cropFile
     * @param width
     * @param height
     * @param requestCode
     */
    public static void openCropImage(Activity activity, File originFile, File cropFile, int width, int height, int requestCode) {
        // Requests a 4:3 crop; both callers pass 1080x810, and 1080/810 = 4/3. Both callers also
        // pass the same file as source and output, so the cropped image overwrites the source.
        Intent intent = new Intent("com.android.camera.action.CROP"); //com.android.camera.action.CROP
        intent.setDataAndType(getUri(activity, originFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        // The output Uri is built the same way as the input Uri and is passed as EXTRA_OUTPUT below.
        Uri outputUri = getUri(activity, cropFile);
        // From Android N the Uris are content Uris that the crop app needs permission for. Putting
        // the output Uri in ClipData lets the read/write grant flags cover it as well as the data
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(null, outputUri));
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data false the crop result is written to EXTRA_OUTPUT instead of coming back
        // as a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Uri getUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 打开相册选图
     */
    private void openPhoto() {
        // Passes the current selection under "select_images" and the limit under "max_select". The
        // picks come back under request code 112.
        Intent intent = new Intent(getContext(), MediaPhotoActivity.class);
        intent.putStringArrayListExtra("select_images", mSelectMediaBitmapPathArray);
        intent.putExtra("max_select", mMaxPhotoSelectNumber);
        ((Activity) getContext()).startActivityForResult(intent, 112);
    }

    /**
     * 当前activityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped for every request code before any branch runs.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Request 404 replaces the whole selection with the "pic_url_array" list, with no
        // compression step.
        if (requestCode == 404) {
            if (data == null) {
                return;
            }
            mSelectMediaBitmapPathArray = data.getStringArrayListExtra("pic_url_array");
            updateUI();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected();
            }
            return;
        }
        //相册选取照片回调
        if (requestCode == 112) {
            // Gallery picks are kept in bitmapArray so the 505 crop result can find the first one
            // later. With needCrop set, only that first image is cropped, in place.
            bitmapArray = data.getStringArrayListExtra("images");
            if (needCrop && !CollectionUtils.isEmpty(bitmapArray)) {
                //剪切图片
                openCropImage((Activity) getContext(), new File(bitmapArray.get(0)), new File(bitmapArray.get(0)), 1080, 810, 505);
                return;
            }
            // Without cropping, the selection is emptied first so the gallery result replaces it.
            // The compress task fills it in again when it finishes.
            mSelectMediaBitmapPathArray.clear();
            compressImages(bitmapArray);
        } else
            //相机回调
            if (requestCode == 101) {

                // Clearing the gallery picks makes a later 505 result skip its gallery branch and
                // use the camera photo.
                if (bitmapArray != null) {
                    bitmapArray.clear();
                }

                File file = new File(PhotoPickerHandler.getLastCameraPath());

                // If the photo's EXIF reports a rotation, for example 90 degrees, it is cropped,
                // compressed, turned upright and saved over the same file. Later steps then read
                // an upright image.
                int degree = ImageUtil.readPictureDegree(file.getAbsolutePath());
                if (degree != 0) {
                    Bitmap compressedBitmap = BitmapUtils.compressImage(BitmapUtils.cropImage(file.getAbsolutePath()));
                    Bitmap uprightBitmap = ImageUtil.rotateBitmap(degree, compressedBitmap);
                    FileUtils.saveMyBitmap(file.getAbsolutePath(), uprightBitmap);
                }

                if (needCrop) {
                    //剪切图片
                    openCropImage((Activity) getContext(), new File(file.getAbsolutePath()), new File(file.getAbsolutePath()), 1080, 810, 505);
                    return;
                }

                // Camera photos are appended to the selection, unlike gallery picks, which replace
                // it.
                mSelectMediaBitmapPathArray.add(file.getAbsolutePath());
                updateUI();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected();
                }
            } else
                //拍照剪切回调
                if (505 == requestCode) {
                    // The selection is reset. If a gallery pick is waiting, it is cropped and
                    // saved to a new cache path, which becomes the last camera path. Otherwise the
                    // last camera path is the camera photo that was cropped in place. Either way
                    // that path becomes the only selected image.
                    mSelectMediaBitmapPathArray.clear();
                    //在图片列表里面第一个图片为 完成剪切图片
                    if (!CollectionUtils.isEmpty(bitmapArray)) {
                        Bitmap croppedbitmap = BitmapUtils.cropImage(bitmapArray.get(0));
                        if (croppedbitmap != null)
                            FileUtils.saveMyBitmap(PhotoPickerHandler.getNextCameraPath(), croppedbitmap);
                    }
                    File file = new File(PhotoPickerHandler.getLastCameraPath());
                    mSelectMediaBitmapPathArray.add(file.getAbsolutePath());
                    updateUI();
                    // When a selection listener is set the method returns here, so the re-save
                    // below runs only when there is no listener.
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected();
                        return;
                    }
                    // Loads the file and saves the bitmap back over the same path. A missing file
                    // is only printed.
                    try {
                        //保存压缩图片
                        Bitmap bitmap = BitmapUtils.loadBitmap(file);
                        FileUtils.saveMyBitmap(file.getAbsolutePath(), bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

        //裁剪回调
        if (data != null && requestCode == 202) {
            PhotoPickerHandler.StartPhotoZoom((Activity) getContext(), data.getData());
        }

        // Request 303 only refreshes the grid.
        if (requestCode == 303)
            updateUI();
    }

    /**
     * 压缩图片列表
     *
     * @param bitmapPathArray
     */
    private void compressImages(ArrayList<String> bitmapPathArray) {

        // onCompressStart fires on the caller's thread before the task is queued, so it always
        // comes before onCompressFinish.
        if (onCompressListener != null) {
            onCompressListener.onCompressStart();
        }

        CompressAsyncTask compressAsyncTask = new CompressAsyncTask();
        compressAsyncTask.execute(bitmapPathArray);
    }

    /**
     * 压缩AsyncTask
     */
    private class CompressAsyncTask extends AsyncTask<ArrayList<String>, Void, Boolean> {

        /**
         * Filled only in doInBackground and read in onPostExecute. AsyncTask runs these in order,
         * so every path is present when it is read.
         */
        private final ArrayList<String> compressedPaths = new ArrayList<>();

        @Override
        protected Boolean doInBackground(ArrayList<String>... arrays) {
            // This runs on a background thread. onCompressFailures is called from there, and the
            // new paths are collected locally and added to the selection in onPostExecute.
            for (String bitmapPath : arrays[0]) {
                // Each path is cropped and then compressed. A null result counts as a failure for
                // that image only, and the loop continues. For example, three picks with one
                // failure give two stored paths and one onCompressFailures call.
                Bitmap compressBitmap = BitmapUtils.compressImage(BitmapUtils.cropImage(bitmapPath));
                if (compressBitmap != null) {
                    // getNextCameraPath issues a fresh cache path, and getLastCameraPath then
                    // returns that same path. The two calls must stay paired in this order.
                    FileUtils.saveMyBitmap(PhotoPickerHandler.getNextCameraPath(), compressBitmap);
                    compressedPaths.add(PhotoPickerHandler.getLastCameraPath());
                } else {
                    if (onCompressListener != null)
                        onCompressListener.onCompressFailures();
                }
            }
            bitmapArray.clear();
            // The result is always true, so onPostExecute always publishes the collected paths.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            if (bool) {
                // Runs on the main thread. Because the 112 branch emptied the selection first, the
                // selection ends up equal to the compressed copies.
                mSelectMediaBitmapPathArray.addAll(compressedPaths);
                updateUI();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected();
                }
                if (onCompressListener != null) {
                    onCompressListener.onCompressFinish();
                }
            }
        }
    }


    public void onClick(View v) {
        if (!(getContext() instanceof Activity)) {
            throw new ClassCastException("context 不能转换为 activity");
        }
        Activity ac = (Activity) getContext();
    }

    //权限回调方法
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // permissions and grantResults are parallel arrays. A denied camera or write-storage
        // permission shows a toast, and any other permission is ignored.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (Manifest.permission.CAMERA.equals(permission)) {
                if (PermissionManager.isDenied(grantResults[i])) {
                    ToastUtils.showMessage(getContext(), "请开启相机权限");
                }

            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (PermissionManager.isDenied(grantResults[i])) {
                    ToastUtils.showMessage(getContext(), "请开启访问目录权限");
                }

            }
        }
    }


    public void hideProduct(boolean b) {
    }

    /**
     * 显示选择图片窗口
     */
    private void popPhotoPickerWindow(final View moreView) {
        // The option labels come from R.array.photo_from. Position 0 asks for camera and storage
        // permissions and opens the camera. Position 1 asks for the storage group and opens the
        // gallery. A denial does nothing.
        String[] from = getContext().getResources().getStringArray(R.array.photo_from);
        List<String> items = Arrays.asList(from);
        final ListItemDialog dialog = new ListItemDialog(getContext(), items);
        dialog.setOnitemListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    String[] mstring = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    XXPermissions.with(getContext()).permission(mstring).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openCamera();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
                } else if (position == 1) {
                    XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openPhoto();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
                }
                // The dialog closes as soon as the permission request starts, without waiting for
                // the user's answer.
                dialog.dismiss();
                // Reports the item click to the analytics helper.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        dialog.show();
    }

    //更新UI
    private void updateUI() {

        // Each refresh resets this view's layout params so it fills its parent.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GridView gridView = (GridView) this.findViewById(R.id.gridview_images);

        // Guards against setData(null) and against a 404 result without the "pic_url_array" key.
        if (mSelectMediaBitmapPathArray == null) {
            mSelectMediaBitmapPathArray = new ArrayList<>();
        }
        if (mSelectMediaBitmapPathArray != null) {
            gridView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, with the current list pushed into it. Both
            // listeners are set again on every refresh.
            PhotoPickerAdapter adapter = (PhotoPickerAdapter) gridView.getAdapter();
            if (adapter == null) {
                adapter = new PhotoPickerAdapter(getContext(), mSelectMediaBitmapPathArray);
            } else {
                adapter.notifyWithData(mSelectMediaBitmapPathArray);
            }
            adapter.setMaxNumber(mMaxPhotoSelectNumber);
            adapter.setOnAddImageListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popPhotoPickerWindow(v);
                }
            });
            adapter.setImageListener(new PopMenu.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // Tapping an image opens the gallery activity in state 3 at that position. Its
                    // result returns under 112 and, like a normal gallery pick, replaces the
                    // selection.
                    Intent intent = new Intent(getContext(), MediaPhotoActivity.class);
                    intent.putStringArrayListExtra("select_images", mSelectMediaBitmapPathArray);
                    intent.putExtra("currentState", 3);
                    intent.putExtra("select_position", pos);
                    ((Activity) getContext()).startActivityForResult(intent, 112);
                }
            });
            gridView.setAdapter(adapter);
        }

    }

    /**
     * 删除全部已选择图片
     */
    public void clear() {
        // Empties the selection list in place, so a list passed to setData is emptied as well.
        if (mSelectMediaBitmapPathArray != null) {
            mSelectMediaBitmapPathArray.clear();
        }
        updateUI();
    }

    public void showPhotoPickerWindow() {
        // Opens the source dialog without an anchor view.
        popPhotoPickerWindow(null);
    }

    public List<String> getBitmapPath() {
        // Returns null rather than an empty list. Otherwise it returns the live list, so a
        // caller's edits change the grid's data.
        if (mSelectMediaBitmapPathArray == null || mSelectMediaBitmapPathArray.size() == 0) {
            return null;
        } else {
            return mSelectMediaBitmapPathArray;
        }
    }

    public void setMaxPhotoNumber(int maxNumber) {
        // Affects only later gallery launches and grid refreshes. The current grid keeps its old
        // limit until updateUI runs again.
        mMaxPhotoSelectNumber = maxNumber;
    }

    public void setNeedCrop(boolean isCrop) {
        // Checked only when a camera or gallery result arrives, so it can be changed between
        // picks.
        needCrop = isCrop;
    }

    public void setData(ArrayList<String> pathList) {
        // Keeps the caller's list by reference. Later appends and clears by this view change that
        // same list.
        mSelectMediaBitmapPathArray = pathList;
        updateUI();
    }

    private Uri getImageContentUri(Activity activity, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
    }
}
