/*
 * Declares permission handling: has-style methods answer at once with a Boolean whether access is
 * already held, while check-style methods request access and report the outcome through a
 * PermissionCallback. Title and message are nullable and default to empty strings.
 */
package com.garnolio.kimichat.common.permission

/**
 * 权限检测
 */
interface IPermissionCheck {

    fun hasPermission(permissions: String): Boolean

    fun hasPermissions(permissions: Array<String>): Boolean

    /**
     * Only this variant takes an explicit permission array; the storage, audio and camera variants
     * leave the permission set to implementations.
     */
    fun check(title: String? = "", message: String? = "", permission: Array<String>, callback: PermissionCallback)

    fun checkStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    /**
     * 检查读取权限（适用于从外部存储读取文件，如选择文件、读取文档等）
     */
    fun checkReadStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    /**
     * 检查写入权限（适用于向外部存储写入文件，如下载、保存文件等）
     */
    fun checkWriteStorage(title: String? = "", message: String? = "", callback: PermissionCallback)

    fun hasAudioRecordPermission(): Boolean

    fun hasCameraPermission(): Boolean

    fun hasStoragePermission(): Boolean

    fun hasImagePermission(): Boolean

    fun checkAudioRecord(title: String? = "", message: String? = "", callback: PermissionCallback)

    fun checkCamera(title: String? = "", message: String? = "", callback: PermissionCallback)

}
