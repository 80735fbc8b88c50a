/*
 * A CameraX analyzer that runs ML Kit QR detection on each camera frame and passes the first
 * decoded QR text to onQrDetected. The ImageProxy is closed in the scanner's success or failure
 * callback, or at once when the frame holds no image. CameraX waits for that close before it hands
 * over the next frame.
 */
package lt.belbevio.android.mcard.signing.qr

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QrAnalyzer(val onQrDetected: (String) -> Unit) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {

        imageProxy.image?.let { image ->
            val inputImage =
                InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

            // A new scanner client is built for every analyzed frame.
            val scanner = BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .build()
            )

            scanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    if (barcodes.isNotEmpty()) barcodes[0].rawValue?.let(onQrDetected)
                    imageProxy.close()
                }
                .addOnFailureListener { imageProxy.close() }
        } ?: imageProxy.close()
    }

}
