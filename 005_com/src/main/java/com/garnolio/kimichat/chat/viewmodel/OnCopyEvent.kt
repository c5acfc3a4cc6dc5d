/*
 * Hands a copy event's entry method, message and toast flag to appService.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.service.appService

private suspend fun ChatViewModel.onCopyEvent(copy: ChatEvents.Copy) {
    appService.onCopy(copy.enterMethod, copy.messageItem, copy.needShowToast)
}
