package lt.belbevio.android.mcard.signing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.ui.compose.m3.LibrariesContainer
import com.mikepenz.aboutlibraries.util.withJson

/**
 * The app's library list with the libraries' licences, in the format aboutlibraries reads.
 */
val libraryLicenses: Int = R.raw.aboutlibraries

/**
 * Copyright notices of what the app holds besides its libraries.
 */
val notLibraryNotices: List<String> = listOf(
    "Material Symbols icons: Copyright Google LLC, licensed under the Apache License, Version 2.0.",
)

/**
 * Lists the libraries of libLicenses with their licences, then the other notices.
 */
@Composable
fun LicenseScreen(libLicenses: Int, notLibCopyrightNotices: List<String>) {
    LibrariesContainer(
        modifier = Modifier.fillMaxSize(),
        librariesBlock = { context -> Libs.Builder().withJson(context, libLicenses).build() },
        footer = {
            items(notLibCopyrightNotices) { notice ->
                Text(notice, Modifier.padding(16.dp), style = MaterialTheme.typography.bodyMedium)
            }
        }
    )
}
