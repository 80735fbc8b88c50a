// Stand-in for ML Kit's barcode scanning, whose native decoder (libbarhopper) can't load on this
// JVM: QR codes are decoded from the frame's luminance plane with ZXing instead.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

interface BarcodeScanner {
    fun process(image: InputImage): Task<List<Barcode>>
}

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = object : BarcodeScanner {
        override fun process(image: InputImage): Task<List<Barcode>> {
            if (Barcode.FORMAT_QR_CODE !in options.formats) return Tasks.forResult(emptyList())
            val source = PlanarYUVLuminanceSource(
                image.luminance, image.rowStride, image.height, 0, 0, image.width, image.height, false
            )
            return try {
                val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
                Tasks.forResult(listOf(Barcode(result.text)))
            } catch (e: ReaderException) {
                // No QR code in this frame.
                Tasks.forResult(emptyList())
            }
        }
    }
}
