package com.contrarywind.interfaces;

/** Replacement for Android-PickerView's item interface (not served): the text a picker shows for an item. */
public interface IPickerViewData {
    String getPickerViewText();
}
