package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Placement step of a layout: the measurer places each measurable with its already measured
 * placeable from placeableMap.
 */
class EmptyCardLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // performLayout is a member extension of the measurer, so it needs the measurer in scope.
        with(measurer) {
            placementScope.performLayout(measurables, placeableMap)
        }
    }
}
