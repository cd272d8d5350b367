package com.dalsaza.libs.core.comm.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View helpers: visibility of several views at once, dp/px conversion, view swapping.
 */
public class ViewUtil {

    /** Sets the same visibility on every non-null view. */
    public static void setViewVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }

    /** Sets the visibility and starts the animation on every non-null view. */
    public static void setViewVisibility(int visibility, Animation animation, View... views) {
        setViewVisibility(visibility, views);
        if (animation == null || views == null) return;
        for (View v : views) {
            if (v != null) v.startAnimation(animation);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hides (GONE) the first view and shows the second. */
    public static void swapView(View hide, View show) {
        setViewVisibility(View.VISIBLE, show);
        setViewVisibility(View.GONE, hide);
    }

    public static String getText(EditText editText) {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /** Keeps the button enabled only while the edit text holds non-blank text. */
    public static void bindButton(final EditText editText, final Button button) {
        button.setEnabled(!TextUtils.isEmpty(getText(editText)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(!TextUtils.isEmpty(getText(editText)));
            }
        });
    }

    public static Spanned getHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** Height of all rows plus dividers, as the list would need to show without scrolling. */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}
