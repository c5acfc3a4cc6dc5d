/*
 * Lists each permission-gated feature with the Android permission strings it requests. Each entry
 * also carries the title and body resources used for the explanation popup and the settings
 * dialog. checkPermissionWithPopup passes the array to permissionCheck and resolves both texts
 * through getString.
 */
package com.garnolio.kimichat.base

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.permission_popup_audio_content
import kimi.composeapp.generated.resources.permission_popup_audio_title
import kimi.composeapp.generated.resources.permission_popup_camera_content
import kimi.composeapp.generated.resources.permission_popup_camera_title
import kimi.composeapp.generated.resources.permission_popup_storage_content
import kimi.composeapp.generated.resources.permission_popup_storage_title
import org.jetbrains.compose.resources.StringResource

enum class PermissionType(val permissions: Array<String>, val title: StringResource, val content: StringResource) {
    RecordAudio(arrayOf("android.permission.RECORD_AUDIO"), Res.string.permission_popup_audio_title, Res.string.permission_popup_audio_content),
    Camera(arrayOf("android.permission.CAMERA"), Res.string.permission_popup_camera_title, Res.string.permission_popup_camera_content),
    /**
     * Storage requests two permissions in one call, covering both writing to and reading from
     * external storage.
     */
    Storage(
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
        Res.string.permission_popup_storage_title,
        Res.string.permission_popup_storage_content
    ),
    /**
     * Image asks for READ_MEDIA_IMAGES, the media permission introduced in Android 13, but reuses
     * Storage's title and content, so users see the same explanation text for both.
     */
    Image(arrayOf("android.permission.READ_MEDIA_IMAGES"), Res.string.permission_popup_storage_title, Res.string.permission_popup_storage_content);

}
