/*
 * Receives permission-request events; only onPermissionsResult is abstract and every other method
 * has an empty default body, so implementers override just the events they need.
 */
package com.garnolio.kimichat.common.permission

/**
 * Utils:权限申请请求结果回调事件
 */
interface PermissionCallback {
    /**
     * 权限全部通过
     */
    fun onPermissionsGranted() {}

    /**
     * 权限申请结果
     */
    fun onPermissionsResult(granted: Boolean)

    /**
     * 权限申请开始
     */
    fun onPermissionStart(permission: String) {}

    /**
     * 直接拒绝
     */
    fun onDenied(permission: String) {}

    /**
     * 权限申请结束
     */
    fun onPermissionFinish() {}

    fun onNeverAskAgain(permission: String)  {}

    fun onRequestCancel(permission: String)  {}
}
