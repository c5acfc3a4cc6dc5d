/*
 * Maps each kind of runtime permission the app asks for to the Android permission strings it needs
 * and the title and body text for the permission popup. Storage and LBS each carry two permission
 * strings, while the other entries carry one. Image reuses the storage title and content
 * resources, so both show the same popup text.
 */
package com.garnolio.kimichat.base

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_audio_content
import kimi.shared.generated.resources.permission_popup_audio_title
import kimi.shared.generated.resources.permission_popup_camera_content
import kimi.shared.generated.resources.permission_popup_camera_title
import kimi.shared.generated.resources.permission_popup_lbs_content
import kimi.shared.generated.resources.permission_popup_lbs_title
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title
import org.jetbrains.compose.resources.StringResource

/**
 * Permissions are plain Android permission name strings. Title and content are Compose string
 * resources rather than ready text, so they must be resolved before they can fill a String field
 * such as BaseModel's popup title and content.
 */
enum class PermissionType(
    val permissions: Array<String>,
    val title: StringResource,
    val content: StringResource
) {
    // 录音
    RecordAudio(
        arrayOf("android.permission.RECORD_AUDIO"),
        Res.string.permission_popup_audio_title,
        Res.string.permission_popup_audio_content
    ),

    // 相机
    Camera(
        arrayOf("android.permission.CAMERA"),
        Res.string.permission_popup_camera_title,
        Res.string.permission_popup_camera_content
    ),

    // 存储 (包含读写)
    Storage(
        arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        ),
        Res.string.permission_popup_storage_title,
        Res.string.permission_popup_storage_content
    ),

    // 图片
    Image(
        arrayOf("android.permission.READ_MEDIA_IMAGES"),
        Res.string.permission_popup_storage_title,
        Res.string.permission_popup_storage_content
    ),

    // LBS 地理位置信息
    LBS(
        arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        ),
        Res.string.permission_popup_lbs_title,
        Res.string.permission_popup_lbs_content
    )
}
