// Stand-in for ML Kit's InputImage, whose native decoder can't load on this JVM: it keeps the
// frame's luminance (Y) plane for the barcode stand-in to decode.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(
    val luminance: ByteArray,
    val rowStride: Int,
    val width: Int,
    val height: Int,
) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val buffer = plane.buffer.duplicate()
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            return InputImage(bytes, plane.rowStride, image.width, image.height)
        }
    }
}
