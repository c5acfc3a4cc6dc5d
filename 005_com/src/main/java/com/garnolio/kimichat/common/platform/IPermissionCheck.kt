/*
 * Platform abstraction for runtime permissions. The has methods answer at once with a Boolean,
 * while the check methods take an optional title and message that default to empty strings and
 * report the outcome through a PermissionCallback.
 */
package com.garnolio.kimichat.common.platform

import com.garnolio.kimichat.common.permission.PermissionCallback

interface IPermissionCheck {
    fun hasPermission(permission: String): Boolean

    fun hasPermissions(permissions: Array<String>): Boolean

    /**
     * Title and message are nullable, so callers may pass null explicitly or leave out both and
     * get the empty default.
     */
    fun check(title: String? = "", message: String? = "", permissions: Array<String>, callback: PermissionCallback)

    fun checkStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    //读写权限
    fun checkReadStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    //读写权限
    fun checkWriteStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    fun hasAudioRecordPermission(): Boolean

    fun hasCameraPermission(): Boolean

    fun hasStoragePermission(): Boolean

    //录音权限
    fun checkAudioRecord(title: String? = "", message: String? = "", callback: PermissionCallback)

    fun checkCamera(title: String? = "", message: String? = "", callback: PermissionCallback)

}
