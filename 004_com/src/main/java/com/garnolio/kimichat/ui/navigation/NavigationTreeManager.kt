/*
 * Keeps a Compose-observable list of breadcrumb nodes, capped at 20, and reports it to tracking as
 * JSON after every addition. addBreadcrumb appends a node, trims the oldest one, then calls
 * recordCurrentNavTree, which serializes through getBreadcrumbTreeString. isBackNavigation checks
 * a value against the newest node's "from" entry.
 */
package com.garnolio.kimichat.ui.navigation

import androidx.compose.runtime.mutableStateListOf
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.track.Tracker
import kotlinx.serialization.Serializable

/**
 * 面包屑树状结构管理器
 */
object NavigationTreeManager {

    private val breadcrumbNodes = mutableStateListOf<BreadcrumbNode>()
    /**
     * Template tree whose metadata, including createdAt, is built once here, so every report
     * carries that same timestamp.
     */
    private val tree = NavigationTree(
        breadcrumbNodes, metadata = TreeMetadata(
            appInfo = AppInfo(
                name = "KimiChat",
                version = AppEnv.versionName,
                platform = if (isDesktop()) "desktop" else "android"
            )
        )
    )


    /**
     * 添加面包屑节点，超过 20 个时移除最早的节点，并上报当前导航树。
     */
    suspend fun addBreadcrumb(node: BreadcrumbNode) {
        breadcrumbNodes.add(node)
        if (breadcrumbNodes.size > 20) {
            // One removal is enough because each call adds exactly one node; the 21st add drops
            // index 0, leaving 20.
            breadcrumbNodes.removeAt(0)
        }
        recordCurrentNavTree()
    }

    fun isBackNavigation(from: String): Boolean {
        val lastBreadcrumb = breadcrumbNodes.lastOrNull()
        // Returns false on an empty list, since null never equals the non-null from.
        return lastBreadcrumb?.data?.get("from") == from
    }

    /**
     * 将面包屑按倒序放入导航树并序列化为 JSON，失败时返回空字符串。
     */
    fun getBreadcrumbTreeString(): String {
        // The reversed copy puts the newest node first and leaves the live state list unchanged.
        val navTree = tree.copy(rootNodes = breadcrumbNodes.reversed().toMutableList())
        return KimiJson.encode(navTree)
    }


    /**
     * 上报当前导航树
     */
    suspend fun recordCurrentNavTree() {
        Tracker("android_record_nav_info").with(
            "navInfo",
            getBreadcrumbTreeString()
        ).track()
    }


    /**
     * 面包屑树状结构
     */
    @Serializable
    data class NavigationTree(
        val rootNodes: MutableList<BreadcrumbNode> = mutableListOf(),
        val metadata: TreeMetadata = TreeMetadata()
    )

    /**
     * 树元数据
     */
    @Serializable
    data class TreeMetadata(
        val createdAt: Long = currentTimeMillis(),
        val description: String? = null,
        val appInfo: AppInfo? = null
    )

    /**
     * 应用信息
     */
    @Serializable
    data class AppInfo(
        val name: String? = null,
        val version: String? = null,
        val platform: String? = null
    )

}
