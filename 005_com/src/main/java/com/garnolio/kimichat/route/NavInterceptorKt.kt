@file:JvmName("NavInterceptorKt")

package com.garnolio.kimichat.route

import kotlin.collections.listOf

/**
 * 全局拦截器列表
 */
val interceptors = listOf<NavInterceptor>(
    DesktopMembershipInterceptor()
)
