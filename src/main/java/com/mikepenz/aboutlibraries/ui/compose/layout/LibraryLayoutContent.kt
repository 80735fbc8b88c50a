/*
 * Private enum with five library attributes: name, version, author, description and licenses.
 */
package com.mikepenz.aboutlibraries.ui.compose.layout

private enum class LibraryLayoutContent {
    Name,
    Version,
    Author,
    Description,
    Licenses,
}
