package com.garnolio.kimichat.base.ui

/**
 * One row of a vertical (list) Kimi dialog. A dialog with a non-empty item list shows these rows
 * instead of the left/right buttons; tapping a row runs [onClick] and closes the dialog.
 */
data class DialogItemConfig(
    val text: String,
    val color: DialogColor = DialogColor.TextPrimary,
    val onClick: () -> Unit = {},
)
