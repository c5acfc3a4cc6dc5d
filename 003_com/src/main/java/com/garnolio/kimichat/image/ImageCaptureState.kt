/*
 * Holds whether the capture view shows, its entrance text, and a mode where All passes both the
 * camera and QuestionTalking checks.
 */
package com.garnolio.kimichat.image

data class ImageCaptureState(
    val isShow: Boolean = false,
    val entrance: String = "",
    val mode: Mode = Mode.All,
) {
    enum class Mode {
        Camera,
        QuestionTalking,
        All;

        fun hasCamera() = this == Camera || this == All
        fun hasPhotoMath() = this == QuestionTalking|| this == All
    }
}
