package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kotlin.jvm.internal.Ref

/**
 * Click handler of a snippet item: passes the item to onItemClick, dropping clicks that come
 * within [MIN_INTERVAL_MS] of the previous one (the time is recorded for dropped clicks too, as in
 * roundRippleClickable). The last click time is shared with the modifier.
 */
internal class SnippetItemClick(
    private val lastClickTime: Ref.LongRef,
    private val onItemClick: (SnippetItem) -> Unit,
    private val item: SnippetItem
) : () -> Unit {
    override fun invoke() {
        val now = currentTimeMillis()
        // Clicks at 1000 and 1300 ms are 300 ms apart, so the second click is dropped.
        if (now - lastClickTime.element >= MIN_INTERVAL_MS) onItemClick(item)
        // The time is updated even when a click is dropped. A third click at 1700 ms is only 400
        // ms after the last one, so it is dropped too. Steady tapping faster than every 500 ms is
        // never passed on.
        lastClickTime.element = now
    }

    private companion object {
        const val MIN_INTERVAL_MS = 500L
    }
}

/**
 * Link listener of the "example" text in the empty snippet content hint: opens the sample page.
 */
internal class SnippetExampleLinkListener(
    private val uiState: SnippetUiState
) : androidx.compose.ui.text.LinkInteractionListener {
    override fun onClick(link: androidx.compose.ui.text.LinkAnnotation) {
        // The link argument is ignored, so any link in this text opens the sample page.
        uiState.navController.navigate("snippet_sample_page")
    }
}
