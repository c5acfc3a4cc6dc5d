/*
 * Stages of an image upload; the text argument is not kept as a property.
 */
package com.garnolio.kimichat.setting.feedback

enum class ImageUploadStatus(text: String) {
    UPLOAD_IDLE("upload_idle"),
    UPLOAD_START("upload_start"),
    UPLOAD_ING("uploading"),
    UPLOAD_SUCCESS("upload_success"),
    UPLOAD_FAILED("upload_failed")
}
