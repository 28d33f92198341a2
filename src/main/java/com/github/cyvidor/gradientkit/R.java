package com.github.cyvidor.gradientkit;

public final class R {

    /**
     * Holds no attribute fields; styleable arrays live in R.styleable.
     */
    public static final class attr {
    }

    /**
     * Holds no id fields; nothing in this package references view ids.
     */
    public static final class id {
    }

    public static final class styleable {
        public static final int[] GradientLayout = {
            2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185,
            2130969186
        };
        /**
         * This array and the three after it have no offset constants in this class.
         */
        public static final int[] GradientColors = {
            2130969187, 2130969188, 2130969189, 2130969190,
            2130969191
        };
        public static final int[] GradientBackground = {
            2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200,
            2130969201
        };
        public static final int[] GradientBorder = {
            2130969202, 2130969203, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969208, 2130969209,
            2130969210
        };
        public static final int[] GradientOverlay = {
            2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218,
            2130969219
        };
        /** Offsets into {@link #GradientLayout}. */
        public static final int GradientLayout_gradientColorArray = 0;
        /**
         * Each offset is a position in GradientLayout, so its nine entries must keep their order.
         */
        public static final int GradientLayout_gradientType = 1;
        public static final int GradientLayout_gradientRadius = 2;
        public static final int GradientLayout_gradientCenter = 3;
        public static final int GradientLayout_gradientGravity = 4;
        public static final int GradientLayout_topLeftColor = 5;
        public static final int GradientLayout_topRightColor = 6;
        public static final int GradientLayout_bottomLeftColor = 7;
        /**
         * Offset 8 is the last valid position in the nine-entry array.
         */
        public static final int GradientLayout_bottomRightColor = 8;
    }
}
