/*
 * A ListView that works as a nested-scrolling child by passing every NestedScrollingChild call to
 * a NestedScrollingChildHelper. It can also pin a section header from a grouped paging adapter
 * into an outside container. Scroll listeners are kept in a list and served by one wrapper
 * listener installed on the base class. setSectionRootView adds a listener that runs on each
 * scroll. It finds the group adapter for the first visible item and, when that group is an
 * IGroupSectionModel, moves its section view into the container and leaves a spacer behind.
 * Scrolling back above that item puts the view back where it was.
 */
package com.dalsaza.libs.core.comm.view.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.group.IGroupSectionModel;

import java.util.ArrayList;
import java.util.List;

public class NestedScrollFixListView extends ListView implements NestedScrollingChild {
    /**
     * Assigned in each constructor before setNestedScrollingEnabled is called, because that
     * override forwards to this helper and would hit a null field otherwise.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper;
    /**
     * The section listener built by setSectionRootView; once it is non-null, later calls to that
     * method do not build another one.
     */
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Created on the first add; listeners are only ever appended, never removed.
     */
    private List<AbsListView.OnScrollListener> onScrollListeners;
    /**
     * The group adapter whose section view was pinned last; it is told to stop child scrolling
     * when the view is put back.
     */
    private GroupModelAdapter<?> pinnedSectionAdapter;
    private ViewGroup sectionViewGroup;
    /**
     * Placeholder put into the section view's old parent while the section view sits in the
     * container.
     */
    private View spacerView;

    public NestedScrollFixListView(Context context) {
        super(context);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling is switched on only from Lollipop; below that the helper keeps its
        // initial state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }
        this.init();
    }

    public NestedScrollFixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }
        this.init();
    }

    public NestedScrollFixListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }
        this.init();
    }

    private void init() {

    }

    /**
     * A null listener is ignored. Every call replaces the base listener with a fresh wrapper that
     * walks the whole list in the order listeners were added, so the same listener added twice is
     * called twice.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listener == null) {
            return;
        }
        if (this.onScrollListeners == null) {
            this.onScrollListeners = new ArrayList();
        }
        this.onScrollListeners.add(listener);
        // The wrapper reads the field at call time, so listeners added later are served as well.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (AbsListView.OnScrollListener l : onScrollListeners) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (AbsListView.OnScrollListener l : onScrollListeners) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * This and the nested-scroll methods below only forward to the helper, which sends the events
     * to a parent found by startNestedScroll.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean hasNestedScrollingParent() {
        return this.mScrollingChildHelper.hasNestedScrollingParent();
    }

    public boolean isNestedScrollingEnabled() {
        return this.mScrollingChildHelper.isNestedScrollingEnabled();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners added through addOnScrollListener, including the section listener, are
        // kept, so they still get scroll events after the list is attached again.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so pointer events with an index are not logged;
        // the event goes to the superclass unchanged in every case.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtils.e("NestedScrollFixListView", "action===ACTION_MOVE");
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.e("NestedScrollFixListView", "action===ACTION_DOWN");
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.e("NestedScrollFixListView", "action===ACTION_UP");
        }
        return super.onTouchEvent(ev);
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        this.mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * This sets the base listener directly, so calling it replaces the fan-out wrapper and the
     * listeners added through addOnScrollListener stop getting events.
     */
    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    /**
     * The container is stored on every call, but the listener is built only if the adapter is
     * already a BaseGroupPagingAdapter and the container is non-null. With an adapter set later,
     * the method has to be called again.
     */
    public void setSectionRootView(final ViewGroup viewGroup) {
        sectionViewGroup = viewGroup;
        if (getAdapter() instanceof BaseGroupPagingAdapter && sectionViewGroup != null && onScrollListener == null) {
            onScrollListener = new OnScrollListener() {
                // Stays -1 until a section group has been on top; because firstVisibleItem is
                // never below -1, the restore branch cannot run before that.
                private int currentPosition = -1;
                // Non-null exactly while the section view has been moved out of its original
                // parent.
                private OldParentObj oldParentObj;

                class OldParentObj {
                    private View sectionView;
                    private int viewIndex;
                    private ViewGroup.LayoutParams layoutParams;
                    private ViewGroup parentView;
                }

                @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Moves the section view into the pinned container while a section item is on top,
                // and puts it back into its original parent when scrolling above it again.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    BaseGroupPagingAdapter baseGroupPagingAdapter = (BaseGroupPagingAdapter) getAdapter();
                    // The lookup chain runs from position to view type, then to model ID, then to
                    // the holder in mModelMap, then to the group adapter.
                    int type = baseGroupPagingAdapter.getItemViewType(firstVisibleItem);
                    String modelID = baseGroupPagingAdapter.getModelIDByType(type);
                    GroupModelAdapter<?> groupAdapter = ((BaseGroupPagingAdapter.Holder) baseGroupPagingAdapter.mModelMap.get(modelID)).groupModelAdapter;
                    ViewUtil.setViewVisibility(View.VISIBLE, sectionViewGroup);
                    int sectionViewHeight = sectionViewGroup.getMeasuredHeight();
                    if (groupAdapter instanceof IGroupSectionModel) {
                        ViewUtil.setViewVisibility(View.VISIBLE, sectionViewGroup);
                        pinnedSectionAdapter = groupAdapter;
                        // This is updated on every event while a section group is on top. For
                        // example, if position 7 is on top and then 6, the value becomes 6. A
                        // later non-section item at position 4 then restores the view, since 4 <
                        // 6.
                        currentPosition = firstVisibleItem;
                        IGroupSectionModel sectionModel = (IGroupSectionModel) groupAdapter;
                        // The model's own view is preferred; otherwise the adapter builds one with
                        // no convertView and the container as its parent.
                        View sectionView = sectionModel.onSectionViewCreate();
                        if (sectionView == null) {
                            sectionView = baseGroupPagingAdapter.getView(firstVisibleItem, null, sectionViewGroup);
                        }
                        ViewGroup sectionParentView = (ViewGroup) sectionView.getParent();
                        // The move happens only once per pin; later scroll events while pinned
                        // skip it because oldParentObj is already set.
                        if (sectionParentView != null && oldParentObj == null) {
                            oldParentObj = new OldParentObj();
                            oldParentObj.parentView = sectionParentView;
                            oldParentObj.layoutParams = sectionView.getLayoutParams();
                            oldParentObj.viewIndex = sectionParentView.indexOfChild(sectionView);
                            oldParentObj.sectionView = sectionView;
                            sectionParentView.removeView(sectionView);
                            spacerView = new View(getContext());
                            // The spacer goes in at index 0 with a 44dp height whatever the
                            // section view's saved index was, so the old parent keeps some height.
                            sectionParentView.addView(spacerView, 0, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getContext(), 44)));
                            // The container is emptied first, so it holds only the current section
                            // view.
                            sectionViewGroup.removeAllViews();
                            sectionViewGroup.addView(sectionView);
                            sectionModel.onChildCanScroll(true);
                        }
                    } else {
                        // This runs only when scrolled above the pinned position. Scrolling down
                        // past the section into another group leaves the view pinned.
                        if (firstVisibleItem < currentPosition) {
                            ViewUtil.setViewVisibility(View.GONE, sectionViewGroup);
                            ((IGroupSectionModel) pinnedSectionAdapter).onChildCanScroll(false);
                            if (oldParentObj != null) {
                                // A view can have only one parent, so it is detached from the
                                // container before it goes back.
                                ViewGroup sectionParentView = (ViewGroup) oldParentObj.sectionView.getParent();
                                if (sectionParentView != null) {
                                    sectionParentView.removeView(oldParentObj.sectionView);
                                }
                                if (spacerView != null) {
                                    // The spacer at index 0 is removed first so the saved
                                    // viewIndex points to the same slot as before the move.
                                    oldParentObj.parentView.removeView(spacerView);
                                }
                                oldParentObj.parentView.addView(oldParentObj.sectionView, oldParentObj.viewIndex, oldParentObj.layoutParams);
                                // Both are cleared so the next section group that reaches the top
                                // can be pinned again.
                                oldParentObj = null;
                                spacerView = null;
                            }
                        }
                    }
                }
            };
            addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Returns whether a cooperating parent was found; the dispatch methods reach a parent only
     * after this has been called.
     */
    public boolean startNestedScroll(int axes) {
        return this.mScrollingChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.mScrollingChildHelper.stopNestedScroll();
    }

    /**
     * Only hands the adapter to ListView; the section listener is not built or checked here.
     */
    @Override public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
