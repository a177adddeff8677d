/*
 * Screenshot callback that cuts the image into preview strips without the flatness check and posts
 * the result to applySample on the main thread; failures are dropped.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;

class ApplySampleCallback implements AccessibilityService.TakeScreenshotCallback {
    private final StatusStripTinter tinter;

    ApplySampleCallback(StatusStripTinter tinter) {
        this.tinter = tinter;
    }

    public void onSuccess(AccessibilityService.ScreenshotResult result) {
        StatusStripTinter.StripSample sample = tinter.sampleFiltered(result, false, true, true, false);
        tinter.mainHandler.post(() -> tinter.applySample(sample));
    }

    public void onFailure(int error) {}
}
