/*
 * Runs the camera QR scanner. The preview SurfaceView's holder gets a CameraSurfaceCallback that
 * holds a CameraSource built around a ScanActivityHolder of this activity. If the camera
 * permission is missing, onCreate asks for it. A grant starts the camera on a surface that already
 * exists. A refusal shows a dialog that can't be dismissed, with one button handled by
 * CloseActivityOnClickListener.
 */
package nl.renbezo.ethexplorer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.CameraSurfaceCallback
import app.ui.CloseActivityOnClickListener
import app.ui.ScanActivityHolder
import nl.renbezo.ethexplorer.databinding.ActivityScanBarcodeBinding
import vision.CameraSource

/**
 * Shows the camera preview and returns the first QR code read from it to the caller (AddWallet).
 */
class ScanBarcodeActivity : AppCompatActivity() {
    lateinit var binding: ActivityScanBarcodeBinding
    lateinit var surfaceCallback: CameraSurfaceCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before its surface holder can take the
        // callback.
        binding = ActivityScanBarcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The camera starts when the preview surface exists, and stops when it goes.
        surfaceCallback = CameraSurfaceCallback(this, CameraSource(ScanActivityHolder(this)))
        binding.surfaceView.holder.addCallback(surfaceCallback)

        // When the permission is already granted no request is made, and the surface callback
        // alone starts the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass call above.
        if (requestCode != CAMERA_REQUEST) return
        // An empty result array, as when the request is interrupted, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The surface may already be there; then the camera was skipped and starts now.
            if (binding.surfaceView.holder.surface?.isValid == true) {
                // surfaceCreated is called by hand here because the holder reports creation only
                // once, possibly before the grant.
                surfaceCallback.surfaceCreated(binding.surfaceView.holder)
            }
        } else {
            // Because the dialog isn't cancelable, back and outside touches don't dismiss it, and
            // only its OK button can end it.
            AlertDialog.Builder(this)
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, CloseActivityOnClickListener(this))
                .show()
        }
    }

    companion object {
        /**
         * This code is kept apart from AddWallet.SCAN_REQUEST (2406).
         */
        const val CAMERA_REQUEST = 2405
    }
}
