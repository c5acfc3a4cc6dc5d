/*
 * Handles a research header click. When singleClick is set, it hands a ResearchHeaderDoneAction to
 * singleClickAction; otherwise it runs the same done check inline. On either path the callback
 * fires only for finished research.
 */
package com.garnolio.kimichat.chat.ui.section

import com.garnolio.kimichat.chat.model.Research
import com.garnolio.kimichat.ui.singleClickAction

class ResearchHeaderClick(
    private val singleClick: Boolean,
    private val research: Research,
    private val onSearchHeaderClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ResearchHeaderDoneAction(research, onSearchHeaderClick))
        } else {
            if (research.isDone) {
                onSearchHeaderClick()
            }
        }
    }
}
