/*
 * Places every adapter item at once, each in whichever column is currently shortest. populate
 * rebuilds all child views from the adapter whenever the adapter is set or reports a change.
 * onMeasure computes each child's position into itemLeft and itemTop, and onLayout places the
 * children from those arrays. Item clicks go to the OnItemClickListener with the position and the
 * adapter's id.
 */
package com.selretro.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.selretro.library.R;

/**
 * Lays out a ListAdapter's views in numColumns columns of equal width, each item under the
 * shortest column, with itemMargin around the items.
 */
public class StaggeredGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    /**
     * Defaults; XML attributes override them in the constructor.
     */
    private int numColumns = 2;
    private int itemMargin = 0;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Filled by onMeasure with one entry per child, in child order, and read by onLayout.
     */
    private int[] itemLeft = new int[0];
    private int[] itemTop = new int[0];

    /**
     * Both data changes and invalidation rebuild every child view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
        // Clamped to at least 1, so the divisions and the column array in onMeasure always have a
        // column.
        numColumns = Math.max(1, a.getInteger(R.styleable.StaggeredGridView_numColumns, numColumns));
        itemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, itemMargin);
        a.recycle();
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void populate() {
        // Every call drops all children and asks the adapter for new views with no view to reuse,
        // so every item is created anew each time.
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position and view are captured per item; the id is asked of the
                        // adapter at click time.
                        onItemClickListener.onItemClick(StaggeredGridView.this, item, position, adapter.getItemId(position));
                    }
                }
            });
            addView(item);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Equal columns with a margin before, between and after them. Width 1000, margin 10 and 3
        // columns: (1000 - 40) / 3 = 320. Math.max keeps a too-narrow width at 0.
        int columnWidth = Math.max(0, (width - itemMargin * (numColumns + 1)) / numColumns);
        int[] columnBottom = new int[numColumns];
        itemLeft = new int[getChildCount()];
        itemTop = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Exact column width, with the height left unconstrained so each child takes its own
            // height.
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Picks the column with the lowest bottom; ties go to the lowest index, so the first
            // items fill the columns from left to right.
            int column = 0;
            for (int c = 1; c < numColumns; c++) {
                if (columnBottom[c] < columnBottom[column]) {
                    column = c;
                }
            }
            // In the example above, column 2 starts at 10 + 2 * (320 + 10) = 670.
            itemLeft[i] = itemMargin + column * (columnWidth + itemMargin);
            itemTop[i] = columnBottom[column] + itemMargin;
            // The column's bottom moves down to this item's bottom; the margin is added above the
            // next item in that column.
            columnBottom[column] = itemTop[i] + child.getMeasuredHeight();
        }
        int height = 0;
        // Tallest column plus the bottom margin; with no children the height is just itemMargin.
        for (int bottom : columnBottom) {
            height = Math.max(height, bottom + itemMargin);
        }
        // resolveSize keeps the content height unless the parent's spec fixes or caps it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The length check skips children added since the last measure, which have no position
        // yet.
        for (int i = 0; i < getChildCount() && i < itemLeft.length; i++) {
            View child = getChildAt(i);
            child.layout(itemLeft[i], itemTop[i], itemLeft[i] + child.getMeasuredWidth(), itemTop[i] + child.getMeasuredHeight());
        }
    }
}
