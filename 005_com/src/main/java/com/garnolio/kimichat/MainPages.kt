/*
 * Defines navigation route strings for the main pages. Some constants are patterns whose
 * {placeholders} name query arguments. The build functions produce concrete routes, with values
 * filled in, for the same paths. A pattern and its builder must use the same query keys, or the
 * arguments will not reach the destination.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object MainPages {
    const val PAGE_TYPE = "mainPageType"
    /** 对话也主页 **/
    const val PAGE_MAIN = "kimiChatMain"
    /** 设置页面 **/
    const val PAGE_SETTING = "kimi_setting"

    /** kimi plus 页面 **/
    const val PAGE_KIMI_PLUS = "kimi_plus"
    /**
     * The placeholder names here must match the keys written by buildKimiPlusChatRoute.
     */
    const val PAGE_KIMI_PLUS_CHAT = "kimi_plus_chat?kimiPlusId={kimiPlusId}&kimiPlusTagId={kimiPlusTagId}&kimiPlusTagName={kimiPlusTagName}"
    const val PAGE_KIMI_PLUS_SQUARE = "kimi_plus_square"

    /** 声音复刻相关页面 **/
    const val PAGE_VOICE_CLONE = "kimi_voice_clone" //声音复刻页
    /**
     * When the route is built by buildVoiceSelectRoute, from defaults to "setting".
     */
    const val PAGE_VOICE_SELECT = "kimi_voice_select?shareToneId={shareToneId}&from={from}" //声音选择页
    const val PAGE_VOICE_CREATE_SHARE = "kimi_voice_create_share?toneId={toneId}"
    const val PAGE_VOICE_SHARE = "kimi_voice_share?toneId={toneId}"

    /** 登录相关页面 **/
    const val PAGE_LOGIN = "kimi_login"
    const val PAGE_PRIVACY = "kimi_privacy"
    const val PAGE_LOGIN_PHONE = "kimi_login_phone"
    const val PAGE_LOGIN_PHONE_SMS = "kimi_login_phone_sms"
    const val PAGE_WECHAT_LOGIN = "kimi_wechat_login"
    const val PAGE_QUICK_LOGIN = "kimi_quick_login"

    /**
     * With id "abc" and the default tag arguments, this yields
     * "kimi_plus_chat?kimiPlusId=abc&kimiPlusTagId=&kimiPlusTagName=".
     */
    fun buildKimiPlusChatRoute(
        kimiPlusInfo: KimiPlusInfo,
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = ""
    ) = "kimi_plus_chat?kimiPlusId=${kimiPlusInfo.id}&kimiPlusTagId=$kimiPlusTagId&kimiPlusTagName=$kimiPlusTagName"

    /**
     * For chatId "42", this yields "kimi_call?chatId=42".
     */
    fun buildCallPageRoute(chatId: String) = "kimi_call?chatId=$chatId"

    // 统一构建声音选择页
    fun buildVoiceSelectRoute(
        shareToneId: String = "",
        from: String = "setting"
    ) = "kimi_voice_select?shareToneId=$shareToneId&from=$from"

    /**
     * This fills the toneId placeholder of PAGE_VOICE_CREATE_SHARE.
     */
    fun buildVoiceShareCreatePage(toneId: String) = "kimi_voice_create_share?toneId=$toneId"

    /**
     * This fills the toneId placeholder of PAGE_VOICE_SHARE.
     */
    fun buildVoiceSharePage(toneId: String) = "kimi_voice_share?toneId=$toneId"
}
