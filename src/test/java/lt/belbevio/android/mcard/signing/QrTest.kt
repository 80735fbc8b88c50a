/*
 * Runs the QR scanning flow under Robolectric. Each test registers a back camera, opens the
 * scanner, then reaches into CameraX and gives the app's bound ImageAnalysis analyzer one frame.
 * The frame is a ZXing-encoded QR code laid out as a single luminance plane, so the scanning path
 * decodes real pixels. showQrCode finds an analyzer only after CameraX has bound one, so
 * openScanner runs first.
 */
package lt.belbevio.android.mcard.signing

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.Image
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * Job 4: a session from its QR code. The test plays the phone's back camera: CameraX binds to it,
 * and its frames reach the app's analyzer on the analyzer's executor, as CameraX delivers them.
 */
class QrTest : AppTest() {
    /**
     * Cast to McardApplication; its CameraManager receives the camera and its permissions are the
     * ones the tests grant.
     */
    private val app = ApplicationProvider.getApplicationContext<McardApplication>()

    @Before
    fun addBackCamera() {
        // Three formats times three sizes give nine outputs. The largest is 1280×960, which the
        // active array and pixel array sizes below match.
        val outputs = listOf(0x21, 0x22, 0x23).flatMap { format ->
            listOf(320 to 240, 640 to 480, 1280 to 960).map { (w, h) -> StreamConfiguration(format, w, h, false) }
        }.toTypedArray()
        // Every output gets the same duration, 33,333,333 ns, which is about 1/30 s.
        val durations = outputs.map { StreamConfigurationDuration(it.format, it.width, it.height, 33_333_333L) }.toTypedArray()
        val none = emptyArray<StreamConfiguration>()
        val noDurations = emptyArray<StreamConfigurationDuration>()
        // Only the outputs and their durations carry data, and every other group the constructor
        // takes is empty or null, so the map advertises just the nine outputs.
        val map = StreamConfigurationMap(outputs, durations, noDurations, none, noDurations, noDurations, none, noDurations, noDurations,
            none, noDurations, noDurations, none, noDurations, noDurations, null, null, false)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1280, 960))
            set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, Size(1280, 960))
        }
        // Registered under id "0". With no camera added, CameraManager lists none and CameraX has
        // nothing to bind.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    private fun openScanner() {
        launchWithCard()
        clickDescription("Scan QR code")
        waitFor("Scan the QR code")
    }

    /** Shows the camera a QR code holding text: one frame to the bound ImageAnalysis's analyzer. */
    private fun showQrCode(text: String) {
        var analysis: ImageAnalysis? = null
        // CameraX starts up slowly the first time.
        waitUntil(30_000) {
            val provider = ProcessCameraProvider.getInstance(app).get()
            // These are private CameraX members reached by name: lifecycleCameraProvider, its
            // lifecycleCameraRepository and getLifecycleCameras. ReflectionHelpers fails if
            // CameraX renames them.
            val repository = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(provider, "lifecycleCameraProvider"), "lifecycleCameraRepository")
            // Takes the first ImageAnalysis among the use cases of every bound camera. The block
            // returns whether one was found yet.
            analysis = ReflectionHelpers.callInstanceMethod<Collection<LifecycleCamera>>(repository, "getLifecycleCameras")
                .flatMap { it.useCases }.filterIsInstance<ImageAnalysis>().firstOrNull()
            analysis != null
        }
        // mSubscribedAnalyzer and mSubscribedAnalyzerExecutor are private fields holding what the
        // app set on the use case.
        val analyzer = ReflectionHelpers.getField<ImageAnalysis.Analyzer>(analysis, "mSubscribedAnalyzer")
        val frame = frame(text)
        ReflectionHelpers.getField<Executor>(analysis, "mSubscribedAnalyzerExecutor").execute { analyzer.analyze(frame) }
    }

    private fun frame(text: String): ImageProxy {
        val side = 240
        // ZXing scales the code and its quiet zone to fill a 240×240 BitMatrix, in which true
        // marks a dark module.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // Row-major: index it is column it % side and row it / side, so it = 241 reads matrix[1,
        // 1]. Dark modules become 0, and light ones become -1, which is the byte 0xFF, full white.
        val luminance = ByteArray(side * side) { if (matrix[it % side, it / side]) 0 else -1 }
        // One byte per pixel with rows packed, hence a row stride equal to the width and a pixel
        // stride of 1. Each getBuffer call wraps the array anew at position 0.
        val plane = object : Image.Plane() {
            override fun getRowStride() = side
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        // Declared YUV_420_888, but its only plane, at index 0, is the luminance.
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = side
            override fun getHeight() = side
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane)
            override fun close() {}
        }
        // getPlanes is empty, so only code that reads the frame through getImage sees its pixels.
        // close does nothing, so the frame needs no release.
        return object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, side, side)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = image.format
            override fun getHeight() = side
            override fun getWidth() = side
            override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
            /**
             * Timestamp 0, rotation 0 and an identity matrix, so the frame needs no rotating.
             */
            override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
            override fun getImage() = image
        }
    }

    @Test
    fun scannedSessionLinkOpensDownload() {
        // Granted before the scanner opens, unlike the denial test, where the permission request
        // is answered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val spec = session("signing")
        openScanner()
        showQrCode(link(spec))
        waitFor("Example Bank")
    }

    @Test
    fun qrCodeThatIsNoSessionLinkIsUnsupported() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openScanner()
        // A valid QR code whose text is a URL but not a session link.
        showQrCode("https://example.org/menu")
        waitFor("Unsupported QR code")
    }

    @Test
    fun deniedCameraShowsToastAndGoesBack() {
        openScanner()
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitUntil { ShadowToast.getTextOfLatestToast() == "Camera access was denied" }
        waitFor(Card.FIRST_NAME)
    }
}
