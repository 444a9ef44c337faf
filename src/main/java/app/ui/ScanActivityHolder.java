package app.ui;

import nl.renbezo.ethexplorer.ScanBarcodeActivity;

/**
 * Holds only a reference to the scan activity.
 */
public final class ScanActivityHolder {
    public final ScanBarcodeActivity activity;

    public ScanActivityHolder(ScanBarcodeActivity scanBarcodeActivity) {
        this.activity = scanBarcodeActivity;
    }
}
