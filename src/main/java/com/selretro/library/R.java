package com.selretro.library;

public final class R {
    public static final class attr {
        public static final int drawSelectorOnTop = 2130903143;
        public static final int itemMargin = 2130903178;
        public static final int numColumns = 2130903205;
    }
    public static final class styleable {
        public static final int[] StaggeredGridView = { 2130903143, 2130903178, 2130903205 };
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 1;
        public static final int StaggeredGridView_numColumns = 2;
    }
}
