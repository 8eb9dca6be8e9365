// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/** Picks one item, or an item and one of its sub-items; the result goes to the OnOptionsSelectListener. */
public class OptionsPickerView<T> extends BasePickerView {
    private final ColumnList column1;
    private final ColumnList column2;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        column1 = new ColumnList(context, pickerOptions);
        column2 = new ColumnList(context, pickerOptions);
        column2.setVisibility(ViewGroup.GONE);
        LinearLayout columns = new LinearLayout(context);
        columns.setBackgroundColor(pickerOptions.bgColorWheel);
        columns.addView(column1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        columns.addView(column2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        column1.setOnSelectListener(index -> {
            if (mOptions2Items != null) {
                column2.setItems(texts(index < mOptions2Items.size() ? mOptions2Items.get(index) : null));
                column2.select(mPickerOptions.isRestoreItem ? 0 : column2.getSelected());
            }
        });
        setContent(columns, column1.visibleHeight(), this::returnData);
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                out.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return out;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** options2Items.get(i) holds the sub-items of options1Items.get(i). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        column1.setItems(texts(options1Items));
        column2.setVisibility(options2Items != null ? ViewGroup.VISIBLE : ViewGroup.GONE);
        applySelection();
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        applySelection();
    }

    private void applySelection() {
        if (mOptions1Items == null) {
            return;
        }
        column1.select(mPickerOptions.option1);
        if (mOptions2Items != null) {
            int first = column1.getSelected();
            column2.setItems(texts(first < mOptions2Items.size() ? mOptions2Items.get(first) : null));
            column2.select(mPickerOptions.option2);
        }
    }

    /** Hands the selected rows to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int option2 = mOptions2Items != null ? column2.getSelected() : 0;
            // In this stub the third value is always 0; the library passes the selected row of a
            // third option column.
            mPickerOptions.optionsSelectListener.onOptionsSelect(column1.getSelected(), option2, 0, clickView);
        }
    }
}
