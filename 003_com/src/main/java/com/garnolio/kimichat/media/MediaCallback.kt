/*
 * Receives picked media results; the permission handlers default to doing nothing, so implementers
 * may skip them.
 */
package com.garnolio.kimichat.media

interface MediaCallback {
    /**
     * 选择主媒体完成
     */
    fun onResult(results: List<MediaResult>)

    /**
     * 权限被拒绝
     */
    fun onPermissionDenied(permission: String) {}

    /**
     * 权限被永久拒绝
     */
    fun onPermissionNeverAsk(permission: String) {}
}
