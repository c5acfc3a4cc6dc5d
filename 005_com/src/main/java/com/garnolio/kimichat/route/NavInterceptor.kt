package com.garnolio.kimichat.route

import com.garnolio.kimichat.route.model.MainPages

/**
 * 路由拦截器接口
 */
interface NavInterceptor {
    /**
     * 判断是否需要拦截当前路由
     * @param route 目标路由
     * @return true表示需要拦截，false表示继续正常路由流程
     */
    fun shouldIntercept(route: MainPages.BaseRoute): Boolean

    /**
     * 拦截后的处理逻辑
     * @param route 被拦截的路由
     */
    fun onIntercepted(route: MainPages.BaseRoute)
}
