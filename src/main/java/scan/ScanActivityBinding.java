package scan;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import nl.renbezo.ethexplorer.R;
import nl.renbezo.ethexplorer.databinding.Views;

/** View binding of activity_scan_barcode. */
public final class ScanActivityBinding {
    public final View root;
    public final SurfaceView surfaceView;

    private ScanActivityBinding(View root) {
        this.root = root;
        this.surfaceView = Views.require(root, R.id.surfaceView);
    }

    public static ScanActivityBinding inflate(LayoutInflater inflater) {
        return new ScanActivityBinding(inflater.inflate(R.layout.activity_scan_barcode, null, false));
    }
}
