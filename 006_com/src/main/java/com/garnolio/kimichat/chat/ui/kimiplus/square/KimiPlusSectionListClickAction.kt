/*
 * Calls onToRecommendTab on click: with singleClick set it passes a
 * KimiPlusSectionListRecommendAction wrapping it to singleClickAction, otherwise it calls it
 * directly.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import com.garnolio.kimichat.ui.singleClickAction

internal class KimiPlusSectionListClickAction(
    private val singleClick: Boolean,
    private val onToRecommendTab: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = KimiPlusSectionListRecommendAction(
                    onToRecommendTab
                ))
        } else {
            onToRecommendTab()
        }
    }
}
