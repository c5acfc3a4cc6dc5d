package com.garnolio.kimichat.web

import kotlinx.serialization.Serializable

/**
 * web页面配置参数
 */
@Serializable
data class WebPageConfig(
    val url: String,//页面链接
    val title: String = "Kimi",//页面标题
    val headerToken: Boolean = false,//是否需要jwt_token
    val enableShare: Boolean = true,//是否显示分享入口
    val enableLeftSecondIcon: Boolean = false,//是否显示左二icon
    val reloadOpenNew: Boolean = true,//是否需要重新打开新的webview页面
)
