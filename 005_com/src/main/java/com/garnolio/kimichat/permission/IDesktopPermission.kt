package com.garnolio.kimichat.permission

/**
 * Both methods are synchronous and return immediately; callers should recheck later rather than
 * trust a false request result.
 */
interface IDesktopPermission {

    /**
     * 检查应用当前是否已被授予该权限。
     *
     * @return true 如果应用已获得该权限
     */
    fun hasPermission(): Boolean

    /**
     * 检查权限，如果未授权，则请求用户授权。
     *
     * @return true 如果用户授予了权限
     * @return false 如果用户没有授权
     */
    fun requestPermission(): Boolean
}
