package app.ui;

import nl.renbezo.ethexplorer.ScanBarcodeActivity;
import android.app.Activity;
import android.content.Intent;
import vision.CameraSource;

/**
 * Receives the text of a decoded QR code and hands the first one back as the scan activity's
 * result, under the extra "barcode".
 */
public final class ScanActivityHolder implements CameraSource.Processor {
    public final ScanBarcodeActivity activity;

    public ScanActivityHolder(ScanBarcodeActivity scanBarcodeActivity) {
        this.activity = scanBarcodeActivity;
    }

    @Override
    public void receiveDetection(String text) {
        // Called on the frame processing thread; the result is set on the main thread.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("barcode", text));
                activity.finish();
            }
        });
    }
}
