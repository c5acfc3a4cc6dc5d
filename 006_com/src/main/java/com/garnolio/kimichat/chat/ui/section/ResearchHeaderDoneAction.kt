/*
 * Calls the header callback only once the research is done; earlier clicks do nothing.
 */
package com.garnolio.kimichat.chat.ui.section

import com.garnolio.kimichat.chat.model.Research

class ResearchHeaderDoneAction(
    private val research: Research,
    private val onSearchHeaderClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (research.isDone) {
            onSearchHeaderClick()
        }
    }
}
