/*
 * Shows one row of linked images in a grid, with the column count set by the subclass. Each attach
 * builds a fresh inner adapter fed with at most that many images. Cell width is an equal share of
 * the window width, and cell height follows the image's own ratio. A tap opens the image's link
 * with a tracking origin built from the group title and the column count. onModelCreate must run
 * first so the context is available.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AbsImageModelAdapter
 * @Des 图片分类Adapter(一行两图，一行3图，一行四图)
 */
abstract class AbsImageModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    /** 图片和图片之间的间隔 */
    private int spacing = 0;
    /**
     * Set by onModelCreate and handed to every grid adapter.
     */
    protected Context context;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Every group inflates the same grid layout. The column count is applied only at attach
        // time.
        View convertView = inflater.inflate(R.layout.adapter_model_grid_group, null);
        return convertView;
    }

    @Override
    public void onGroupViewAttach(int position, HomePageGroupModel item, View groupView) {
        final int numColumns = getNumColumns();

        GridView gridView = ViewHolder.get(groupView, R.id.gv_fixed_grid_view);
        gridView.setNumColumns(numColumns);

        int column = getNumColumns();
        // A new adapter is made on each attach, so a recycled group view never keeps the previous
        // model's cells. The group title is carried along for the tap's tracking origin.
        ImageGridAdapter adapter = new ImageGridAdapter(context, column, spacing, item.native_category_title);
        gridView.setAdapter(adapter);
        List<ImageTextVo> datas = new ArrayList<>();

        List<ImageTextVo> img_content_list = item.content_obj.img_content_list;
        if (img_content_list != null){
            // Only the first numColumns images are kept, giving a single row. For example, 5
            // images with 3 columns keep items 0 to 2. A null list yields an empty grid.
            if (img_content_list.size() > numColumns) {
                for (int i = 0; i < numColumns; i++) {
                    datas.add(img_content_list.get(i));
                }
            } else {
                datas.addAll(img_content_list);
            }
        }
        adapter.resetData(datas);
    }

    protected abstract int getNumColumns();

    /**
     * Maps a column count of 2, 3 or 4 to a tracking tag. Any other count gives an empty string.
     */
    private String getFromSubTag(int itemType) {
        String fromSubTag = "";
        switch (itemType) {
            case 2: // 每行2图
                fromSubTag = "图片-一行两图";
                break;
            case 3: // 每行3图
                fromSubTag = "图片-一行三图";
                break;
            case 4: // 每行4图
                fromSubTag = "图片-一行四图";
                break;
        }
        return fromSubTag;
    }

    /** One cell per image: an equal share of the window width (less the spacing), kept at the image's ratio; a tap opens its link. */
    private class ImageGridAdapter extends BaseFrameAdapter<ImageTextVo> {
        /**
         * The column count is used for the width split and the tracking tag. gap is the total
         * width removed between neighbouring cells.
         */
        private final int column, gap;
        private final String title;

        ImageGridAdapter(Context context, int column, int gap, String title) {
            super(context);
            this.column = column;
            this.gap = gap;
            this.title = title;
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_model_image_multiple_group, parent, false);
        }

        @Override
        public void onViewAttach(int position, ImageTextVo item, View convertView) {
            final ImageVo figure = item.image;
            ImageView image = ViewHolder.get(convertView, R.id.iv_image_view);
            // For example, a 1080 window, a gap of 10 and 3 columns give (1080 - 20) / 3 = 353.
            int width = (DeviceUtil.getWindowWidth(getContext()) - gap * (column - 1)) / column;
            image.getLayoutParams().width = width;
            // The height keeps the image's ratio: a 750x500 image in a 360-wide cell gets
            // 500*360/750 = 240. A missing figure or a non-positive dimension gives a square cell.
            image.getLayoutParams().height = (figure == null || figure.width <= 0 || figure.high <= 0) ? width : figure.high * width / figure.width;
            // A null figure loads an empty URL, with the placeholder drawable as the fallback.
            ImageHelper.with(getContext()).load(figure == null ? "" : figure.url, R.drawable.bg_logo_place_holder).centerCrop(false).into(image);
            final String url = figure == null ? "" : figure.link;
            // The link is passed through SensorsUtils.dealUrl with the page label, the group title
            // and the tag for this column count.
            convertView.setOnClickListener(v -> WebViewActivity.pushBusUrl(getContext(),
                    SensorsUtils.dealUrl(url, new SensorsOriginVo("首页", title, getFromSubTag(column)))));
        }
    }
}
