/*
 * Holds fixed composable lambdas that render CanEntryScreen with the CAN "123" and empty
 * callbacks, in a correct and an incorrect state, plus Surface wrappers that host each one. It
 * also supplies an instruction icon lambda that runs inside a BoxWithConstraintsScope. Each lambda
 * is stored in a val, so every access returns the same instance.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Icon

object ComposableSingletonsCanEntryScreen {
    /**
     * The icon is drawn only when the box allows at least 128.dp of height. Below that, the scope
     * renders nothing; for example, a 100.dp tall box stays empty.
     */
    internal val instructionIconLambda: @Composable (BoxWithConstraintsScope.() -> Unit) =
        {
            if (maxHeight >= 128.dp) {
                Icon(drawableId = R.drawable.smartphone_password, contentDescription = stringResource(R.string.instruction_icon))
            }
        }

    /**
     * Takes the same arguments as correctCanEntryScreenLambda.
     */
    internal val canEntryScreenLambda: @Composable (() -> Unit) = {
        CanEntryScreen(
            can = "123",
            incorrect = false,
            onPinEntered = { },
            onDelete = { },
            onBack = { },
            onHelp = { },
        )
    }

    /**
     * Same "123" input as the other two, but shown as an incorrect CAN.
     */
    internal val incorrectCanEntryScreenLambda: @Composable (() -> Unit) = {
        CanEntryScreen(
            can = "123",
            incorrect = true,
            onPinEntered = { },
            onDelete = { },
            onBack = { },
            onHelp = { },
        )
    }

    internal val correctCanEntryScreenLambda: @Composable (() -> Unit) = {
        CanEntryScreen(
            can = "123",
            incorrect = false,
            onPinEntered = { },
            onDelete = { },
            onBack = { },
            onHelp = { },
        )
    }

    /**
     * Each wrapper below passes its screen lambda to Surface as the content, unchanged, so the
     * screen draws inside a Surface with default settings.
     */
    internal val canEntrySurfaceLambda: @Composable (() -> Unit) =
        { Surface(content = canEntryScreenLambda) }

    internal val incorrectCanEntrySurfaceLambda: @Composable (() -> Unit) =
        { Surface(content = incorrectCanEntryScreenLambda) }

    internal val correctCanEntrySurfaceLambda: @Composable (() -> Unit) =
        { Surface(content = correctCanEntryScreenLambda) }
}
