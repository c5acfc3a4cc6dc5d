package com.garnolio.kimichat.model

import kotlinx.serialization.Serializable

/**
 * 页面配置。
 */
@Serializable
data class WebPageConfig(
    /** 页面地址 */
    val url: String,
    /** 页面标题 */
    val title: String = "Kimi",
    /** 是否携带 token */
    val headerToken: Boolean = false,
    /** 是否启用分享 */
    val enableShare: Boolean = true,
    /** 是否启用左侧第二个图标 */
    val enableLeftSecondIcon: Boolean = false,
    val reloadOpenNew: Boolean = true,
)
