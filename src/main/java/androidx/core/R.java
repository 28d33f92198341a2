package androidx.core;

public final class R {

    public static final class attr {
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int d7ROrWpkSrGAr;
        public static final int zbmCtjRlYHKDBe;

        static {
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2130968665;
            d7ROrWpkSrGAr = 2130969316;
            zbmCtjRlYHKDBe = 2130969598;
        }
    }

    public static final class color {
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int d7ROrWpkSrGAr;

        static {
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131099728;
            d7ROrWpkSrGAr = 2131099729;
        }
    }

    public static final class dimen {
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int d7ROrWpkSrGAr;

        static {
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131165325;
            d7ROrWpkSrGAr = 2131165326;
        }
    }

    public static final class drawable {
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int d7ROrWpkSrGAr;
        public static final int zbmCtjRlYHKDBe;

        static {
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131231327;
            d7ROrWpkSrGAr = 2131231329;
            zbmCtjRlYHKDBe = 2131231331;
        }
    }

    public static final class id {
        public static final int AeX6qXk62f;
        public static final int DVp0nSNPIU3;
        public static final int E4tkwoxYR5AarD6b6;
        public static final int FW4CfNdSnm;
        public static final int FlrSXDO4zUi3lZgS;
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int ItjsM4Z0X1jtrrAFxgRJtTHd;
        public static final int JxJMu09dYjz0;
        public static final int KLiLWy5vnBP5IdLGRc4F;
        public static final int NpkPQyuuNAgWmRDAhO49bRSdb;
        public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ;
        public static final int QqSs5AtJeLSJFPRan9o9;
        public static final int R26dslPmB9ni;
        public static final int RgGpZhKRIDpuQnYKEq;
        public static final int SWOdJfbmmAEJWqSE1JQZwwPW2WpQ;
        public static final int Vna2ivJejRU53XipAyqXFnWaMdr;
        public static final int WRR0pAJyFsx;
        public static final int WqsYyQj8OkCz7;
        public static final int XDODmp9UrDygUa5w8Qvtf4ZMv4uui;
        public static final int XUUJ19gqtdTJleuBIerR444e4RP1g;
        public static final int XvsQgB3UsBs58CiqbIuY;
        public static final int YUCFU90EQEtjjCsGPsiOf6ko;
        public static final int YXby0RANSaMchq7E;
        public static final int YzOojEam4hSiVmTbiVBOz;
        public static final int bOM3fxfqJ1ypr;
        public static final int cXzWDJwJpmo;
        public static final int d7ROrWpkSrGAr;
        public static final int dIAScVtcar;
        public static final int dn6DoifXh0fxOvK30f0kHmqt;
        public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn;
        public static final int ge9hsmKaMNgMsHZqq0K0;
        public static final int hYkE2jkx7aJDzHatr6nyEeInR;
        public static final int i4Ir2vhrmju;
        public static final int meAXN8wSTZ;
        public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj;
        public static final int oBeMN7oibGmU3daGAuzD;
        public static final int pSaLFADvUN1XWzFeqv3AL4aPi;
        public static final int r8CWaUX3Feu09hxousV2cnm5b;
        public static final int rHC6hvwyHMOEERXJNV;
        public static final int rtGB0UL50VWqZac3IDoN;
        public static final int tkKIc4JaeMDGUR9wi;
        public static final int uvkVsAa4odUd5X6yZT29bEqT;
        public static final int vM9qLHFAceUyZE;
        public static final int zbmCtjRlYHKDBe;
        public static final int zrLvqluHgvmfxSOi1;

        static {
            AeX6qXk62f = 2131361833;
            DVp0nSNPIU3 = 2131361828;
            E4tkwoxYR5AarD6b6 = 2131361835;
            FW4CfNdSnm = 2131361827;
            FlrSXDO4zUi3lZgS = 2131361849;
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131361820;
            ItjsM4Z0X1jtrrAFxgRJtTHd = 2131363183;
            JxJMu09dYjz0 = 2131361840;
            KLiLWy5vnBP5IdLGRc4F = 2131361841;
            NpkPQyuuNAgWmRDAhO49bRSdb = 2131363190;
            PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 2131361839;
            QqSs5AtJeLSJFPRan9o9 = 2131361832;
            R26dslPmB9ni = 2131361848;
            RgGpZhKRIDpuQnYKEq = 2131361851;
            SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = 2131361844;
            Vna2ivJejRU53XipAyqXFnWaMdr = 2131361836;
            WRR0pAJyFsx = 2131363188;
            WqsYyQj8OkCz7 = 2131361830;
            XDODmp9UrDygUa5w8Qvtf4ZMv4uui = 2131363192;
            XUUJ19gqtdTJleuBIerR444e4RP1g = 2131361834;
            XvsQgB3UsBs58CiqbIuY = 2131361838;
            YUCFU90EQEtjjCsGPsiOf6ko = 2131361846;
            YXby0RANSaMchq7E = 2131361837;
            YzOojEam4hSiVmTbiVBOz = 2131363187;
            bOM3fxfqJ1ypr = 2131363184;
            cXzWDJwJpmo = 2131363189;
            d7ROrWpkSrGAr = 2131361821;
            dIAScVtcar = 2131363186;
            dn6DoifXh0fxOvK30f0kHmqt = 2131361842;
            f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131361824;
            ge9hsmKaMNgMsHZqq0K0 = 2131361850;
            hYkE2jkx7aJDzHatr6nyEeInR = 2131361831;
            i4Ir2vhrmju = 2131363194;
            meAXN8wSTZ = 2131363193;
            nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131361823;
            oBeMN7oibGmU3daGAuzD = 2131361825;
            pSaLFADvUN1XWzFeqv3AL4aPi = 2131361829;
            r8CWaUX3Feu09hxousV2cnm5b = 2131361847;
            rHC6hvwyHMOEERXJNV = 2131361852;
            rtGB0UL50VWqZac3IDoN = 2131361826;
            tkKIc4JaeMDGUR9wi = 2131363182;
            uvkVsAa4odUd5X6yZT29bEqT = 2131363185;
            vM9qLHFAceUyZE = 2131361845;
            zbmCtjRlYHKDBe = 2131361822;
            zrLvqluHgvmfxSOi1 = 2131361843;
        }
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
        public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4;
        public static final int d7ROrWpkSrGAr;
        public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn;
        public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj;
        public static final int oBeMN7oibGmU3daGAuzD;
        public static final int rtGB0UL50VWqZac3IDoN;
        public static final int zbmCtjRlYHKDBe;

        static {
            IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131951775;
            d7ROrWpkSrGAr = 2131951776;
            f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131951779;
            nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131951778;
            oBeMN7oibGmU3daGAuzD = 2131951780;
            rtGB0UL50VWqZac3IDoN = 2131951781;
            zbmCtjRlYHKDBe = 2131951777;
        }
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int AeX6qXk62f;
        public static final int DVp0nSNPIU3;
        public static final int FlrSXDO4zUi3lZgS;
        public static final int ItjsM4Z0X1jtrrAFxgRJtTHd;
        public static final int JxJMu09dYjz0;
        public static final int KLiLWy5vnBP5IdLGRc4F;
        public static final int NpkPQyuuNAgWmRDAhO49bRSdb;
        public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ;
        public static final int QqSs5AtJeLSJFPRan9o9;
        public static final int R26dslPmB9ni;
        public static final int RgGpZhKRIDpuQnYKEq;
        public static final int SWOdJfbmmAEJWqSE1JQZwwPW2WpQ;
        public static final int Vna2ivJejRU53XipAyqXFnWaMdr;
        public static final int WqsYyQj8OkCz7;
        public static final int XUUJ19gqtdTJleuBIerR444e4RP1g;
        public static final int XvsQgB3UsBs58CiqbIuY;
        public static final int YXby0RANSaMchq7E;
        public static final int YzOojEam4hSiVmTbiVBOz;
        public static final int bOM3fxfqJ1ypr;
        public static final int cXzWDJwJpmo;
        public static final int dIAScVtcar;
        public static final int dn6DoifXh0fxOvK30f0kHmqt;
        public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn;
        public static final int ge9hsmKaMNgMsHZqq0K0;
        public static final int hYkE2jkx7aJDzHatr6nyEeInR;
        public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj;
        public static final int oBeMN7oibGmU3daGAuzD;
        public static final int pSaLFADvUN1XWzFeqv3AL4aPi;
        public static final int r8CWaUX3Feu09hxousV2cnm5b;
        public static final int rHC6hvwyHMOEERXJNV;
        public static final int rtGB0UL50VWqZac3IDoN;
        public static final int tkKIc4JaeMDGUR9wi;
        public static final int uvkVsAa4odUd5X6yZT29bEqT;
        public static final int vM9qLHFAceUyZE;
        public static final int zbmCtjRlYHKDBe;
        public static final int zrLvqluHgvmfxSOi1;
        public static final int[] IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = {2130969684, 2130969751};
        public static final int[] d7ROrWpkSrGAr = {16843173, 16843551, 16844359, 2130968665, 2130969316};
        public static final int[] FW4CfNdSnm = {2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166};
        public static final int[] E4tkwoxYR5AarD6b6 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969158, 2130969167, 2130969168, 2130969169, 2130970057};
        public static final int[] YUCFU90EQEtjjCsGPsiOf6ko = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] WRR0pAJyFsx = {16843173, 16844052};

        static {
            AeX6qXk62f = 5;
            DVp0nSNPIU3 = 0;
            FlrSXDO4zUi3lZgS = 2;
            ItjsM4Z0X1jtrrAFxgRJtTHd = 7;
            JxJMu09dYjz0 = 4;
            KLiLWy5vnBP5IdLGRc4F = 5;
            NpkPQyuuNAgWmRDAhO49bRSdb = 1;
            PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 3;
            QqSs5AtJeLSJFPRan9o9 = 4;
            R26dslPmB9ni = 1;
            RgGpZhKRIDpuQnYKEq = 4;
            SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = 8;
            Vna2ivJejRU53XipAyqXFnWaMdr = 0;
            WqsYyQj8OkCz7 = 2;
            XUUJ19gqtdTJleuBIerR444e4RP1g = 6;
            XvsQgB3UsBs58CiqbIuY = 2;
            YXby0RANSaMchq7E = 1;
            YzOojEam4hSiVmTbiVBOz = 11;
            bOM3fxfqJ1ypr = 8;
            cXzWDJwJpmo = 0;
            dIAScVtcar = 10;
            dn6DoifXh0fxOvK30f0kHmqt = 6;
            f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2;
            ge9hsmKaMNgMsHZqq0K0 = 3;
            hYkE2jkx7aJDzHatr6nyEeInR = 3;
            nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 1;
            oBeMN7oibGmU3daGAuzD = 3;
            pSaLFADvUN1XWzFeqv3AL4aPi = 1;
            r8CWaUX3Feu09hxousV2cnm5b = 0;
            rHC6hvwyHMOEERXJNV = 5;
            rtGB0UL50VWqZac3IDoN = 4;
            tkKIc4JaeMDGUR9wi = 6;
            uvkVsAa4odUd5X6yZT29bEqT = 9;
            vM9qLHFAceUyZE = 9;
            zbmCtjRlYHKDBe = 0;
            zrLvqluHgvmfxSOi1 = 7;
        }
    }
}
