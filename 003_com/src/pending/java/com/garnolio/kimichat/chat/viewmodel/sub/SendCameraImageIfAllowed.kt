package com.garnolio.kimichat.chat.viewmodel.sub

/**
 * When permission is denied, nothing is sent and no callback is made.
 */
fun ChatFileViewModel.sendCameraImageIfAllowed(granted: Boolean , entrance: String) {
    if (granted) {
        sendCameraImage(entrance)
    }
}
