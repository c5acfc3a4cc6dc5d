/*
 * Reports to ChatTracker that the search-status close button was shown.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker

internal suspend fun trackSearchStatusCloseBtnShow() {
    ChatTracker.searchStatusCloseBtnShow()
}
