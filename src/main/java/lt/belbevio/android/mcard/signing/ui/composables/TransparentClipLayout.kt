/*
 * Draws a half-transparent black scrim over the whole canvas, cuts a square round-cornered window
 * out of its middle, and frames that window with white bracket-shaped corner marks. The square's
 * side is the canvas width minus twice the given radius, and it is centred vertically. All drawing
 * goes into one offscreen layer. createCornersPath builds the bracket outlines from the same
 * bounds as the cut-out.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun TransparentClipLayout(modifier: Modifier, radius: Dp) {
    // Converted to pixels, this is the horizontal margin left on each side of the square.
    val radiusPx = with(LocalDensity.current) { radius.toPx() }

    Canvas(modifier = modifier) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        // For a 400-wide canvas and radiusPx 40 this gives 320; a width below twice the radius
        // makes it negative.
        val rectSize = canvasWidth - radiusPx * 2

        drawContext.canvas.nativeCanvas.apply {
            // The offscreen layer keeps the Clear blend below acting on the scrim alone, so the
            // hole exposes whatever lies under this composable.
            val checkPoint = saveLayer(null, null)

            // Destination
            drawRect(color = Color(0x80000000))
            // The top works out to (canvasHeight - rectSize) / 2, the same top the corner path
            // uses; a 400x800 canvas gives a hole from (40, 240) to (360, 560).
            drawRoundRect(
                topLeft = Offset(radiusPx, (canvasHeight - canvasWidth) / 2 + radiusPx),
                size = Size(rectSize, rectSize),
                cornerRadius = CornerRadius(32f, 32f),
                color = Color.Transparent,
                blendMode = BlendMode.Clear
            )

            // The 16px stroke is centred on the square's edges, so half of it falls inside the
            // hole; in the example each tick is 80px long.
            drawPath(
                path = createCornersPath(
                    left = (canvasWidth - rectSize) / 2,
                    top = (canvasHeight - rectSize) / 2,
                    right = (canvasWidth - rectSize) / 2 + rectSize,
                    bottom = (canvasHeight - rectSize) / 2 + rectSize,
                    cornerRadius = 64f,
                    cornerLength = rectSize * 0.25f
                ),
                style = Stroke(width = 16f),
                color = Color.White
            )

            // Merges the layer, scrim and hole together, back onto the canvas.
            restoreToCount(checkPoint)
        }
    }
}

/**
 * Builds the four corners as separate open pieces, each a quarter arc in a cornerRadius-sized box
 * plus two straight ticks along the adjoining edges.
 */
private fun createCornersPath(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    cornerRadius: Float,
    cornerLength: Float
): Path {
    return Path().apply {
        // Top-left corner
        moveTo(left, top + cornerRadius)
        // With forceMoveTo true the arc starts a new contour at its own start point; 180 to 270
        // degrees sweeps from the left edge to the top edge.
        arcTo(Rect(left, top, left + cornerRadius, top + cornerRadius), 180f, 90f, true)

        moveTo(left + cornerRadius / 2, top)
        lineTo(left + cornerRadius / 2 + cornerLength, top)

        moveTo(left, top + cornerRadius / 2)
        lineTo(left, top + cornerRadius / 2 + cornerLength)

        // Top-right corner
        moveTo(right - cornerRadius, top)
        arcTo(Rect(right - cornerRadius, top, right, top + cornerRadius), 270f, 90f, true)

        moveTo(right - cornerRadius / 2, top)
        // On the right side the ticks grow leftward, so cornerLength is subtracted.
        lineTo(right - cornerRadius / 2 - cornerLength, top)

        moveTo(right, top + cornerRadius / 2)
        lineTo(right, top + cornerRadius / 2 + cornerLength)

        // Bottom-left corner
        moveTo(left, bottom - cornerRadius)
        arcTo(
            Rect(left, bottom - cornerRadius, left + cornerRadius, bottom),
            90f,
            90f,
            true
        )

        moveTo(left + cornerRadius / 2, bottom)
        lineTo(left + cornerRadius / 2 + cornerLength, bottom)

        moveTo(left, bottom - cornerRadius / 2)
        // Bottom-corner ticks grow upward, away from the bottom edge.
        lineTo(left, bottom - cornerRadius / 2 - cornerLength)

        // Bottom-right corner
        moveTo(left, bottom - cornerRadius)
        arcTo(
            Rect(right - cornerRadius, bottom - cornerRadius, right, bottom),
            0f,
            90f,
            true
        )

        moveTo(right - cornerRadius / 2, bottom)
        lineTo(right - cornerRadius / 2 - cornerLength, bottom)

        moveTo(right, bottom - cornerRadius / 2)
        lineTo(right, bottom - cornerRadius / 2 - cornerLength)
    }
}
