package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * When permission is denied, nothing is sent and no callback is made.
 */
fun ChatFileViewModel.sendCameraImageIfAllowed(granted: Boolean , entrance: String) {
    if (granted) {
        // Goes through the camera option of the file events, which opens the camera for this
        // entrance with the default mode.
        onSendFileEvent(ChatEvents.SendFileOpt.SendCameraImage, entrance)
    }
}
