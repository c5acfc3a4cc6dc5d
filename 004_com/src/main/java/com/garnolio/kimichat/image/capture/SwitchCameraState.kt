package com.garnolio.kimichat.image.capture

/** Flash setting of the capture camera. */
enum class FlashState {
    /**
     * SwitchCameraState starts at Off, with the back camera.
     */
    On,
    Off,
    Auto,
}

/** The camera's flash setting and which camera (front or back) is in use. */
data class SwitchCameraState(
    val flashState: FlashState = FlashState.Off,
    val isCameraFront: Boolean = false,
)
