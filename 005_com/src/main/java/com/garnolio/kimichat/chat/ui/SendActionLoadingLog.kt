/*
 * Debug-logs the send action's loading flag under the ChatBottomBar tag.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.log.Log

private suspend fun logSendActionLoading(showLoading: Boolean) {
    Log.d("ChatBottomBar") { "showLoading: $showLoading" }
}
