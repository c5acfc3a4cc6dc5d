package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import kotlin.jvm.internal.Ref

/**
 * Click action of a fetched-URL row of a tool block (RoundRippleClickable): opens the URL.
 * [lastClickTime] holds the time of the last accepted click; clicks within
 * [MIN_CLICK_INTERVAL_MS] of it are dropped, so a double tap opens the page once.
 */
internal class ToolBlockClick(
    private val lastClickTime: Ref.LongRef,
    private val item: FetchUrlItem,
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // A rejected tap returns before the timestamp is updated, so the 500 ms window runs from
        // the last accepted click.
        if (now - lastClickTime.element < MIN_CLICK_INTERVAL_MS) return
        lastClickTime.element = now
        // The time is already recorded here, so a tap on a row with an empty URL still starts the
        // window.
        if (item.url.isEmpty()) return
        openWebPage(WebPageConfig(url = item.url))
    }

    private companion object {
        const val MIN_CLICK_INTERVAL_MS = 500L
    }
}
