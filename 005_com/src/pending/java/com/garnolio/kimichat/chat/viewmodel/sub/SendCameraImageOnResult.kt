/*
 * Sends the camera image only when the capture result is true.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

fun ChatFileViewModel.sendCameraImageOnResult(res: Boolean, entrance: String){
    if (res) {
        sendCameraImage(entrance)
    }
}
