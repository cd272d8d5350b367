/*
 * Binds a price range group as two text fields, minimum and maximum, backed by exactly two
 * CategoryListVo items. Each field gets an EditTextWatcher that writes the trimmed text into its
 * item, checking the item when the text is not empty. A touch on a field records that field's
 * index in currentTouchedIndex, and the next attach gives focus back to that field after both
 * fields have been cleared of focus. Watchers are kept in view tags so each attach can detach the
 * previous ones first.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;

import java.util.List;

public class ModuleFilterPriceRangeAdapter implements GroupModelAdapter<FilterModuleVo> {
    private Context context;

    /**
     * Holds 0 for the minimum field, 1 for the maximum field, or -1 for none. It is set on a touch
     * release and read and reset by the next attach that has two items.
     */
    private int currentTouchedIndex = -1;

    /**
     * Inflate the view for a position inside the group.
     *
     * @param groupPosition
     */
    @Override
    public View getGroupViewCreate(int groupPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with a null parent, so the XML root's layout parameters are not applied against
        // the list.
        return layoutInflater.inflate(R.layout.adapter_module_filter_price_range_layout, null);
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onGroupViewAttach(int groupPosition, FilterModuleVo item, View groupView) {
        TextView tvModuleTitle = (TextView) ViewHolder.get(groupView, R.id.tv_module_name);
        tvModuleTitle.setText(item.moduleTitle);

        EditText editTextMin = (EditText) ViewHolder.get(groupView, R.id.editText_floor_price);
        EditText editTextMax = (EditText) ViewHolder.get(groupView, R.id.editText_highest_price);
        // The watchers of an earlier attach are removed first, so text set or typed later reaches
        // only the items bound now.
        editTextMin.removeTextChangedListener((TextWatcher) editTextMin.getTag(R.id.editText_floor_price));
        editTextMax.removeTextChangedListener((TextWatcher) editTextMax.getTag(R.id.editText_highest_price));

        List<CategoryListVo> priceRanges = item.items;

        // Only a two-item list is bound. With any other count the fields keep their text but have
        // no watchers, because those were removed above.
        if (priceRanges.size() == 2) {
            final CategoryListVo priceMinItem = priceRanges.get(0);
            // The text is set before the new watchers are added, so showing the stored values does
            // not write them back into the items. An unchecked item shows an empty field.
            editTextMin.setText(priceMinItem.isChecked ? priceMinItem.name : "");
            final CategoryListVo priceMaxItem = priceRanges.get(1);
            editTextMax.setText(priceMaxItem.isChecked ? priceMaxItem.name : "");

            // The watchers added here are kept in the views' tags so the next attach removes them.
            TextWatcher minWatcher = new EditTextWatcher(priceMinItem);
            TextWatcher maxWatcher = new EditTextWatcher(priceMaxItem);
            editTextMin.addTextChangedListener(minWatcher);
            editTextMax.addTextChangedListener(maxWatcher);
            editTextMin.setTag(R.id.editText_floor_price, minWatcher);
            editTextMax.setTag(R.id.editText_highest_price, maxWatcher);
            // Each touch listener records which field the user last tapped so focus can be
            // restored after a redraw.
            editTextMin.setOnTouchListener(new OnEditViewTouchListener(0));
            editTextMax.setOnTouchListener(new OnEditViewTouchListener(1));

            // Both fields lose focus first. If the user had tapped the maximum field, the index is
            // 1 and only that field asks for focus again.
            editTextMin.clearFocus();
            editTextMax.clearFocus();
            switch (currentTouchedIndex) {
                case 0:
                    editTextMin.requestFocus();
                    break;
                case 1:
                    editTextMax.requestFocus();
                    break;
            }
            // The index is reset so later redraws with no new touch do not move focus.
            currentTouchedIndex = -1;
        }
    }

    /**
     * Copies the text of one field into its item after every edit.
     */
    private class EditTextWatcher implements TextWatcher {
        private CategoryListVo categoryVo;

        public EditTextWatcher(CategoryListVo vo) {
            this.categoryVo = vo;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, "  30 " becomes name "30" with isChecked true, while a field of only
            // spaces gives name "" with isChecked false.
            String text = s.toString().trim();
            categoryVo.isChecked = !TextUtils.isEmpty(text);
            categoryVo.name = text;
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself, with its usual cursor
     * placement and focus.
     */
    private class OnEditViewTouchListener implements View.OnTouchListener {
        private int index;

        public OnEditViewTouchListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                currentTouchedIndex = index;
            }
            return false;
        }
    }

    @Override
    public String getGroupModelID() {
        // The ID "2" marks the price range group type.
        return "2";
    }


}
