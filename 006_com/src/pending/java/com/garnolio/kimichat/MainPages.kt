/*
 * Holds the navigation route strings for the app's main screens. Constants with {name}
 * placeholders are route templates, while the build functions produce concrete routes by writing
 * real values into the same query keys, so a template and its builder must keep identical keys and
 * order. Values are inserted as given, with no encoding.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object MainPages {
    const val PAGE_TYPE: String = "mainPageType"

    const val PAGE_MAIN: String = "kimiChatMain"

    const val PAGE_SETTING: String = "kimi_setting"

    /**
     * Its three placeholders match the query keys written by buildKimiPlusChatRoute.
     */
    const val PAGE_KIMI_PLUS_CHAT: String =
        "kimi_plus_chat?kimiPlusId={kimiPlusId}&kimiPlusTagId={kimiPlusTagId}&kimiPlusTagName={kimiPlusTagName}"

    const val PAGE_VOICE_CLONE: String = "kimi_voice_clone"

    const val PAGE_VOICE_SELECT: String = "kimi_voice_select?shareToneId={shareToneId}&from={from}"

    const val PAGE_VOICE_CREATE_SHARE: String = "kimi_voice_create_share?toneId={toneId}"

    const val PAGE_VOICE_SHARE: String = "kimi_voice_share?toneId={toneId}"

    const val PAGE_KIMI_PLUS_SQUARE: String = "kimi_plus_square"

    const val PAGE_LOGIN: String = "kimi_login"

    private const val PAGE_COMMUNITY_FEED_DETAIL_PREFIX: String = "kimi_community_feed_detail"

    const val PAGE_COMMUNITY_FEED_DETAIL_PARAM_ORIGIN_ID: String = "originId"

    const val PAGE_COMMUNITY_FEED_DETAIL_PARAM_CACHE_ID: String = "cacheId"

    /**
     * Built from the prefix and the two parameter names, it evaluates to
     * kimi_community_feed_detail?originId={originId}&cacheId={cacheId}, which matches
     * buildCommunityFeedDetailPage.
     */
    const val PAGE_COMMUNITY_FEED_DETAIL: String =
        PAGE_COMMUNITY_FEED_DETAIL_PREFIX + "?" +
                "$PAGE_COMMUNITY_FEED_DETAIL_PARAM_ORIGIN_ID={$PAGE_COMMUNITY_FEED_DETAIL_PARAM_ORIGIN_ID}" +
                "&" +
                "$PAGE_COMMUNITY_FEED_DETAIL_PARAM_CACHE_ID={$PAGE_COMMUNITY_FEED_DETAIL_PARAM_CACHE_ID}"

    const val PAGE_COMMUNITY_FOLLOW_SETTING: String = "kimi_community_follow_setting"

    const val PAGE_DEBUG: String = "debug_screen"

    const val PAGE_LOGIN_PHONE: String = "kimi_login_phone"

    const val PAGE_LOGIN_PHONE_SMS: String = "kimi_login_phone_sms"

    const val PAGE_WECHAT_LOGIN = "kimi_wechat_login"

    const val PAGE_SETTING_PROFILE: String = "kimi_setting_profile"

    const val PAGE_SETTING_THEME: String = "kimi_setting_theme"

    const val PAGE_SETTING_PUSH: String = "kimi_setting_push"

    const val PAGE_SETTING_GENERAL: String = "kimi_setting_general"

    const val PAGE_SETTING_FEEDBACK: String = "kimi_setting_feedback"

    /**
     * Its arguments are path segments, unlike the query-style templates above.
     */
    const val PAGE_SETTING_FEEDBACK_DEEPLINK: String = "kimi_setting_feedback/{enterFrom}/{type}/{tag}"

    /**
     * With the default empty tag values, an info id of 42 gives
     * kimi_plus_chat?kimiPlusId=42&kimiPlusTagId=&kimiPlusTagName=.
     */
    fun buildKimiPlusChatRoute(info: KimiPlusInfo, tagId: String = "", tagName: String = ""): String {
        return "kimi_plus_chat?kimiPlusId=${info.id}&kimiPlusTagId=${tagId}&kimiPlusTagName=${tagName}"
    }

    /**
     * No template constant in this object declares the kimi_call route.
     */
    fun buildCallPageRoute(chatId: String): String {
        return "kimi_call?chatId=${chatId}"
    }

    /**
     * Called with no arguments, it yields kimi_voice_select?shareToneId=&from=setting_page.
     */
    fun buildVoiceSelectRoute(shareToneId: String = "", from: String = "setting_page"): String {
        return "kimi_voice_select?shareToneId=${shareToneId}&from=${from}"
    }

    fun buildVoiceShareCreatePage(toneId: String): String {
        return "kimi_voice_create_share?toneId=${toneId}"
    }

    fun buildVoiceSharePage(toneId: String): String {
        return "kimi_voice_share?toneId=${toneId}"
    }

    /**
     * cacheId is an Int here, so originId a1 with cacheId 3 gives
     * kimi_community_feed_detail?originId=a1&cacheId=3.
     */
    fun buildCommunityFeedDetailPage(originId: String, cacheId: Int): String {
        return "kimi_community_feed_detail?originId=${originId}&cacheId=${cacheId}"
    }
}
