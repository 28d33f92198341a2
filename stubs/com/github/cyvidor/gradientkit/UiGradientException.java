// Stand-in for the gradientkit library (com.github.cyvidor.gradientkit.UiGradientException),
// which is not served here; the project's UiWrongColorException extends it.
package com.github.cyvidor.gradientkit;

/** Base of the library's errors about gradient settings. */
public class UiGradientException extends RuntimeException {

    public UiGradientException(String message) {
        super(message);
    }
}
