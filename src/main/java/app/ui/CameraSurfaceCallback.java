package app.ui;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import androidx.core.content.ContextCompat;
import nl.renbezo.ethexplorer.ScanBarcodeActivity;
import kotlin.jvm.internal.Intrinsics;
import nl.renbezo.ethexplorer.databinding.ActivityScanBarcodeBinding;
import vision.CameraSource;

/**
 * Ties the camera to the preview surface: it starts when the surface is created and is stopped and
 * released when the surface is destroyed.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final ScanBarcodeActivity activity;
    public final CameraSource cameraSource;

    public CameraSurfaceCallback(ScanBarcodeActivity scanBarcodeActivity, CameraSource cameraSource2) {
        this.activity = scanBarcodeActivity;
        this.cameraSource = cameraSource2;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
        ScanBarcodeActivity scanBarcodeActivity = this.activity;
        try {
            // Without a granted camera permission the preview is simply not started. No permission
            // request is made here.
            if (ContextCompat.checkSelfPermission(scanBarcodeActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                CameraSource cameraSource2 = this.cameraSource;
                ActivityScanBarcodeBinding accessor2 = scanBarcodeActivity.binding;
                // binding is initialised late, and reading it before it is set throws instead of
                // passing null to start.
                if (accessor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                cameraSource2.start(((SurfaceView) accessor2.surfaceView).getHolder());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
        CameraSource cameraSource2 = this.cameraSource;
        // The whole teardown runs under the source's lock so it cannot interleave with other code
        // holding that lock.
        synchronized (cameraSource2.lock) {
            // The processor is switched off before the join, and the join ends before the camera
            // is released below.
            cameraSource2.frameProcessor.setActive(false);
            Thread thread = cameraSource2.processingThread;
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException unused) {
                    Log.d("CameraSource", "Frame processing thread interrupted on release.");
                }
                cameraSource2.processingThread = null;
            }
            if (cameraSource2.camera != null) {
                // The preview is stopped and the buffer callback removed before the camera is
                // released.
                cameraSource2.camera.stopPreview();
                cameraSource2.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
                try {
                    cameraSource2.camera.setPreviewTexture((SurfaceTexture) null);
                    cameraSource2.camera.setPreviewDisplay((SurfaceHolder) null);
                } catch (Exception e) {
                    String valueOf = String.valueOf(e);
                    Log.e("CameraSource", new StringBuilder(valueOf.length() + 32).append("Failed to clear camera preview: ").append(valueOf).toString());
                }
                Camera camera = cameraSource2.camera;
                Intrinsics.checkNotNull(camera);
                camera.release();
                cameraSource2.camera = null;
            }
            // Pending buffers are cleared even when no camera was open.
            cameraSource2.pendingBuffers.clear();
        }
    }
}
