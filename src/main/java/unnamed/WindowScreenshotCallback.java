/*
 * Handles a screenshot of the app window for one capture serial, falling back to a display capture
 * when no usable color comes out or the failure is not a secure window.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Color;

class WindowScreenshotCallback implements AccessibilityService.TakeScreenshotCallback {
    private final int serial;
    private final StatusStripTinter tinter;

    WindowScreenshotCallback(StatusStripTinter tinter, int serial) {
        this.serial = serial;
        this.tinter = tinter;
    }

    public void onSuccess(AccessibilityService.ScreenshotResult result) {
        StatusStripTinter.StripSample sample = tinter.sampleFiltered(result, true, false, false, true);
        tinter.mainHandler.post(() -> {
            if (serial != tinter.captureSerial) return;
            // Transparent means the band was mostly translucent or empty; the component is flagged
            // and the same serial retried on the whole display.
            if (sample.color == Color.TRANSPARENT) {
                tinter.persistWindowFlag();
                tinter.captureScreenshot(serial);
                return;
            }
            if (tinter.pendingCapture && !sample.valid) tinter.markTouchInteraction();
            tinter.handleCaptureResult(serial, sample.color, sample.valid, false);
            // This path never splits the image, so pending previews need a separate display
            // screenshot.
            if (tinter.pendingCapture) tinter.captureOnce();
        });
    }

    public void onFailure(int error) {
        tinter.mainHandler.post(() -> {
            if (serial != tinter.captureSerial) return;
            if (error == AccessibilityService.ERROR_TAKE_SCREENSHOT_SECURE_WINDOW) {
                tinter.pendingCapture = false;
                tinter.fadeOutIfVisible();
                tinter.endCapturing();
            } else {
                tinter.captureScreenshot(serial);
            }
        });
    }
}
