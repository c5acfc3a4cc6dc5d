/*
 * String constants for page names; as const val they are inlined at compile time and fit any
 * String parameter, such as the pageName argument of Tracker.clickEvent.
 */
package com.garnolio.kimichat.track

object PageNames {
    const val KIMIPLUS_SQUARE = "KimiPlusSquare"
    const val KIMIPLUS_DETAIL = "KimiPlusChat"
    const val MAIN = "Main"
    const val WEBVIEW = "WebView"
    const val ACCOUNT = "Account"
    const val ACCOUNT_THEME = "AccountTheme"
    const val ACCOUNT_FEEDBACK = "AccountFeedback"
    const val ACCOUNT_SECURITY = "AccountSecurity"
    const val ACCOUNT_SOUND = "AccountSound"
    const val ACCOUNT_PUSH = "AccountPush"
    const val ACCOUNT_DEBUG = "debug"
    const val CHAT = "Chat"
    const val HISTORY = "ChatHistory"
    const val VERIFY_CODE = "VerifyCode"
    const val FILE_PREVIEW = "FilePreView"
    const val LOGIN = "Login"
    const val EDIT = "Edit"
    const val DEBUG = "Debug"
}
