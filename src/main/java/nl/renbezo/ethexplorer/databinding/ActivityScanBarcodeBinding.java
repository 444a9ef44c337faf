/*
 * Inflates activity_scan_barcode and keeps its root and its required SurfaceView. A missing
 * surfaceView ID throws while the binding is built.
 */
package nl.renbezo.ethexplorer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import nl.renbezo.ethexplorer.R;

/** View binding of activity_scan_barcode. */
public final class ActivityScanBarcodeBinding {
    public final View root;
    public final SurfaceView surfaceView;

    private ActivityScanBarcodeBinding(View root) {
        this.root = root;
        this.surfaceView = Views.require(root, R.id.surfaceView);
    }

    public static ActivityScanBarcodeBinding inflate(LayoutInflater inflater) {
        // The root is kept as a plain View, so any root element type is accepted.
        return new ActivityScanBarcodeBinding(inflater.inflate(R.layout.activity_scan_barcode, null, false));
    }
}
