/*
 * Lists the given names in the platform's one-line text row and sets the icon resource at the same
 * index as each row's left drawable.
 */
package com.base.about.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A row per name, with the icon of the same position beside it.
 */
public class IconListAdapter extends ArrayAdapter<String> {
    private final int[] icons;

    public IconListAdapter(Context context, int[] icons, String[] names) {
        super(context, android.R.layout.simple_list_item_1, names);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // icons needs an entry for every name, or this throws ArrayIndexOutOfBoundsException; the
        // zeros put no drawable on the other three sides.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        row.setCompoundDrawablePadding(row.getPaddingLeft());
        return row;
    }
}
