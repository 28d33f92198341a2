package com.google.android.material;

/**
 * Drawable IDs use type byte 0x08; 2131231732 is 0x7F0803F4, entry 1012. They are distinct from
 * same-named dimens.
 */
public final class R$drawable {
  public static final int DVp0nSNPIU3 = 2131231732;
  
  public static final int FW4CfNdSnm = 2131231730;
  
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131231273;
  
  public static final int d7ROrWpkSrGAr = 2131231461;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131231719;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131231718;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2131231720;
  
  public static final int pSaLFADvUN1XWzFeqv3AL4aPi = 2131231757;
  
  public static final int rtGB0UL50VWqZac3IDoN = 2131231729;
  
  public static final int zbmCtjRlYHKDBe = 2131231463;
}
