// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** One picker column: a scrollable list of texts in place of the library's wheel; a tap selects. */
final class ColumnList extends ListView {
    interface OnSelectListener {
        void onSelect(int index);
    }

    private final PickerOptions options;
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private int selected;
    private OnSelectListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
            row.setText(items.get(position));
            row.setTextColor(position == selected ? options.textColorCenter : options.textColorOut);
            return row;
        }
    };

    ColumnList(Context context, PickerOptions options) {
        super(context);
        this.options = options;
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (Math.max(options.textSizeContent * options.lineSpacingMultiplier, 32f) * density);
        setAdapter(adapter);
        setDivider(new ColorDrawable(options.dividerColor));
        setDividerHeight(1);
        setVerticalScrollBarEnabled(false);
        // Only a tap selects here; scrolling leaves the selection as it was, while the library's
        // wheel selects whichever item comes to rest in the centre.
        setOnItemClickListener((parent, view, position, id) -> {
            select(position);
            if (listener != null) {
                listener.onSelect(position);
            }
        });
    }

    private TextView newRow() {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setSingleLine();
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        return row;
    }

    /** Height that shows the configured number of rows. */
    int visibleHeight() {
        return rowHeight * Math.max(1, options.itemsVisibleCount);
    }

    void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    void setItems(List<String> items) {
        this.items = items;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        adapter.notifyDataSetChanged();
    }

    /** Marks the row selected and scrolls it towards the middle. */
    void select(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        adapter.notifyDataSetChanged();
        // The library's wheel always draws the selected item in the centre, but this list only
        // scrolls it near the middle: with 9 rows shown, row 10 puts row 6 on top, while row 2
        // stays third.
        setSelection(Math.max(0, selected - Math.max(1, options.itemsVisibleCount) / 2));
    }

    int getSelected() {
        return selected;
    }
}
