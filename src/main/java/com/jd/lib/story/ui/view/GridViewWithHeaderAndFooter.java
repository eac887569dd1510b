/*
 * Wraps the caller's adapter so the grid sees one flat list of cells: header rows, the items
 * rounded up to whole rows, then footer rows, each row being columns() cells. Every cell position
 * goes through innerPosition(): an item cell is delegated to the inner adapter, and any other cell
 * is a fresh FrameLayout that holds a header or footer only in the first column. The header and
 * footer lists are read each time the adapter is asked, and the wrapper forwards the inner
 * adapter's change events so the grid recounts.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer rows. Each header or footer takes one whole row: its cell
 * first, then empty cells up to the column count; the items' last row is padded the same way.
 * Headers and footers are added before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through unwrapped; each call builds a new wrapper that registers one more
        // observer on the given adapter.
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
    }

    /** Set from the layout's numColumns during the super constructor: no initializer here. */
    private int requestedColumns;

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The column count set on the grid (numColumns), so the cell count stays stable. */
    final int columns() {
        // A zero or negative count, such as GridView.AUTO_FIT (-1), counts as one column, which
        // also keeps itemCells() from dividing by zero.
        return Math.max(1, requestedColumns);
    }

    private final class HeaderFooterAdapter extends BaseAdapter {

        private final ListAdapter inner;

        HeaderFooterAdapter(ListAdapter inner) {
            this.inner = inner;
            // Relays the inner adapter's notifications so the grid re-reads getCount() and the
            // views.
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

        private int headerCells() {
            return headers.size() * columns();
        }

        private int itemCells() {
            int n = inner.getCount();
            // Rounds up to a whole row: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two
            // of them fillers.
            return (n + columns() - 1) / columns() * columns();
        }

        @Override
        public int getCount() {
            // e.g. one header, 7 items, one footer and 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + footers.size() * columns();
        }

        /** The inner position of a cell, or -1 for a header, footer or filler cell. */
        private int innerPosition(int position) {
            int p = position - headerCells();
            // Also catches the filler cells of the last item row and every footer cell: in the
            // example above, position 10 gives p = 7, which equals the count, so -1.
            return p >= 0 && p < inner.getCount() ? p : -1;
        }

        @Override
        public Object getItem(int position) {
            int p = innerPosition(position);
            return p < 0 ? null : inner.getItem(p);
        }

        @Override
        public long getItemId(int position) {
            int p = innerPosition(position);
            return p < 0 ? -1 : inner.getItemId(p);
        }

        @Override
        public boolean isEnabled(int position) {
            int p = innerPosition(position);
            return p >= 0 && inner.isEnabled(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // false makes the grid ask isEnabled() per position, so header, footer and filler
            // cells cannot be clicked.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = innerPosition(position);
            // Non-item cells report ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle them and
            // each gets a new FrameLayout below.
            return p < 0 ? ITEM_VIEW_TYPE_IGNORE : inner.getItemViewType(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = innerPosition(position);
            if (p >= 0) {
                return inner.getView(p, convertView, parent);
            }
            FrameLayout cell = new FrameLayout(getContext());
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            View fixed = null;
            // Only the first cell of a header row holds the header: with 3 columns, positions 0
            // and 3 hold headers 0 and 1, while 1, 2, 4 and 5 stay empty.
            if (position < headerCells() && position % columns() == 0) {
                fixed = headers.get(position / columns());
            } else {
                // f is the offset into the footer block; for filler cells of the last item row it
                // is negative, so they stay empty.
                int f = position - headerCells() - itemCells();
                if (f >= 0 && f % columns() == 0) {
                    fixed = footers.get(f / columns());
                }
            }
            if (fixed != null) {
                // A view can have only one parent, and each rebuild puts the same header or footer
                // into a new cell, so it is detached from the previous cell first.
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                cell.addView(fixed);
            }
            return cell;
        }
    }
}
