package com.google.android.material;

/**
 * Layout IDs use type byte 0x0D; 2131558760 is 0x7F0D0168, entry 360.
 */
public final class R$layout {
  /**
   * Passing one of these to an inflater loads the matching layout. An ID missing from the resource
   * table throws Resources.NotFoundException.
   */
  public static final int AeX6qXk62f = 2131558760;
  
  public static final int DVp0nSNPIU3 = 2131558660;
  
  public static final int E4tkwoxYR5AarD6b6 = 2131558764;
  
  public static final int FW4CfNdSnm = 2131558659;
  
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131558609;
  
  public static final int PP1MJOQGXGBWwg6DXvknTBxuxEmuJ = 2131558777;
  
  public static final int QqSs5AtJeLSJFPRan9o9 = 2131558758;
  
  public static final int Vna2ivJejRU53XipAyqXFnWaMdr = 2131558769;
  
  public static final int WqsYyQj8OkCz7 = 2131558755;
  
  public static final int XUUJ19gqtdTJleuBIerR444e4RP1g = 2131558763;
  
  public static final int XvsQgB3UsBs58CiqbIuY = 2131558776;
  
  public static final int YXby0RANSaMchq7E = 2131558770;
  
  public static final int d7ROrWpkSrGAr = 2131558610;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131558655;
  
  public static final int hYkE2jkx7aJDzHatr6nyEeInR = 2131558756;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131558654;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2131558656;
  
  public static final int pSaLFADvUN1XWzFeqv3AL4aPi = 2131558754;
  
  public static final int rtGB0UL50VWqZac3IDoN = 2131558658;
  
  public static final int zbmCtjRlYHKDBe = 2131558611;
}
