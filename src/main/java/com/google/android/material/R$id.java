package com.google.android.material;

/**
 * View IDs use type byte 0x0A; 2131362593 is 0x7F0A0321, entry 801.
 */
public final class R$id {
  /**
   * findViewById compares against these exact values, so it returns null when no view in the
   * searched hierarchy carries the ID.
   */
  public static final int AeX6qXk62f = 2131362593;
  
  public static final int DVp0nSNPIU3 = 2131362585;
  
  public static final int E4tkwoxYR5AarD6b6 = 2131362602;
  
  public static final int FW4CfNdSnm = 2131362393;
  
  public static final int FlrSXDO4zUi3lZgS = 2131362826;
  
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131362116;
  
  public static final int ItjsM4Z0X1jtrrAFxgRJtTHd = 2131363106;
  
  public static final int JxJMu09dYjz0 = 2131362801;
  
  public static final int KLiLWy5vnBP5IdLGRc4F = 2131362809;
  
  public static final int NpkPQyuuNAgWmRDAhO49bRSdb = 2131363228;
  
  public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 2131362800;
  
  public static final int QqSs5AtJeLSJFPRan9o9 = 2131362592;
  
  public static final int R26dslPmB9ni = 2131362825;
  
  public static final int RgGpZhKRIDpuQnYKEq = 2131362828;
  
  public static final int SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = 2131362812;
  
  public static final int Vna2ivJejRU53XipAyqXFnWaMdr = 2131362796;
  
  public static final int WRR0pAJyFsx = 2131363226;
  
  public static final int WqsYyQj8OkCz7 = 2131362587;
  
  public static final int XDODmp9UrDygUa5w8Qvtf4ZMv4uui = 2131363229;
  
  public static final int XUUJ19gqtdTJleuBIerR444e4RP1g = 2131362595;
  
  public static final int XvsQgB3UsBs58CiqbIuY = 2131362799;
  
  public static final int YUCFU90EQEtjjCsGPsiOf6ko = 2131362816;
  
  public static final int YXby0RANSaMchq7E = 2131362798;
  
  public static final int YzOojEam4hSiVmTbiVBOz = 2131363225;
  
  public static final int bOM3fxfqJ1ypr = 2131363107;
  
  public static final int cXzWDJwJpmo = 2131363227;
  
  public static final int d7ROrWpkSrGAr = 2131362129;
  
  public static final int dIAScVtcar = 2131363223;
  
  public static final int dn6DoifXh0fxOvK30f0kHmqt = 2131362810;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131362195;
  
  public static final int ge9hsmKaMNgMsHZqq0K0 = 2131362827;
  
  public static final int hYkE2jkx7aJDzHatr6nyEeInR = 2131362590;
  
  public static final int i4Ir2vhrmju = 2131363323;
  
  public static final int meAXN8wSTZ = 2131363230;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131362162;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2131362196;
  
  public static final int pSaLFADvUN1XWzFeqv3AL4aPi = 2131362586;
  
  public static final int r8CWaUX3Feu09hxousV2cnm5b = 2131362823;
  
  public static final int rHC6hvwyHMOEERXJNV = 2131362829;
  
  public static final int rtGB0UL50VWqZac3IDoN = 2131362335;
  
  public static final int tkKIc4JaeMDGUR9wi = 2131363064;
  
  public static final int uvkVsAa4odUd5X6yZT29bEqT = 2131363222;
  
  public static final int vM9qLHFAceUyZE = 2131362813;
  
  public static final int zbmCtjRlYHKDBe = 2131362133;
  
  /**
   * As static final ints these IDs are constant expressions and can serve as switch case labels.
   * Callers hold their own copies, so editing a value here alone does not reach compiled code.
   */
  public static final int zrLvqluHgvmfxSOi1 = 2131362811;
}
