/*
 * Shows each given string as one row of the platform's single-text list item layout.
 */
package com.base.about.common;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A text row per item.
 */
public class TextListAdapter extends ArrayAdapter<String> {
    public TextListAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
