/*
 * Declares the platform permission contract in two forms. The has* methods answer synchronously
 * with a Boolean. The check* methods return nothing and report through a PermissionCallback. Each
 * check variant takes an optional title and message, which default to empty strings, along with
 * either an explicit permission array or a fixed category such as storage, audio recording or
 * camera.
 */
package com.garnolio.kimichat.common.platform

import com.garnolio.kimichat.common.permission.PermissionCallback

interface IPermissionCheck {

    // 判断是否有权限
    fun hasPermission(permission: String): Boolean

    /**
     * Takes several permission names in one call.
     */
    fun hasPermissions(permission: Array<String>): Boolean

    // 检查权限
    fun check(
        title: String? = "",
        message: String? = "",
        permission: Array<String>,
        callback: PermissionCallback,
    )

    // 检测读写权限，多合一
    fun checkStorage(
        title: String? = "",
        message: String? = "",
        callback: PermissionCallback,
    )

    // 检测读权限
    fun checkReadStorage(
        title: String? = "",
        message: String? = "",
        callback: PermissionCallback,
    )

    // 检测写权限
    fun checkWriteStorage(
        title: String? = "",
        message: String? = "",
        callback: PermissionCallback
    )

    fun hasAudioRecordPermission(): Boolean
    fun hasCameraPermission(): Boolean
    fun hasStoragePermission(): Boolean
    fun hasImagePermission(): Boolean

    fun checkAudioRecord(
        title: String? = "",
        message: String? = "",
        callback: PermissionCallback
    )

    fun checkCamera(
        title: String? = "",
        message: String? = "",
        callback: PermissionCallback
    )
}
