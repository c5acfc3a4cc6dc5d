/*
 * Holds fixed page-name strings grouped by area; each const val is inlined as a compile-time
 * constant wherever it is referenced.
 */
package com.garnolio.kimichat.track

object PageNames {
    // Plus チャット
    const val KIMIPLUS_SQUARE = "KimiPlusSquare"
    /**
     * The value is "KimiPlusChat", not the constant's own name, so string matching must use this
     * value.
     */
    const val KIMIPLUS_DETAIL = "KimiPlusChat"

    const val AGENT_REPLAY = "agent_replay"

    // メイン
    const val MAIN = "Main"
    const val WEBVIEW = "WebView"
    const val LANDSCAPE_TABLE = "LandscapeTable"

    // アカウント
    const val ACCOUNT = "Account"
    const val ACCOUNT_THEME = "AccountTheme"
    const val ACCOUNT_FEEDBACK = "AccountFeedback"
    const val ACCOUNT_SECURITY = "AccountSecurity"
    const val ACCOUNT_SOUND = "AccountSound"
    const val ACCOUNT_PUSH = "AccountPush"
    const val ABOUT_PAGE = "AboutPage"
    /**
     * Differs from DEBUG only in letter case, so the two stay distinct only under case-sensitive
     * comparison.
     */
    const val ACCOUNT_DEBUG = "debug"

    // チャット
    const val CHAT = "Chat"
    const val HISTORY = "ChatHistory"

    const val VERIFY_CODE = "VerifyCode"
    const val FILE_PREVIEW = "FilePreView"
    const val LOGIN = "Login"
    const val EDIT = "Edit"
    const val COMMUNITY_DETAIL = "CommunityDetail"

    const val COMMUNITY_CHAT = "CommunityChat"

    // SnippetList
    const val SNIPPET_LIST = "SnippetList"
    const val SNIPPET_EDIT = "SnippetEdit"
    const val SNIPPET_SAMPLE = "SnippetSample"

    // Debug
    const val DEBUG = "Debug"
}
