/*
 * Holds the scheme, hosts and path segments that KimiComposeRouter matches URLs against, plus the
 * set of URL prefixes the new scheme handles.
 */
package com.garnolio.kimichat.route

/**
 * 统一管理 scheme 和 deeplink 的路径
 */
object KimiSchemeAndDeepLinkPath {
    // kimi:// --- newKimiScheme
    const val KIMI_SCHEME = "kimi"
    const val KIMI_PAGE_HOST = "page"
    const val KIMI_ACTION_HOST = "action"
    const val KIMI_INTERNAL_HOST = "internal"
    const val DEEP_LINK_URI = "kimi://page"

    const val MAIN = "main"

    const val COMMUNITY = "community"

    // 新版 scheme 支持的链接前缀
    val DEEP_LINK_URI_SET: Set<String> =
        setOf("kimi://page/community", "kimi://action/membership", "kimi://internal/")

    fun String.isNewKimiScheme(): Boolean = DEEP_LINK_URI_SET.any {
        startsWith(it)
    }

    /**
     * Second path segment under community.
     */
    object Community {
        const val MOMENT = "moment"
        const val PROFILE = "profile"
        const val HASHTAG = "hashtag"
    }
}
