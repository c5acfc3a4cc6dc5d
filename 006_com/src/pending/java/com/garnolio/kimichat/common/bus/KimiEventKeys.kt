/*
 * Gathers the event keys used on the app's event bus, each pairing a string name equal to its
 * property name with the payload type posted under it, so senders and observers of one key agree
 * on that type.
 */
package com.garnolio.kimichat.common.bus

import com.garnolio.kimichat.common.utils.LoginRequestBody
import com.garnolio.kimichat.common.utils.LoginResult

object KimiEventKeys {
    val OPEN_PHONE_LOGIN_OR_BIND = LiveEventKey<Boolean>("OPEN_PHONE_LOGIN_OR_BIND")
    val OPEN_LOGIN = LiveEventKey<LoginRequestBody>("OPEN_LOGIN")
    val ACCOUNT_LOGIN_STATUS_CHANGE = LiveEventKey<Boolean>("ACCOUNT_LOGIN_STATUS_CHANGE")
    val LOGIN_EVENT_KEY = LiveEventKey<LoginResult>("LOGIN_EVENT_KEY")
    val ACCOUNT_INVALID_AUTH = LiveEventKey<String>("ACCOUNT_INVALID_AUTH")
    /**
     * Keys typed as Any, such as this one and the selection-menu and history-refresh keys, carry
     * no specific payload, only the signal.
     */
    val ONE_CLICK_REQUEST_FEEDBACK = LiveEventKey<Any>("ONE_CLICK_REQUEST_FEEDBACK")
    val CANCEL_SELECTION_MENU = LiveEventKey<Any>("CANCEL_SELECTION_MENU")
    val APP_VISIBLE_CHANGE = LiveEventKey<Boolean>("APP_VISIBLE_CHANGE")
    val WECHAT_ID_RESP_STATE = LiveEventKey<String>("WECHAT_ID_RESP_STATE")
    val REFRESH_CHAT_HISTORY = LiveEventKey<Any>("REFRESH_CHAT_HISTORY")
    val DELETE_CHAT_HISTORIES = LiveEventKey<List<String>>("DELETE_CHAT_HISTORIES")
    val DESKTOP_TOAST_KEY = LiveEventKey<String>("DESKTOP_TOAST_KEY")
    val DESKTOP_LAUNCHER_TOAST_KEY = LiveEventKey<String>("DESKTOP_LAUNCHER_TOAST_KEY")
    val FORCE_DISABLE_ORIENTATION = LiveEventKey<Boolean>("FORCE_DISABLE_ORIENTATION")
}
