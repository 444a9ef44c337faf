/*
 * Starts the camera when the preview surface appears and shuts it down when the surface goes away.
 * On creation, if camera permission is granted, the shared CameraSource is started on the holder
 * of the activity's bound surface view. On destruction, while holding the source's lock, the frame
 * processor is switched off, the processing thread is joined, the preview is detached and the
 * camera released, and pending buffers are cleared. Size and format changes are ignored.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import androidx.core.content.ContextCompat;
import nl.renbezo.ethexplorer.ScanBarcodeActivity;
import kotlin.jvm.internal.Intrinsics;
import nl.renbezo.ethexplorer.databinding.ActivityScanBarcodeBinding;
import vision.CameraSource;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final ScanBarcodeActivity activity;
    public final CameraSource cameraSource;

    public CameraSurfaceCallback(ScanBarcodeActivity activity, CameraSource cameraSource) {
        this.activity = activity;
        this.cameraSource = cameraSource;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
        ScanBarcodeActivity activity = this.activity;
        try {
            // Without camera permission nothing is started and no permission request is made here,
            // so the surface stays blank.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                CameraSource source = this.cameraSource;
                ActivityScanBarcodeBinding binding = activity.binding;
                // The activity's binding must be set before its surface is created; otherwise this
                // throws an uninitialized-property exception instead of starting the camera.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                source.start(binding.surfaceView.getHolder());
            }
        } catch (IOException e) {
            // A failed start is only printed, leaving the camera unstarted while the activity
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
        CameraSource source = this.cameraSource;
        // Teardown runs under the source's own lock, so it cannot interleave with other code that
        // synchronizes on the same lock.
        synchronized (source.lock) {
            // The frame processor is switched off before the join below, so the processing thread
            // is waited on only after it has been told to stop; join blocks this UI callback until
            // that thread ends.
            source.frameProcessor.setActive(false);
            Thread thread = source.processingThread;
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException unused) {
                    // An interrupted wait is only logged; the thread reference is still cleared
                    // and the camera is still released.
                    Log.d("CameraSource", "Frame processing thread interrupted on release.");
                }
                source.processingThread = null;
            }
            if (source.camera != null) {
                // Preview is stopped and its buffer callback removed before the display is
                // detached and the camera released.
                source.camera.stopPreview();
                source.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
                try {
                    source.camera.setPreviewTexture((SurfaceTexture) null);
                    source.camera.setPreviewDisplay((SurfaceHolder) null);
                } catch (Exception e) {
                    // A failure while clearing the preview targets is logged, and the release
                    // below still runs.
                    String errorText = String.valueOf(e);
                    Log.e("CameraSource", new StringBuilder(errorText.length() + 32).append("Failed to clear camera preview: ").append(errorText).toString());
                }
                Camera camera = source.camera;
                Intrinsics.checkNotNull(camera);
                camera.release();
                source.camera = null;
            }
            // Pending buffers are dropped even when no camera was open.
            source.pendingBuffers.clear();
        }
    }
}
