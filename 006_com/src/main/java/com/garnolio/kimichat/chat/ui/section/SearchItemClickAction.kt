/*
 * Opens the search item's url only if at least 500 ms have passed since the time stored in the
 * shared LongRef.
 */
package com.garnolio.kimichat.chat.ui.section

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class SearchItemClickAction(
    private val lastClickTime: Ref.LongRef,
    private val searchItem: SearchItem,
) : () -> Unit {
    override fun invoke() {
        val time = currentTimeMillis()
        if (time - lastClickTime.element >= 500L) {
            openWebPage(WebPageConfig(url = searchItem.url))
        }
        // The time is saved on every call, even ignored ones. Taps at 0 and 300 ms store 300, so a
        // tap at 600 is also skipped.
        lastClickTime.element = currentTimeMillis()
    }
}
