/*
 * Reports settings-screen clicks to the analytics tracker. Each method builds a Tracker for one
 * EventName constant, adds an enter_from attribute set to a fixed page string, adds at most one
 * caller-supplied value, and calls track(). The object keeps no state, so its methods can be
 * called in any order and any number of times. The nested enums hold the string values for theme,
 * font level and language. The methods themselves take plain strings and check nothing.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.track.Tracker

object SettingTracker {
    /**
     * These strings are the event identifiers recorded by Tracker, so changing one changes the
     * name under which every later click is recorded.
     */
    object EventName {
        const val PROFILE_ENTER_CLICK = "profile_enter_click"
        const val SAVE_PROFILE_PAGE_CLICK = "save_profile_page_click"
        
        const val ACCOUNT_SECURITY_CLICK = "account_security_click"
        const val DELETE_ACCOUNT_CLICK = "delete_account_click"
        const val DELETE_CONFIRM_CLICK = "confirm_delete_account_popup_click"
        
        const val FEEDBACK_ENTER_CLICK = "feedback_enter_click"
        const val SUBMIT_FEEDBACK_CLICK = "submit_feedback_page_click"
        
        /**
         * In-page events are named action, object, page, then click. For example, switch_theme on
         * theme_page gives switch_theme_theme_page_click.
         */
        const val SWITCH_THEME_CLICK = "switch_theme_theme_page_click"

        const val FONT_SIZE_CLICK = "font_size_enter_click"
        const val SWITCH_FONT_CLICK = "switch_size_font_size_page_click"
        const val SAVE_FONT_CLICK = "save_font_size_page_click"

        const val LANGUAGE_ENTER_CLICK = "language_enter_click"
        const val SWITCH_LANGUAGE_CLICK = "switch_language_language_page_click"

        const val FEATURE_MANAGE_CLICK = "feature_management_enter_click"
        
        const val NOTIFICATION_ENTER_CLICK = "notification_enter_click"
        const val NOTIFICATION_SETTING_CLICK = "notification_setting_click"

        const val VOICE_ENTER_CLICK = "play_voice_enter_click"
        const val THEME_ENTER_CLICK = "theme_enter_click"
        const val CHECK_UPDATES_CLICK = "check_updates_click"

        const val LOGOUT_CLICK = "log_out_click"
        const val LOGOUT_CONFIRM_CLICK = "confirm_log_out_popup_click"
    }

    /**
     * Every *_enter_click method and both logout methods send enter_from as setting_page. The
     * other methods send the name of their own page, such as profile_page or feedback_page.
     */
    fun profileEnterClick() {
        Tracker(EventName.PROFILE_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    fun saveProfilePageClick() {
        Tracker(EventName.SAVE_PROFILE_PAGE_CLICK).with("enter_from", "profile_page").track()
    }

    fun accountSecurityClick() {
        Tracker(EventName.ACCOUNT_SECURITY_CLICK).with("enter_from", "setting_page").track()
    }

    fun deleteAccountClick() {
        Tracker(EventName.DELETE_ACCOUNT_CLICK).with("enter_from", "account_security_page").track()
    }

    /**
     * This uses the same enter_from as deleteAccountClick, so only the event name separates the
     * first tap from the popup confirmation.
     */
    fun deleteConfirmClick() {
        Tracker(EventName.DELETE_CONFIRM_CLICK).with("enter_from", "account_security_page").track()
    }

    fun feedbackEnterClick() {
        Tracker(EventName.FEEDBACK_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    fun submitFeedbackClick() {
        Tracker(EventName.SUBMIT_FEEDBACK_CLICK).with("enter_from", "feedback_page").track()
    }

    /**
     * @param type 主题类型
     * @see ThemeChoice
     */
    fun switchThemeClick(type: String) {
        // Each with call adds one attribute before track() runs. The type is sent unchanged as
        // switch_theme_type, normally one of the ThemeChoice.type strings.
        Tracker(EventName.SWITCH_THEME_CLICK)
            .with("enter_from", "theme_page")
            .with("switch_theme_type", type)
            .track()
    }

    fun fontSizeClick() {
        Tracker(EventName.FONT_SIZE_CLICK).with("enter_from", "setting_page").track()
    }

    /**
     * @param fontLevel 字体大小等级
     */
    fun switchFontClick(fontLevel: String) {
        // The fontLevel is sent unchanged as font_level. FontLevel supplies four values, from
        // "small" to "extra".
        Tracker(EventName.SWITCH_FONT_CLICK)
            .with("enter_from", "font_size_page")
            .with("font_level", fontLevel)
            .track()
    }


    fun saveFontClick() {
        Tracker(EventName.SAVE_FONT_CLICK).with("enter_from", "font_size_page").track()
    }

    fun languageEnterClick() {
        Tracker(EventName.LANGUAGE_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    /**
     * @param language 语言
     */
    fun switchLanguageClick(language: String) {
        // The Language strings are capitalized, as in "Chinese", unlike the lowercase theme and
        // font strings. The recorded switch_language value keeps whatever case the caller passes.
        Tracker(EventName.SWITCH_LANGUAGE_CLICK)
            .with("enter_from", "language_page")
            .with("switch_language", language)
            .track()
    }

    fun featureManageClick() {
        Tracker(EventName.FEATURE_MANAGE_CLICK).with("enter_from", "setting_page").track()
    }

    fun notificationEnterClick() {
        Tracker(EventName.NOTIFICATION_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    fun notificationSettingClick() {
        // This is the only method whose enter_from is notification_setting_page.
        Tracker(EventName.NOTIFICATION_SETTING_CLICK).with("enter_from", "notification_setting_page").track()
    }
    
    fun checkUpdatesClick() {
        Tracker(EventName.CHECK_UPDATES_CLICK).with("enter_from", "setting_page").track()
    }

    fun logoutClick() {
        Tracker(EventName.LOGOUT_CLICK).with("enter_from", "setting_page").track()
    }

    fun logoutConfirmClick() {
        // enter_from matches logoutClick, so the two events differ only by name.
        Tracker(EventName.LOGOUT_CONFIRM_CLICK).with("enter_from", "setting_page").track()
    }

    fun themeEnterClick() {
        Tracker(EventName.THEME_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    fun voiceEnterClick() {
        Tracker(EventName.VOICE_ENTER_CLICK).with("enter_from", "setting_page").track()
    }

    /**
     * These enums define no behavior, only the string each constant carries. The tracking methods
     * in this object take String, not these enum types.
     */
    enum class ThemeChoice(val type: String) {
        SYSTEM("system"),
        DARK("dark"),
        LIGHT("light")
    }

    enum class FontLevel(val level: String) {
        SMALL("small"),
        NORMAL("normal"),
        BIG("big"),
        EXTRA("extra")
    }

    enum class Language(val language: String) {
        CHINESE("Chinese"),
        ENGLISH("English")
    }
}
