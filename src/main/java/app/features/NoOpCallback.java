package app.features;

import app.cleaner.InstallInfo;

/**
 * Scan callback that ignores progress and completion, for scans whose results need no reporting.
 */
public class NoOpCallback implements InstallInfo.ScanCallback {
    @Override
    public void onProgress(int progress, String filePath) {
    }

    @Override
    public void onFinish() {
    }
}
