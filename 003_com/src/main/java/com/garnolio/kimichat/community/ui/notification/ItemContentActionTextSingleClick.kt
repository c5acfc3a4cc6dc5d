/*
 * Function object whose invoke only forwards to the stored callback.
 */
package com.garnolio.kimichat.community.ui.notification

internal class ItemContentActionTextSingleClick(
    private val onClickActionText: () -> Unit,
) : () -> Unit {

    override operator fun invoke() = onClickActionText()
}
