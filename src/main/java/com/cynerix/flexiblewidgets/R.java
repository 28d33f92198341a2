package com.cynerix.flexiblewidgets;

public final class R {

    /**
     * Holds no attribute fields; styleable offsets live in R.styleable.
     */
    public static final class attr {
    }

    /**
     * Holds no id fields; nothing in this package references view ids.
     */
    public static final class id {
    }

    public static final class styleable {
        /**
         * Each offset constant below is a position in this array, so reordering entries changes
         * what every offset reads.
         */
        public static final int[] ColorCardView = {
            16842901, 16843014, 16843692, 2130968693,
            2130968694, 2130969318, 2130969759, 2130969796,
            2130969844, 2130969845, 2130969846, 2130969953,
            2130969954, 2130969967, 2130969968, 2130969982,
            2130969983
        };
        
        /** Offsets into {@link #ColorCardView}. */
        public static final int ColorCardView_android_minWidth = 0;
        
        public static final int ColorCardView_android_minHeight = 1;
        
        public static final int ColorCardView_android_width = 2;
        
        public static final int ColorCardView_cardBackgroundColor = 3;
        
        public static final int ColorCardView_cardCornerRadius = 4;
        
        /**
         * Position 5 has no named offset; cardMaxElevation reads position 6.
         */
        public static final int ColorCardView_cardMaxElevation = 6;
        
        public static final int ColorCardView_cardPreventCornerOverlap = 7;
        
        public static final int ColorCardView_cardUseCompatPadding = 8;
        
        public static final int ColorCardView_contentPadding = 9;
        
        public static final int ColorCardView_contentPaddingBottom = 10;
        
        public static final int ColorCardView_contentPaddingLeft = 11;
        
        public static final int ColorCardView_contentPaddingRight = 12;
        
        public static final int ColorCardView_contentPaddingTop = 13;
        
        public static final int ColorCardView_canChangeColors = 14;
        
        /**
         * The array has 17 entries, so 16 is the highest valid offset.
         */
        public static final int ColorCardView_com_cynerix_flexiblewidget_color = 15;
        
        public static final int ColorCardView_com_cynerix_flexiblewidget_shadowColor = 16;
    }
}
