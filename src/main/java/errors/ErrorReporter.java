package errors;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Routes RxJava errors that no subscriber can take (undeliverable ones) to the given consumer.
 */
public class ErrorReporter {

    public static void setErrorConsumer(Consumer<Throwable> consumer) {
        RxJavaPlugins.setErrorHandler(consumer);
    }
}
