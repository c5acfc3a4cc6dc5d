/*
 * Gathers the named event keys that parts of the app use to publish and observe events on a shared
 * bus. Each key pairs a string name with the payload type its events carry. Payloads range from
 * Boolean flags and plain strings to login data, a pair of subscriptions and a JSON object. Code
 * that posts to a key and code that observes it share that type parameter. Held in one object,
 * each key is a single shared instance, created when the object is first accessed.
 */
package com.garnolio.kimichat.common.bus

import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimichat.account.LoginRequestBody
import com.garnolio.kimichat.account.LoginResult
import kotlinx.serialization.json.JsonObject

/**
 * The keys are plain vals because each is an object instance, not a compile-time constant. In a
 * few keys the string passed differs from the property name: APP_MODEL_CONFIG uses
 * "APP_MODE_CONFIG", and DEVICE_ID_FIRST_LOADED uses "VOLCANO_ID_LOADED".
 */
@Suppress("ConstPropertyName", "MagicNumber")
object KimiEventKeys {
    /**
     * 登录/绑定手机号
     */
    val OPEN_PHONE_LOGIN_OR_BIND = LiveEventKey<Boolean>("OPEN_PHONE_LOGIN_OR_BIND")

    /**
     * Unlike the Boolean OPEN_PHONE_LOGIN_OR_BIND, this key's payload is a LoginRequestBody, so
     * whoever posts it must supply the request data itself.
     */
    val OPEN_LOGIN = LiveEventKey<LoginRequestBody>("OPEN_LOGIN")

    /**
     * 登陆成功或退出时的登录状态变化通知
     */
    val ACCOUNT_LOGIN_STATUS_CHANGE = LiveEventKey<Boolean>("ACCOUNT_LOGIN_STATUS_CHANGE")
    /**
     * ACCOUNT_LOGIN_STATUS_CHANGE carries only a Boolean, while this key carries the full
     * LoginResult.
     */
    val LOGIN_EVENT_KEY = LiveEventKey<LoginResult>("LOGIN_EVENT_KEY")

    /**
     * 鉴权失效，重新登陆
     */
    val ACCOUNT_INVALID_AUTH = LiveEventKey<String>("ACCOUNT_INVALID_AUTH")

    /**
     * Typed as Any, as are CANCEL_SELECTION_MENU, REFRESH_CHAT_HISTORY and REFRESH_FONT_SCALE, so
     * any value can be posted and receivers cannot rely on its type.
     */
    val ONE_CLICK_REQUEST_FEEDBACK = LiveEventKey<Any>("ONE_CLICK_REQUEST_FEEDBACK")

    /**
     * 取消选中状态
     */
    val CANCEL_SELECTION_MENU = LiveEventKey<Any>("CANCEL_SELECTION_MENU")

    /**
     * app可见状态通知改变
     */
    val APP_VISIBLE_CHANGE = LiveEventKey<Boolean>("APP_VISIBLE_CHANGE")

    /**
     * 微信登录回调
     */
    val WECHAT_ID_RESP_STATE = LiveEventKey<String>("WECHAT_ID_RESP_STATE")

    /**
     * 微信小程序回调
     */
    val WECHAT_MINI_PROGRAM_RESP_STATE =
        LiveEventKey<WeChatMiniProgramRespState>("WECHAT_MINI_PROGRAM_RESP_STATE")

    /**
     * 刷新会话列表
     */
    val REFRESH_CHAT_HISTORY = LiveEventKey<Any>("REFRESH_CHAT_HISTORY")

    /**
     * 字体大小变更的通知
     */
    val REFRESH_FONT_SCALE = LiveEventKey<Any>("REFRESH_FONT_SCALE")

    /**
     * 删除会话
     */
    val DELETE_CHAT_HISTORIES = LiveEventKey<List<String>>("DELETE_CHAT_HISTORIES")

    /**
     * 桌面toast
     */
    val DESKTOP_TOAST_KEY = LiveEventKey<String>("DESKTOP_TOAST_KEY")

    /**
     * 快捷启动toast
     */
    val DESKTOP_LAUNCHER_TOAST_KEY = LiveEventKey<String>("DESKTOP_LAUNCHER_TOAST_KEY")

    /**
     * 强制开启/关闭屏幕横竖屏
     *
     * true 禁止旋转
     * false 允许旋转
     */
    val FORCE_DISABLE_ORIENTATION = LiveEventKey<Boolean>("FORCE_DISABLE_ORIENTATION")

    /**
     * 清除缓存
     */
    val KEY_CLEAR_CACHE = LiveEventKey<Boolean>("KEY_CLEAR_CACHE")

    /**
     * 设置app语言
     */
    val SET_APP_LANGUAGE = LiveEventKey<String>("SET_APP_LANGUAGE")

    /**
     * app配置改变
     */
    val APP_MODEL_CONFIG = LiveEventKey<Boolean>("APP_MODE_CONFIG")

    /**
     * 分享文件
     */
    val SHARE_FILE = LiveEventKey<String>("SHARE_FILE")

    /**
     * Switch KimiClaw bot: a bot id enters that bot, an empty id goes back to normal chat.
     */
    val SWITCH_CLAW_BOT = LiveEventKey<String>("SWITCH_CLAW_BOT")

    /**
     * kimiweb页面加载
     */
    val KIMI_WEB_PAGE_LOADED = LiveEventKey<String>("KIMI_WEB_PAGE_LOADED")

    /**
     * 获取到会员订阅信息
     */
    val FETCHED_SUBSCRIPTION = LiveEventKey<Pair<Subscription,Subscription>>("FETCHED_SUBSCRIPTION")

    /**
     * deep link 跳转
     */
    val ROUTE_DEEP_LINK = LiveEventKey<String>("ROUTE_DEEP_LINK")

    /**
     * 用户获取到region后的通知
     */
    val UPDATE_USER_REGION = LiveEventKey<String>("UPDATE_USER_REGION")

    /**
     * 通知刷新kimi+列表
     */
    val UPDATE_KIMIPLUS_LIST = LiveEventKey<Unit>("UPDATE_KIMIPLUS_LIST")

    /**
     * 首次获取Volcano id的通知
     */
    val DEVICE_ID_FIRST_LOADED = LiveEventKey<Unit>("VOLCANO_ID_LOADED")

    /**
     * 选中模板
     */
    val SELECT_SLIDES_TEMPLATE = LiveEventKey<JsonObject>("SELECT_SLIDES_TEMPLATE")
}
