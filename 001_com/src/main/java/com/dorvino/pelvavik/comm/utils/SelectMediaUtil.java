/*
 * Queries the external MediaStore files table through a loader for images and videos, then groups
 * the rows into folders for a picture picker. loadAllMedia builds the selection from
 * getDurationCondition and the static selection builder, and the caller's selectionArgs fill its
 * placeholders. When the cursor arrives, each row becomes an ImageFileVo. It goes into a
 * per-directory folder, found or created by getImageFolder, and into a combined list. Directory
 * folders are then sorted by size, and the combined folder and, when there are videos, a video
 * folder are put in front before the listener is called.
 */
package com.dorvino.pelvavik.comm.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import cn.udesk.UdeskUtil;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.o2o.view.picturepick.ImageDirectoryVo;
import com.dorvino.pelvavik.o2o.view.picturepick.ImageFileVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectMediaUtil {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Column order matters: onLoadFinished reads these entries by index 0 to 5, so adding or
     * reordering columns must be matched there.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,};
    /**
     * Descending id puts the highest ids first, so the first row seen for each folder and for the
     * combined list supplies its cover path.
     */
    private static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";
    private static final String NOT_GIF = "!='image/gif'";


    public static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };
    public static final String[] SELECTION_SINGLE_IMAGE = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };
    public static final String[] SELECTION_SINGLE_VIDEO = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * Zero in videoMaxS means no upper bound; videoMinS raises the lower bound passed to
     * getDurationCondition.
     */
    private long videoMaxS = 0;
    private long videoMinS = 0;

    /**
     * 构建图片和视频的Selection
     *
     * @param duration 视频时长的查询条件
     * @param isGif    是否包含gif图片
     */
    private static String getSelectionArgsForAllMediaCondition(String duration, boolean isGif) {
        // SQL AND binds tighter than OR, so with isGif false this reads (type=? AND not gif OR
        // type=? AND duration) AND size>0. The gif filter touches only the first placeholder, the
        // duration filter only the second, and zero-size files are dropped for both.
        String condition = "(" +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + (isGif ? "" : (" AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF))
                + " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + duration
                + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
        return condition;
    }

    private String getDurationCondition(long max, long min) {
        try {
            long configuredMax = videoMaxS == 0 ? Long.MAX_VALUE : videoMaxS;
            // A zero max argument keeps the configured cap; otherwise the smaller value wins, e.g.
            // max 60000 with videoMaxS 30000 gives 30000.
            long durationMax = max == 0 ? configuredMax : Math.min(configuredMax, max);

            // With min 0 and both fields 0 this yields "0 < duration and duration <=
            // 9223372036854775807", which excludes zero-length videos; a positive bound such as
            // 3000 gives "3000 <= duration", an inclusive bound. The fixed locale keeps the number
            // format independent of the device.
            return String.format(Locale.CHINA, "%d <%s " + MediaStore.MediaColumns.DURATION + " and "
                            + MediaStore.MediaColumns.DURATION + " <= %d",
                    Math.max(min, videoMinS), Math.max(min, videoMinS) == 0 ? "" : "=", durationMax);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private ImageDirectoryVo getImageFolder(String path, List<ImageDirectoryVo> imageFolders) {
        ImageDirectoryVo imageDirectory = new ImageDirectoryVo();
        try {

            File imageFile = new File(path);
            File folderFile = imageFile.getParentFile();
            // Folders are matched by directory name only, so two directories with the same name
            // but different parents share one entry.
            for (ImageDirectoryVo folder : imageFolders) {
                if (folder.getName().equals(folderFile.getName())) {
                    return folder;
                }
            }
            // First sighting of a directory: its cover becomes this path, which is the newest file
            // in it given the descending id order, and the entry is added to the shared list.
            imageDirectory.setName(folderFile.getName());
            imageDirectory.setPath(folderFile.getAbsolutePath());
            imageDirectory.setFirstFilePath(path);
            imageFolders.add(imageDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the File or reading its parent throws, the fresh entry is returned without
        // being added to imageFolders.
        return imageDirectory;
    }

    //文件夹排序
    private void sortFolder(List<ImageDirectoryVo> imageFolders) {
        try {
            Collections.sort(imageFolders, new Comparator<ImageDirectoryVo>() {
                @Override
                public int compare(ImageDirectoryVo each, ImageDirectoryVo other) {
                    // Sorts descending by getNum(); when either folder has no file list the pair
                    // counts as equal, and the stable sort keeps their relative order.
                    if (each.getFiles() != null && other.getFiles() != null) {
                        int eachSize = each.getNum();
                        int otherSize = other.getNum();
                        if (eachSize == otherSize) {
                            return 0;
                        }
                        return eachSize < otherSize ? 1 : -1;
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAllMedia(final FragmentActivity activity, final String[] selectionArgs, final LocalMediaLoadListener imageLoadListener) {
        // Loader id 0 is fixed, so a second call on the same activity reuses the existing loader
        // instead of starting a new one.
        activity.getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                String selection = getSelectionArgsForAllMediaCondition(getDurationCondition(0, 0), false);

                return new CursorLoader(activity, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                try {
                    List<ImageDirectoryVo> imageFolders = new ArrayList<>();
                    ImageDirectoryVo allImageFolder = new ImageDirectoryVo();
                    ImageDirectoryVo videoFolder = new ImageDirectoryVo();

                    List<ImageFileVo> firstImages = new ArrayList<>();
                    List<ImageFileVo> firstVideo = new ArrayList<>();

                    // An empty or null cursor skips the listener, so callers get no callback when
                    // nothing matches or a column is missing.
                    if (data != null && data.getCount() > 0) {
                        data.moveToFirst();
                        do {
                            String id = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]));
                            String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                            String type = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                            int w = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                            int h = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                            int duration = data.getInt(data.getColumnIndexOrThrow(PROJECTION[5]));

                            ImageFileVo img = new ImageFileVo(id, "", path, false, duration, type, w, h);
                            ImageDirectoryVo folder = getImageFolder(path, imageFolders);
                            folder.getFiles().add(img);
                            // firstImages collects every row, videos included, and becomes the
                            // combined folder; rows for which isPictureType returns 2 are also
                            // copied into firstVideo.
                            firstImages.add(img);
                            if (UdeskUtil.isPictureType(type) == 2) {
                                firstVideo.add(img);
                            }
                        } while (data.moveToNext());

                        if (firstImages.size() > 0) {
                            // Sorting runs before the combined and video folders are inserted, so
                            // those two stay at indexes 0 and 1 whatever their sizes.
                            sortFolder(imageFolders);
                            allImageFolder.setFirstFilePath(firstImages.get(0).data);
                            allImageFolder.setFiles(firstImages);
                            allImageFolder.setName(activity.getString(R.string.udesk_img_video));
                            imageFolders.add(0, allImageFolder);
                        }
                        if (firstVideo.size() > 0) {
                            videoFolder.setFirstFilePath(firstVideo.get(0).data);
                            videoFolder.setFiles(firstVideo);
                            videoFolder.setName(activity.getString(R.string.udesk_all_video));
                            imageFolders.add(1, videoFolder);
                        }
                        imageLoadListener.loadComplete(imageFolders);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<ImageDirectoryVo> folders);
    }

}
