package androidx.navigation.common;

public final class R {

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int[] YUCFU90EQEtjjCsGPsiOf6ko;
        public static final int[] d7ROrWpkSrGAr;
        public static final int[] zbmCtjRlYHKDBe;
        public static final int[] nAzo7B0uin4jlAcjF1i3wOrvN4fwj;
        public static final int[] f4dvKauVJwOCDi6GgYWTHTPOHBJn;
        public static final int[] oBeMN7oibGmU3daGAuzD;
        public static final int[] E4tkwoxYR5AarD6b6;
        public static final int[] JxJMu09dYjz0;
        public static final int[] SWOdJfbmmAEJWqSE1JQZwwPW2WpQ;
        public static final int AeX6qXk62f;
        public static final int DVp0nSNPIU3;
        public static final int FW4CfNdSnm;
        public static final int KLiLWy5vnBP5IdLGRc4F;
        public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ;
        public static final int QqSs5AtJeLSJFPRan9o9;
        public static final int R26dslPmB9ni;
        public static final int Vna2ivJejRU53XipAyqXFnWaMdr;
        public static final int WqsYyQj8OkCz7;
        public static final int XUUJ19gqtdTJleuBIerR444e4RP1g;
        public static final int XvsQgB3UsBs58CiqbIuY;
        public static final int YXby0RANSaMchq7E;
        public static final int dn6DoifXh0fxOvK30f0kHmqt;
        public static final int hYkE2jkx7aJDzHatr6nyEeInR;
        public static final int pSaLFADvUN1XWzFeqv3AL4aPi;
        public static final int r8CWaUX3Feu09hxousV2cnm5b;
        public static final int rtGB0UL50VWqZac3IDoN;
        public static final int vM9qLHFAceUyZE;
        public static final int zrLvqluHgvmfxSOi1;

        static {
            AeX6qXk62f = 7;
            DVp0nSNPIU3 = 2;
            FW4CfNdSnm = 1;
            KLiLWy5vnBP5IdLGRc4F = 1;
            PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 3;
            QqSs5AtJeLSJFPRan9o9 = 6;
            R26dslPmB9ni = 1;
            Vna2ivJejRU53XipAyqXFnWaMdr = 0;
            WqsYyQj8OkCz7 = 4;
            XUUJ19gqtdTJleuBIerR444e4RP1g = 8;
            XvsQgB3UsBs58CiqbIuY = 2;
            YXby0RANSaMchq7E = 1;
            dn6DoifXh0fxOvK30f0kHmqt = 2;
            hYkE2jkx7aJDzHatr6nyEeInR = 5;
            pSaLFADvUN1XWzFeqv3AL4aPi = 3;
            r8CWaUX3Feu09hxousV2cnm5b = 0;
            rtGB0UL50VWqZac3IDoN = 0;
            vM9qLHFAceUyZE = 0;
            zrLvqluHgvmfxSOi1 = 3;
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = new int[]{16843173, 16843551, 16844359, 2130968665, 2130969316};
            YUCFU90EQEtjjCsGPsiOf6ko = new int[]{16842753, 16842960};
            d7ROrWpkSrGAr = new int[]{2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166};
            zbmCtjRlYHKDBe = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969158, 2130969167, 2130969168, 2130969169, 2130970057};
            nAzo7B0uin4jlAcjF1i3wOrvN4fwj = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            f4dvKauVJwOCDi6GgYWTHTPOHBJn = new int[]{16843173, 16844052};
            oBeMN7oibGmU3daGAuzD = new int[]{16842960, 2130969014, 2130969077, 2130969088, 2130969323, 2130969651, 2130969652, 2130969653, 2130969654};
            E4tkwoxYR5AarD6b6 = new int[]{16842755, 16843245, 2130968676, 2130969609};
            JxJMu09dYjz0 = new int[]{16844014, 2130968578, 2130969512, 2130970059};
            SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = new int[]{2130969823};
        }
    }
}
