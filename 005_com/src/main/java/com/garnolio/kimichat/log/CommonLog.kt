/*
 * Keeps a set of shared tracking parameters up to date by handing each key/value pair to
 * appService.addCommonParams. injectCommonParams sends the starting launch type, channel, locale,
 * user region and membership values, then registers callbacks that send locale, region and
 * subscription values again whenever they change. The remaining setters push one value each when
 * callers learn something new, such as the push setting or badge count.
 */
package com.garnolio.kimichat.log

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.runOnUserRegionChanged
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import com.garnolio.kimichat.subscription.SubscriptionManager

object CommonLog {
    private const val KEY_LAUNCH_TYPE = "launch_type" //"organic be default,Push,Voice Share"
    private const val KEY_RED_BADGE_NUM = "red_badge_num"
    private const val KEY_MSH_APP_DOWNLOAD_CHANNEL = "msh_app_download_channel"
    private const val KEY_PUSH_NOTIFICATION_SETTINGS = "Push_notification_settings" //if OPEN

    private const val KEY_LOCALE = "msh_locale"
    private const val KEY_VIP_STYLE = "vip_style"
    private const val KEY_SUBSCRIBE_STYLE = "subscribe_style"
    private const val KEY_USER_REGION = "abstract_user_region"

    fun injectCommonParams() {
        appService.run {
            // Starts as Organic; callers can later pass Push or VoiceShare through setLaunchType.
            setLaunchType(LaunchType.Organic)
            addCommonParams(KEY_MSH_APP_DOWNLOAD_CHANNEL, AppEnv.channel)
            addCommonParams(KEY_LOCALE, I18NSwitch.language)
            addCommonParams(KEY_USER_REGION, KimiDataCenter.getUserRegion())
            addCommonParams(KEY_VIP_STYLE, SubscriptionManager.membershipTitle)
            addCommonParams(
                KEY_SUBSCRIBE_STYLE,
                SubscriptionManager.getSubscriptionStatus()
            )

            // Locale is read again from I18NSwitch inside the callback rather than taken from a
            // callback argument.
            runOnLanguageChanged { addCommonParams(KEY_LOCALE, I18NSwitch.language) }
            // The region comes from the callback argument, not from a fresh KimiDataCenter lookup.
            runOnUserRegionChanged { addCommonParams(KEY_USER_REGION, it) }
            // One subscription event refreshes both membership keys, so the two values are sent
            // together.
            SubscriptionManager.runOnSubscriptionChanged {
                addCommonParams(
                    KEY_VIP_STYLE,
                    SubscriptionManager.membershipTitle
                )
                addCommonParams(
                    KEY_SUBSCRIBE_STYLE,
                    SubscriptionManager.getSubscriptionStatus()
                )
            }
        }
    }

    fun setLaunchType(type: LaunchType) {
        // Sends the enum constant's name, for example "VoiceShare".
        appService.addCommonParams(KEY_LAUNCH_TYPE, type.name)
    }

    fun setPushSwitchStatus(isOpen: Boolean) {
        // Sent as the text "true" or "false".
        appService.addCommonParams(KEY_PUSH_NOTIFICATION_SETTINGS, isOpen.toString())
    }

    fun setRedBadgeNum(num: String) {
        appService.addCommonParams(KEY_RED_BADGE_NUM, num)
    }

    enum class LaunchType {
        Organic,
        Push,
        VoiceShare
    }
}
