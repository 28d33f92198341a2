/*
 * Offers one shared exception that reports a wrong color format, since the private constructor
 * blocks creating any other instance.
 */
package com.github.cyvidor.gradientkit;

public final class UiWrongColorException extends UiGradientException {

    public static final UiWrongColorException wrongColor = new UiWrongColorException();

    private UiWrongColorException() {
        super("Wrong color format");
    }
}
