package com.lanbelix.sdk;

/**
 * No style ids are declared, so no style can be referenced here.
 */
public final class R$style {}
