package com.garnolio.kimichat

import kotlinx.serialization.Serializable

/**
 * 当前页面纵向划动退出
 */

@Serializable
open class SlideVerticalExitRoute(val slideVertical: Boolean = true)
