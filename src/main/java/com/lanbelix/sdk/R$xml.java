package com.lanbelix.sdk;

/**
 * No xml resource ids are declared, so none can be referenced here.
 */
public final class R$xml {}
