/*
 * Records push and in-app push events through Tracker. Each method builds one Tracker with a fixed
 * event name, adds key-value fields with with(), then calls track(). The methods keep no shared
 * state, so they can be called in any order.
 */
package com.garnolio.kimichat.push

import com.garnolio.kimichat.track.Tracker

object PushTracker {
    private const val MSH_PUSH_CLICK = "push_click"
    private const val MSH_PUSH_SHOW = "push_show"
    private const val MSH_PUSH_RECEIVE = "push_receive"
    private const val MSH_PUSH_NOTIFY_SETTING = "push_notification_settings"
    private const val MSH_INAPP_PUSH_SHOW = "msh_inapp_push_show"
    private const val MSH_INAPP_PUSH_CLICK = "msh_inapp_push_click"
    private const val MSH_INAPP_PUSH_DISMISS = "msh_inapp_push_dismiss"

    /**
     * A system push click carries the push and chat ids that the caller supplies.
     */
    fun onPushClick(pushId: String, chatId: String) {
        Tracker(MSH_PUSH_CLICK)
            .with("push_id", pushId)
            .with("chat_id", chatId)
            .track()
    }

    /**
     * The three in-app methods send the same two fields, push_id and track_info, and differ only
     * in event name.
     */
    fun onInAppPushClick(pushId: String, trackInfo: String) {
        Tracker(MSH_INAPP_PUSH_CLICK)
            .with("push_id", pushId)
            .with("track_info", trackInfo)
            .track()
    }

    fun onInAppPushShow(pushId: String, trackInfo: String) {
        Tracker(MSH_INAPP_PUSH_SHOW)
            .with("push_id", pushId)
            .with("track_info", trackInfo)
            .track()
    }

    fun onInAppPushDismiss(pushId: String, trackInfo: String) {
        Tracker(MSH_INAPP_PUSH_DISMISS)
            .with("push_id", pushId)
            .with("track_info", trackInfo)
            .track()
    }

    /**
     * This method takes no arguments, so greeting_id, push_id and chat_id are always sent as empty
     * strings.
     */
    fun onPushShow() {
        Tracker(MSH_PUSH_SHOW)
            .with("greeting_id", "")
            .with("push_id", "")
            .with("chat_id", "")
            .track()
    }

    /**
     * Only notification_id and message_id carry caller values here, and the other three ids are
     * sent empty.
     */
    fun onPushReceive(notificationId: String, messageId: String) {
        Tracker(MSH_PUSH_RECEIVE)
            .with("notification_id", notificationId)
            .with("message_id", messageId)
            .with("greeting_id", "")
            .with("push_id", "")
            .with("chat_id", "")
            .track()
    }

    /**
     * The setting is sent as a Boolean value, not as text.
     */
    fun onPushNotifySetting(enabled: Boolean) {
        Tracker(MSH_PUSH_NOTIFY_SETTING)
            .with("push_switch", enabled)
            .track()
    }
}
