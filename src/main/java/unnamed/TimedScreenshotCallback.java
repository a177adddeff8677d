/*
 * Handles a full-display screenshot for one capture serial: sampling runs on the screenshot
 * executor, then on the main thread it refreshes pending previews and reports the color to
 * handleCaptureResult.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Color;

class TimedScreenshotCallback implements AccessibilityService.TakeScreenshotCallback {
    private final boolean wasPending;
    private final boolean allowSample;
    private final int serial;
    private final long startTime;
    private final StatusStripTinter tinter;

    TimedScreenshotCallback(StatusStripTinter tinter, boolean wasPending, boolean allowSample, int serial, long startTime) {
        this.wasPending = wasPending;
        this.allowSample = allowSample;
        this.serial = serial;
        this.startTime = startTime;
        this.tinter = tinter;
    }

    public void onSuccess(AccessibilityService.ScreenshotResult result) {
        StatusStripTinter.StripSample sample = tinter.sampleFiltered(result, true, true, wasPending, allowSample);
        tinter.mainHandler.post(() -> {
            if (wasPending) tinter.applySample(sample);
            // The color is dropped when the overlay was showing, or changed visibility within 100
            // ms before the capture started.
            int color = tinter.isVisibleSince(startTime) ? Color.TRANSPARENT : sample.color;
            tinter.handleCaptureResult(serial, color, sample.valid, true);
        });
    }

    public void onFailure(int error) {
        tinter.mainHandler.post(() -> {
            // Only the live capture may end the in-flight state.
            if (serial == tinter.captureSerial) tinter.endCapturing();
        });
    }
}
