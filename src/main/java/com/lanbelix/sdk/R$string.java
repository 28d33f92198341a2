package com.lanbelix.sdk;

/**
 * No string ids are declared, so no string can be referenced here.
 */
public final class R$string {}
