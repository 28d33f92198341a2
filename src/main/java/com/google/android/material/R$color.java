package com.google.android.material;

/**
 * Color IDs share the prefix 0x7F06; 2131099787 is 0x7F06008B, entry 139.
 */
public final class R$color {
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131099787;
  
  public static final int d7ROrWpkSrGAr = 2131100407;
  
  public static final int f4dvKauVJwOCDi6GgYWTHTPOHBJn = 2131100550;
  
  public static final int nAzo7B0uin4jlAcjF1i3wOrvN4fwj = 2131100549;
  
  public static final int oBeMN7oibGmU3daGAuzD = 2131100553;
  
  public static final int zbmCtjRlYHKDBe = 2131100522;
}
