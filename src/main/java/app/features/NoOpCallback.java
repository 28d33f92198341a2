/*
 * Scan callback that ignores progress updates and completion, for callers needing no feedback.
 */
package app.features;

import app.cleaner.JunkManager;

public class NoOpCallback implements JunkManager.ScanCallback {
    @Override
    public void onProgress(int progress, String filePath) {
    }

    @Override
    public void onFinish() {
    }
}
