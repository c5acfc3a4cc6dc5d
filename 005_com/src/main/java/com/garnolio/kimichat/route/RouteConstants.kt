/*
 * Holds the fixed strings that link routing matches against: link hosts, page names with community
 * sub-pages, custom intent action strings, a share action, and labels for where external files
 * came from.
 */
package com.garnolio.kimichat.route

object RouteConstants {
    const val KEY_FROM_OUT_LINK = "key.from.outlink"

    const val HOST_PAGE = "page"
    const val HOST_ACTION = "action"
    const val HOST_INTERNAL = "internal"


    object Page {
        const val CHAT = "chat"
        const val COMMUNITY = "community"
        const val WEBVIEW = "webview"
        const val SHARE = "share"

        /**
         * CommunityRouter matches these names against the second path segment of a link.
         */
        object Community {
            const val MOMENT = "moment"
            const val PROFILE = "profile"
            const val HASHTAG = "hashtag"
        }
    }

    const val ACTION_CREATE_CHAT_BY_SHARE = "create_chat_by_share"

    const val ACTION_KIMI_VIEW = "android.intent.action.kimi.VIEW"

    const val ACTION_KIMI_SEND_MULTIPLE = "android.intent.action.kimi.SEND_MULTIPLE"

    const val ACTION_KIMI_PROFILE_WECHAT = "android.intent.action.kimi.PROFILE_WECHAT"


    const val EXTERNAL_FILES_FROM_SYSTEM = "system"
    const val EXTERNAL_FILES_FROM_KIMI_MINI_PROGRAM = "kimi_mini_program"
}
