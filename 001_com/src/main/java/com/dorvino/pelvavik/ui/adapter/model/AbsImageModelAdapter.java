package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AbsImageModelAdapter
 * @Des 图片分类Adapter(一行两图，一行3图，一行四图)
 */
abstract class AbsImageModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    /** 图片和图片之间的间隔 */
    private int spacing = 0;
    protected Context context;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.adapter_model_grid_group, null);
        return convertView;
    }

    @Override
    public void onGroupViewAttach(int position, HomePageGroupModel item, View groupView) {
        // Displays at most numColumns images, one row, regardless of how many the model carries.
        final int numColumns = getNumColumns();

        GridView gridView = ViewHolder.get(groupView, R.id.gv_fixed_grid_view);
        gridView.setNumColumns(numColumns);

        int column = getNumColumns();
        // A new grid adapter is created on each bind, using spacing, which stays 0 in this class.
        ImageGridAdapter adapter = new ImageGridAdapter(context, column, spacing, item.native_category_title);
        gridView.setAdapter(adapter);
        List<ImageTextVo> datas = new ArrayList<>();

        // Assumes item.content_obj is non-null; a null image list leaves the grid empty.
        List<ImageTextVo> img_content_list = item.content_obj.img_content_list;
        if (img_content_list != null){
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
     * Maps the column count to a tracking sub-tag; any other value gives an empty string.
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
}
