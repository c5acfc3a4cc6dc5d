/*
 * On dispose, reports to WikiTracker the milliseconds elapsed since showContentTime, the page's
 * stay duration as a DisposableEffect result.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.tracker.WikiTracker

class PageStayDisposable(
    private val showContentTime: Long
) : DisposableEffectResult {
    override fun dispose() {
        WikiTracker.onPageStayDuration(System.currentTimeMillis() - showContentTime)
    }
}
