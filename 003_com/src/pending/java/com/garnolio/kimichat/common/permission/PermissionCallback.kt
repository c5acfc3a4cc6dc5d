package com.garnolio.kimichat.common.permission

/**
 * 接口回调
 */
interface PermissionCallback {

    /**
     * 开启权限申请
     */
    fun onPermissionStart(permission: String) = Unit

    /**
     * 申请的权限全部允许
     */
    fun onPermissionsGranted() = Unit

    /**
     * 单个权限被拒绝
     */
    fun onDenied(permission: String) = Unit

    /**
     * 被永久拒绝授权
     */
    fun onNeverAskAgain(permission: String) = Unit

    /**
     * 单个权限被取消
     */
    fun onRequestCancel(permission: String) = Unit

    /**
     * 权限申请结果
     * @param granted 是否授权成功
     */
    fun onPermissionsResult(granted: Boolean)

    /**
     * 申请结束
     *
     */
    fun onPermissionFinish() = Unit

}
