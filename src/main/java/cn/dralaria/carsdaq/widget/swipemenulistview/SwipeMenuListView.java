/*
 * Tells row swipes apart from list scrolling. On a swipe it slides a row's content left while its
 * menu slides in from the right. setAdapter wraps the caller's adapter so each view sits inside a
 * MenuRow, which builds its menu from SwipeMenuCreator and keeps its offset. trackSwipe serves
 * both onInterceptTouchEvent and onTouchEvent: a down picks the row under the finger and closes an
 * open row unless the touch lands on its menu, a move past the touch slop decides between swipe
 * and scroll, and an up snaps the row fully open or closed. Only one open row is remembered.
 */
package cn.dralaria.carsdaq.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left on a horizontal swipe to show the menu that SwipeMenuCreator
 * built for them. A tap on a menu item is reported with the adapter position, the row's menu and
 * the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return false to close the menu, true to keep it open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Per-gesture state. NONE means the direction is not yet decided, SWIPE means the gesture went
     * sideways on a row with a menu, and IGNORE means it went vertical, so the rest of it scrolls
     * the list.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_IGNORE = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mState = STATE_NONE;
    /**
     * The row's offset at the down event, so dragging an already open row starts from its open
     * position.
     */
    private int mStartOffset;
    /**
     * The row under the last down; null when the down hits no MenuRow, such as empty space.
     */
    private MenuRow mTouchRow;
    /**
     * The row left open by the last swipe, or null.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Passes the list view style attribute so the default ListView look applies.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped so the adapter can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once trackSwipe reports a swipe, the list takes the gesture away from its child views.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before trackSwipe runs, because trackSwipe may switch the state to SWIPE on this
        // same event.
        boolean wasSwiping = mState == STATE_SWIPE;
        if (trackSwipe(ev)) {
            if (!wasSwiping) {
                // The list may have started a press or scroll on this gesture: cancel it.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a gesture; returns true while it is a horizontal swipe of a row.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mState = STATE_NONE;
                // Off any row, pointToPosition returns INVALID_POSITION, which makes the index out
                // of range; getChildAt then returns null and the instanceof check yields no row.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A touch anywhere but on the open menu closes it.
                if (mOpenRow != null && (mOpenRow != mTouchRow || mDownX < mOpenRow.getWidth() - mOpenRow.mOffset)) {
                    // For a 1080px row open by 200, a down at x 900 is on the menu and keeps it
                    // open, while a down at x 700 closes it.
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // The direction is decided once per gesture, and only for rows with a non-zero
                // menu width.
                if (mState == STATE_NONE && mTouchRow != null && mTouchRow.mMenuWidth > 0) {
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mState = STATE_SWIPE;
                        // Stops ancestors, such as a refresh layout, from taking over the sideways
                        // drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(dy) > mTouchSlop) {
                        mState = STATE_IGNORE;
                    }
                }
                if (mState == STATE_SWIPE) {
                    // Dragging left makes dx negative, which raises the offset; from 0, dx -150
                    // gives 150, which is then clamped to the range 0 to the menu width.
                    int offset = (int) (mStartOffset - dx);
                    mTouchRow.setOffset(Math.max(0, Math.min(offset, mTouchRow.mMenuWidth)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_SWIPE) {
                    // Settle open when more than half the menu shows, else closed.
                    boolean open = mTouchRow.mOffset > mTouchRow.mMenuWidth / 2;
                    // With a 300px menu, an offset of 151 snaps open and 150 snaps closed.
                    mTouchRow.setOffset(open ? mTouchRow.mMenuWidth : 0);
                    mOpenRow = open ? mTouchRow : null;
                    mState = STATE_NONE;
                    return true;
                }
                // An up or cancel that was not a swipe returns false, so taps and scrolls reach
                // the list as usual.
                mState = STATE_NONE;
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a swipe is under
                // way.
                return mState == STATE_SWIPE;
        }
    }

    /**
     * A row: the adapter's view with the menu laid beside it, off the right edge until swiped in.
     */
    private class MenuRow extends FrameLayout {
        /**
         * The wrapped adapter's view; it can be replaced when the row is recycled.
         */
        private View mContent;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        /**
         * Set on every getView call, so a click reports the position the row shows now.
         */
        private int mPosition;
        private int mOffset;
        /**
         * The sum of the item widths and the upper limit of the offset; an empty menu leaves it at
         * 0, which turns swiping off for the row.
         */
        private int mMenuWidth;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Copied into a final local so each click listener reports its own index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                int[] padding = item.getTitlePadding();
                itemView.setPadding(padding[0], padding[1], padding[2], padding[3]);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or when the listener returns false, the row closes.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            close();
                        }
                    }
                });
                // Each button's width is its fixed pixel width, and the same width is added to
                // mMenuWidth below, so the closed offset hides the menu exactly.
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            setContent(content);
            // The menu is pinned to the end and added after the content, so it draws on top as it
            // slides in.
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            // Starting at 0 shifts the menu right by its full width, just out of view.
            setOffset(0);
        }

        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            // Inserting at index 0 keeps a replaced content view below the menu.
            addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * offset: how many pixels of the menu show, 0 (closed) to the menu's width (open).
         */
        void setOffset(int offset) {
            mOffset = offset;
            // Content and menu move together: with a 300px menu and offset 100, the content shifts
            // 100 left and the menu sits 200 right of its resting place, so 100px of it shows.
            mContent.setTranslationX(-offset);
            mMenuView.setTranslationX(mMenuWidth - offset);
        }

        void close() {
            setOffset(0);
            // mOpenRow is cleared only when it is this row, so another open row stays recorded.
            if (mOpenRow == this) {
                mOpenRow = null;
            }
        }
    }

    /**
     * Wraps the caller's adapter so that each of its views comes inside a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled view comes from this adapter's earlier output, which is always a
            // MenuRow, so the cast holds.
            MenuRow row = (MenuRow) convertView;
            // The wrapped adapter gets the inner content view to reuse, not the MenuRow.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null) {
                // The creator runs only for new rows and gets no position; a recycled row keeps
                // the menu it was built with.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            } else {
                if (row.mContent != content) {
                    row.setContent(content);
                }
                // A recycled row starts closed.
                row.close();
            }
            // Updated on each bind, since a recycled row may now show a different position.
            row.mPosition = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers are registered on the wrapped adapter, so its data change notices reach the
         * list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass straight through, so a row is only reused for a position with the
            // same inner type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
