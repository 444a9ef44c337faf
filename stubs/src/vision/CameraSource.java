// Stand-in for Google Mobile Vision's camera source and barcode detector: preview frames of
// android.hardware.Camera (NV21) are decoded as QR codes with ZXing on a processing thread, and
// the text of each code found goes to the Processor.
package vision;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Decodes only QR codes, with ZXing, from preview frames and passes each text to the Processor;
 * Mobile Vision's barcode detector reads many barcode formats, and its CameraSource is made
 * through a Builder, not a public constructor.
 */
public final class CameraSource {
    /** Receives the text of each QR code decoded from the frames. */
    public interface Processor {
        void receiveDetection(String text);
    }

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    public final Object lock = new Object();
    public final FrameProcessor frameProcessor;
    public Thread processingThread;
    public Camera camera;
    /** The preview buffers handed to the camera, so they can be dropped on release. */
    public final Map<byte[], Boolean> pendingBuffers = new IdentityHashMap<>();

    public CameraSource(Processor processor) {
        this.frameProcessor = new FrameProcessor(processor);
    }

    public void start(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return;
            }
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Fixed at 640 by 480 without checking supported sizes, whereas Mobile Vision picks
            // the supported size nearest the requested one.
            parameters.setPreviewSize(WIDTH, HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallbackWithBuffer(frameProcessor);
            for (int i = 0; i < 2; i++) {
                byte[] buffer = new byte[WIDTH * HEIGHT * 3 / 2];
                pendingBuffers.put(buffer, Boolean.TRUE);
                camera.addCallbackBuffer(buffer);
            }
            camera.startPreview();
            frameProcessor.setActive(true);
            processingThread = new Thread(frameProcessor, "CameraSource frames");
            processingThread.start();
        }
    }

    /** Keeps the newest frame and decodes it on the processing thread. */
    public final class FrameProcessor implements Camera.PreviewCallback, Runnable {
        private final Processor processor;
        private boolean active;
        private byte[] frame;
        private Camera frameCamera;

        FrameProcessor(Processor processor) {
            this.processor = processor;
        }

        public synchronized void setActive(boolean active) {
            this.active = active;
            notifyAll();
        }

        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            if (frame != null && frameCamera != null) {
                frameCamera.addCallbackBuffer(frame); // a frame that was not read yet is skipped
            }
            frame = data;
            frameCamera = camera;
            notifyAll();
        }

        @Override
        public void run() {
            QRCodeReader reader = new QRCodeReader();
            while (true) {
                byte[] data;
                Camera source;
                synchronized (this) {
                    while (active && frame == null) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = frame;
                    source = frameCamera;
                    frame = null;
                }
                try {
                    PlanarYUVLuminanceSource luminance = new PlanarYUVLuminanceSource(data, WIDTH, HEIGHT, 0, 0, WIDTH, HEIGHT, false);
                    processor.receiveDetection(reader.decode(new BinaryBitmap(new HybridBinarizer(luminance))).getText());
                } catch (ReaderException e) {
                    Log.v("CameraSource", "No QR code in this frame");
                } finally {
                    reader.reset();
                    if (source != null) {
                        source.addCallbackBuffer(data);
                    }
                }
            }
        }
    }
}
