package com.garnolio.kimichat.route

object KimiSchemaAndDeepLinkPath {
    /**
     * The URL host that the router accepts.
     */
    const val KIMI_PAGE_HOST = "page"
    const val KIMI_SCHEMA = "kimi"

    const val MAIN = "main"
    const val COMMUNITY = "community"
    const val DEEP_LINK_URI = "$KIMI_SCHEMA://$KIMI_PAGE_HOST"
    const val COMMUNITY_DEEP_LINK_URI = "$DEEP_LINK_URI/$COMMUNITY"

    object Community {
        const val MOMENT = "moment"
        const val PROFILE = "profile"
    }

    fun String.isCommunitySchema(): Boolean = this.startsWith("$DEEP_LINK_URI/$COMMUNITY")
}
