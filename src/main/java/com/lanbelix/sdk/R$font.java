package com.lanbelix.sdk;

/**
 * No font ids are declared, so no font can be referenced through this class.
 */
public final class R$font {}
