package com.google.android.material;

/**
 * Each field is a packed attribute resource ID of the form 0xPPTTEEEE: a package byte, then a type
 * byte, then a 16-bit entry index.
 */
public final class R$attr {
  /**
   * For example, 2130969059 is 0x7F0401E3: package 0x7F, type 0x04, entry 0x01E3 (483). Every attr
   * ID in this class shares the 0x7F04 prefix.
   */
  public static final int AeX6qXk62f = 2130969059;
  
  public static final int DVp0nSNPIU3 = 2130968900;
  
  public static final int E4tkwoxYR5AarD6b6 = 2130969282;
  
  public static final int FW4CfNdSnm = 2130968891;
  
  public static final int FlrSXDO4zUi3lZgS = 2130969561;
  
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2130968683;
  
  public static final int ItjsM4Z0X1jtrrAFxgRJtTHd = 2130969793;
  
  public static final int JxJMu09dYjz0 = 2130969467;
  
  public static final int KLiLWy5vnBP5IdLGRc4F = 2130969468;
  
  public static final int NpkPQyuuNAgWmRDAhO49bRSdb = 2130970024;
  
  public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 2130969457;
  
  public static final int QqSs5AtJeLSJFPRan9o9 = 2130969058;
  
  public static final int R26dslPmB9ni = 2130969556;
  
  public static final int RgGpZhKRIDpuQnYKEq = 2130969564;
  
  public static final int SWOdJfbmmAEJWqSE1JQZwwPW2WpQ = 2130969546;
  
  public static final int Vna2ivJejRU53XipAyqXFnWaMdr = 2130969283;
  
  public static final int WRR0pAJyFsx = 2130969965;
  
  public static final int WqsYyQj8OkCz7 = 2130968914;
  
  public static final int XUUJ19gqtdTJleuBIerR444e4RP1g = 2130969060;
  
  public static final int XvsQgB3UsBs58CiqbIuY = 2130969454;
  
  public static final int YUCFU90EQEtjjCsGPsiOf6ko = 2130969554;
  
  public static final int YXby0RANSaMchq7E = 2130969453;
  
  public static final int YzOojEam4hSiVmTbiVBOz = 2130969932;
  
  public static final int bOM3fxfqJ1ypr = 2130969835;
  
  public static final int cXzWDJwJpmo = 2130969979;
  
  public static final int d7ROrWpkSrGAr = 2130968748;
  
  public static final int dIAScVtcar = 2130969865;
  
  public static final int dn6DoifXh0fxOvK30f0kHmqt = 2130969475;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2130968872;
  
  public static final int ge9hsmKaMNgMsHZqq0K0 = 2130969562;
  
  public static final int hYkE2jkx7aJDzHatr6nyEeInR = 2130969056;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2130968831;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2130968873;
  
  public static final int pSaLFADvUN1XWzFeqv3AL4aPi = 2130968907;
  
  public static final int r8CWaUX3Feu09hxousV2cnm5b = 2130969555;
  
  public static final int rHC6hvwyHMOEERXJNV = 2130969599;
  
  public static final int rtGB0UL50VWqZac3IDoN = 2130968875;
  
  public static final int tkKIc4JaeMDGUR9wi = 2130969685;
  
  public static final int uvkVsAa4odUd5X6yZT29bEqT = 2130969836;
  
  public static final int vM9qLHFAceUyZE = 2130969552;
  
  public static final int zbmCtjRlYHKDBe = 2130968801;
  
  /**
   * These are compile-time constants, so they are copied into every class that reads them.
   * Changing a value here does not update callers that are already compiled.
   */
  public static final int zrLvqluHgvmfxSOi1 = 2130969487;
}
