package com.lanbelix.sdk;

/**
 * Layout ids for the notification view and the trigger screen.
 */
public final class R$layout {
    public static final int layoutNotification = 0x7f0d0181;
    public static final int layoutTrigger      = 0x7f0d0182;
}
