/*
 * Passes a copy event's enter method, message item and toast flag on to appService.onCopy.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.service.appService

internal class ChatViewModelCopyEvent {
    suspend operator fun invoke(event: ChatEvents.Copy) {
        appService.onCopy(event.enterMethod, event.messageItem, event.needShowToast)
    }
}
