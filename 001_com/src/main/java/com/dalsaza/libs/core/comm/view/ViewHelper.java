package com.dalsaza.libs.core.comm.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained edits of a screen's views: get(activity).id(R.id.a, R.id.b).text("x").listener(l).
 * id() selects views of the activity by id, view() selects given views; the other calls apply to
 * every selected view that supports them.
 */
public class ViewHelper {
    private final Activity activity;
    private final List<View> views = new ArrayList<>();

    public ViewHelper(Activity activity) {
        this.activity = activity;
    }

    public static ViewHelper get(Context context) {
        return new ViewHelper(context instanceof Activity ? (Activity) context : null);
    }

    public ViewHelper id(int... ids) {
        views.clear();
        if (activity == null || ids == null) return this;
        for (int id : ids) {
            View v = activity.findViewById(id);
            if (v != null) views.add(v);
        }
        return this;
    }

    public ViewHelper view(View... targets) {
        views.clear();
        if (targets == null) return this;
        for (View v : targets) {
            if (v != null) views.add(v);
        }
        return this;
    }

    /** One text for all selected text views, or one text per view in order. */
    public ViewHelper text(CharSequence... texts) {
        if (texts == null || texts.length == 0) return this;
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            CharSequence t = texts.length == 1 ? texts[0] : (i < texts.length ? texts[i] : null);
            if (v instanceof TextView && (texts.length == 1 || i < texts.length)) ((TextView) v).setText(t);
        }
        return this;
    }

    public ViewHelper listener(View.OnClickListener listener) {
        for (View v : views) v.setOnClickListener(listener);
        return this;
    }

    public ViewHelper setVisibility(int visibility) {
        for (View v : views) v.setVisibility(visibility);
        return this;
    }

    /** Visibility of the first selected view (GONE when none is selected). */
    public int getVisibility() {
        return views.isEmpty() ? View.GONE : views.get(0).getVisibility();
    }

    public ViewHelper setTag(Object tag) {
        for (View v : views) v.setTag(tag);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ViewHelper adapter(ListAdapter adapter) {
        for (View v : views) {
            if (v instanceof AdapterView) ((AdapterView<ListAdapter>) v).setAdapter(adapter);
        }
        return this;
    }
}
