package com.google.android.material;

public final class R$integer {
  /**
   * This is an integer resource ID: 2131427395 is 0x7F0B0043, type 0x0B, entry 67.
   */
  public static final int IKgOBZ0GeeItm7Q3ryjmUZfjd1aF4 = 2131427395;
}
