package util.executor;

import java.util.concurrent.Executor;

/**
 * Executor instance that runs tasks synchronously on the calling thread.
 */
final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        // Runs before execute returns; exceptions propagate straight to the caller.
        runnable.run();
    }
}
