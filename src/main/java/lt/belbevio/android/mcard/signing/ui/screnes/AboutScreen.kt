/*
 * Composable screen showing app information, a language picker and a link to licenses. The saved
 * flag openBottomSheet decides whether a modal sheet listing model.supportedLanguages is composed,
 * and tapping the language row sets it. Choosing a language first calls model.onLanguageChange,
 * then hides the sheet in a coroutine and clears the flag once hiding ends, so the sheet animates
 * out before it leaves composition. The language row shows the translated name of
 * model.currentLanguage, and the licenses row calls onNavigateToLicense.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.viewmodels.AboutViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * model defaults to koinViewModel(), so callers usually pass just the navigation callback for the
 * licenses row.
 */
@Composable
fun AboutScreen(
    model: AboutViewModel = koinViewModel(),
    onNavigateToLicense: () -> Unit,
) {
    // rememberSaveable keeps the open state across configuration changes such as rotation, so an
    // open picker is shown again rather than lost.
    var openBottomSheet by rememberSaveable { mutableStateOf(false) }
    // skipPartiallyExpanded opens the sheet straight to full height, with no half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()
    if (openBottomSheet) {
        // onDismissRequest handles a swipe down or a tap outside the sheet; clearing the flag
        // removes the sheet from composition.
        ModalBottomSheet(
            onDismissRequest = { openBottomSheet = false },
            sheetState = bottomSheetState,

            ) {
            Column(
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    stringResource(R.string.language),
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = MaterialTheme.typography.titleLarge
                )
                // The index i is used just to decide where dividers go.
                model.supportedLanguages.forEachIndexed { i, l ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                model.onLanguageChange(l)
                                // The flag is cleared in invokeOnCompletion rather than at once,
                                // so the hide animation can finish; clearing it immediately would
                                // drop the sheet mid-animation. The handler also runs if the hide
                                // is cancelled, so the flag still resets.
                                scope
                                    .launch { bottomSheetState.hide() }
                                    .invokeOnCompletion {
                                        openBottomSheet = false
                                    }
                            }
                    ) {
                        Column {
                            Text(
                                stringResource(l.translation),
                                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                                style = MaterialTheme.typography.bodyLarge
                            )
                            // Dividers go between entries, not after the last: with three
                            // languages, indices 0 and 1 get one and index 2, the lastIndex, gets
                            // none.
                            if (i != model.supportedLanguages.lastIndex) {
                                HorizontalDivider()
                            }
                        }
                    }
                }
            }

        }
    }
    Column(
        Modifier
            .padding(16.dp)
            .fillMaxSize()
    ) {
        Text(
            stringResource(R.string.app_info),
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp)
        ) {
            Text(
                stringResource(R.string.version),
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                "1.0.13 (26)",
                style = MaterialTheme.typography.titleLarge
            )
        }
        HorizontalDivider()
        // clickable comes before padding, so the padded area also responds to taps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { openBottomSheet = true }
                .padding(top = 8.dp, bottom = 8.dp),
        ) {
            Text(
                stringResource(R.string.language),
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                stringResource(model.currentLanguage.translation),
                style = MaterialTheme.typography.titleLarge
            )
        }
        HorizontalDivider()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onNavigateToLicense() }
                .padding(top = 16.dp, bottom = 16.dp),
        ) {
            Text(
                stringResource(R.string.licenses),
                modifier = Modifier,
                style = MaterialTheme.typography.titleLarge,
            )
        }
    }

}
