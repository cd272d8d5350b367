// Stand-in for SwipeMenuListView 1.3 (com.baoyz.swipemenulistview): a ListView whose rows slide sideways (left swipe) to show the buttons the
// SwipeMenuCreator made; a button tap goes to OnMenuItemClickListener(position, menu, index) and the row closes
// unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;
    private float downX, downY, startTranslation;
    private Row touchRow, openRow;
    private boolean swiping;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public int getSwipeDirection() {
        return mDirection;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                if (openRow != null && openRow != touchRow) openRow.close();
                startTranslation = touchRow == null ? 0 : touchRow.content.getTranslationX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                if (!swiping && touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchRow.slideTo(startTranslation + dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (Math.abs(touchRow.content.getTranslationX()) > touchRow.menuWidth() / 2f) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A list row: the app's view over its menu, slid aside to show the menu. */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        int position;

        Row(Context context, SwipeMenu menu) {
            super(context);
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                if (item.background != 0) button.setBackgroundResource(item.background);
                button.setText(item.title);
                if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                final int index = i;
                final SwipeMenu m = menu;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(position, m, index);
                        if (!keepOpen) close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    mDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START));
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            content = view;
            addView(view);
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        void slideTo(float x) {
            float max = menuWidth();
            content.setTranslationX(mDirection == DIRECTION_LEFT ? Math.max(-max, Math.min(0, x)) : Math.min(max, Math.max(0, x)));
        }

        void open() {
            content.setTranslationX(mDirection == DIRECTION_LEFT ? -menuWidth() : menuWidth());
        }

        void close() {
            if (content != null) content.setTranslationX(0);
            if (openRow == this) openRow = null;
        }
    }

    private class Wrapper extends BaseAdapter {
        private final ListAdapter inner;

        Wrapper(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                row.close();
            } else {
                SwipeMenu menu = new SwipeMenu(parent.getContext());
                if (mMenuCreator != null) mMenuCreator.create(menu);
                row = new Row(parent.getContext(), menu);
            }
            row.position = position;
            row.setContent(inner.getView(position, row.content, row));
            return row;
        }
    }
}
