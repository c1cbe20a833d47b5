package me.grantland.widget;

public final class WidgetAttrs {
    // Attribute resource ids; the INDEX_* constants are positions in this array
    public static final int[] attrIds = new int[]{
            2130968938,
            2130968961,
            2130968992
    };
    /**
     * Indexes must match attrIds order; reordering or inserting entries requires updating these.
     */
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = INDEX_FIRST + 1;
    public static final int INDEX_THIRD = INDEX_FIRST + 2;
}
