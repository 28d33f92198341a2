package com.google.android.material;

/**
 * Dimension IDs carry type byte 0x07. A name reused from R$attr, such as AeX6qXk62f, therefore
 * names a separate resource with a separate ID.
 */
public final class R$dimen {
  /**
   * For example, 2131165853 is 0x7F07029D: package 0x7F, type 0x07, entry 669.
   */
  public static final int AeX6qXk62f = 2131165853;
  
  public static final int DVp0nSNPIU3 = 2131165555;
  
  /**
   * IDs must stay unique within this type, because two fields with the same value resolve to the
   * same dimension.
   */
  public static final int DnlFOz8IvhDg35EcbRpF = 2131166201;
  
  public static final int E4tkwoxYR5AarD6b6 = 2131165862;
  
  public static final int FW4CfNdSnm = 2131165554;
  
  public static final int FlrSXDO4zUi3lZgS = 2131166069;
  
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131165363;
  
  public static final int ItjsM4Z0X1jtrrAFxgRJtTHd = 2131166084;
  
  public static final int JxJMu09dYjz0 = 2131165867;
  
  public static final int KLiLWy5vnBP5IdLGRc4F = 2131165868;
  
  public static final int NpkPQyuuNAgWmRDAhO49bRSdb = 2131166174;
  
  public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 2131165866;
  
  public static final int QqSs5AtJeLSJFPRan9o9 = 2131165847;
  
  public static final int R26dslPmB9ni = 2131166065;
  
  public static final int RgGpZhKRIDpuQnYKEq = 2131166071;
  
  public static final int SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = 2131165874;
  
  public static final int Vna2ivJejRU53XipAyqXFnWaMdr = 2131165863;
  
  public static final int WRR0pAJyFsx = 2131166111;
  
  public static final int WqsYyQj8OkCz7 = 2131165845;
  
  public static final int XDODmp9UrDygUa5w8Qvtf4ZMv4uui = 2131166186;
  
  public static final int XUUJ19gqtdTJleuBIerR444e4RP1g = 2131165861;
  
  public static final int XvsQgB3UsBs58CiqbIuY = 2131165865;
  
  public static final int YUCFU90EQEtjjCsGPsiOf6ko = 2131166062;
  
  public static final int YXby0RANSaMchq7E = 2131165864;
  
  public static final int YzOojEam4hSiVmTbiVBOz = 2131166109;
  
  public static final int bOM3fxfqJ1ypr = 2131166085;
  
  public static final int cXzWDJwJpmo = 2131166140;
  
  public static final int d7ROrWpkSrGAr = 2131165373;
  
  public static final int dIAScVtcar = 2131166087;
  
  public static final int dn6DoifXh0fxOvK30f0kHmqt = 2131165869;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131165395;
  
  public static final int ge9hsmKaMNgMsHZqq0K0 = 2131166070;
  
  public static final int hYkE2jkx7aJDzHatr6nyEeInR = 2131165846;
  
  public static final int i4Ir2vhrmju = 2131166198;
  
  public static final int kTzrDIkTJWpPKGIfNHrQ3 = 2131166200;
  
  public static final int meAXN8wSTZ = 2131166192;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131165389;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2131165550;
  
  public static final int pSaLFADvUN1XWzFeqv3AL4aPi = 2131165642;
  
  public static final int r8CWaUX3Feu09hxousV2cnm5b = 2131166063;
  
  public static final int rHC6hvwyHMOEERXJNV = 2131166082;
  
  public static final int rtGB0UL50VWqZac3IDoN = 2131165552;
  
  public static final int tkKIc4JaeMDGUR9wi = 2131166083;
  
  public static final int u2nuPP21VCgx5Szp7L = 2131166199;
  
  public static final int uvkVsAa4odUd5X6yZT29bEqT = 2131166086;
  
  public static final int vM9qLHFAceUyZE = 2131165875;
  
  public static final int zbmCtjRlYHKDBe = 2131165388;
  
  /**
   * Entry indices are 16 bits wide, so every ID in this class lies between 0x7F070000 and
   * 0x7F07FFFF. The actual size is read through Resources at runtime.
   */
  public static final int zrLvqluHgvmfxSOi1 = 2131165870;
}
