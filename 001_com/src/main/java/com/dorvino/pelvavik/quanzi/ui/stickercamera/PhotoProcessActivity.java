package com.dorvino.pelvavik.quanzi.ui.stickercamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvino.pelvavik.quanzi.model.TagItemVo;
import com.dorvino.pelvavik.quanzi.model.response.PhotoResponse;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor: the tags put on each of the (up to nine) pictures are kept in labelViews1..9. Here it
 * answers the pictures ("select_result"), the edited one's index and its tags as they stand.
 */
public class PhotoProcessActivity extends Activity {
    public static List<LabelView> labelViews1 = new ArrayList<>();
    public static List<LabelView> labelViews2 = new ArrayList<>();
    public static List<LabelView> labelViews3 = new ArrayList<>();
    public static List<LabelView> labelViews4 = new ArrayList<>();
    public static List<LabelView> labelViews5 = new ArrayList<>();
    public static List<LabelView> labelViews6 = new ArrayList<>();
    public static List<LabelView> labelViews7 = new ArrayList<>();
    public static List<LabelView> labelViews8 = new ArrayList<>();
    public static List<LabelView> labelViews9 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PhotoResponse> images = getIntent().getParcelableArrayListExtra("images");
        int index = getIntent().getIntExtra("index", 0);
        if (images != null && index < images.size()) {
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra("select_result", images)
                    .putParcelableArrayListExtra("tags", new ArrayList<TagItemVo>(images.get(index).getTags()))
                    .putExtra("index", index));
        }
        finish();
    }
}
