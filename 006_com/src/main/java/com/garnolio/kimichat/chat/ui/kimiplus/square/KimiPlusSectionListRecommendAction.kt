/*
 * Wraps onToRecommendTab as a function object; invoking it calls the callback.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

internal class KimiPlusSectionListRecommendAction(
    private val onToRecommendTab: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onToRecommendTab()
    }
}
