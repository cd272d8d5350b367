package com.dalsaza.libs.core.frame.adapter.group;

import android.view.View;

/**
 * A row kind whose section view is pinned at the top of NestedScrollFixListView while its row is
 * the first visible one.
 */
public interface IGroupSectionModel {
    /** The view to pin, or null to pin the whole row. */
    View onSectionViewCreate();

    /** Told whether the pinned section may scroll its own content. */
    void onChildCanScroll(boolean canScroll);
}
