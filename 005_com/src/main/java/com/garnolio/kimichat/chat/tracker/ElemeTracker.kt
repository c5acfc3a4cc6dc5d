/*
 * Reports analytics events for card views and clicks, the phone number authorization prompt and
 * the authorization management page. Each event builds a Tracker, adds fields with with() and
 * sends it with track(). Card and phone prompt events go through tracker(), which attaches the
 * current chat id and an enter_from value. The authorization management events build their Tracker
 * directly, with a fixed enter_from and no conversation id. Event names come from EventName.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.track.Tracker

object ElemeTracker {

    /**
     * An empty enterFrom, which is the default, falls back to
     * ChatContext.Current.currentEnterFrom(false); a non-empty value is used as given. No caller
     * in this object passes enterFrom, so every use takes the fallback.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        val sequence = if (enterFrom.isEmpty()) ChatContext.Current.currentEnterFrom(false) else enterFrom

        // The chat id is read from ChatContext.Current when the event fires, so it records
        // whichever chat is current at that moment.
        return Tracker(eventName)
            .with("enter_from", sequence)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
    }

    /**
     * Card events add the message id on top of the shared fields.
     */
    fun elemeCardShow(messageId: String) {
        tracker(EventName.CARD_SHOW)
            .with("msh_message_id", messageId)
            .track()
    }

    fun elemeCardPicClick(messageId: String) {
        tracker(EventName.CARD_PIC_CLICK)
            .with("msh_message_id", messageId)
            .track()
    }

    fun elemeCardOrderClick(messageId: String) {
        tracker(EventName.CARD_ORDER)
            .with("msh_message_id", messageId)
            .track()
    }

    fun elemeCheckOrderClick(messageId: String) {
        tracker(EventName.ORDER_CLICK)
            .with("msh_message_id", messageId)
            .track()
    }

    fun elemePhoneAuthShow() {
        tracker(EventName.PHONE_NUMBER_AUTH_SHOW)
            .track()
    }

    fun elemeAuthAgreeClick() {
        tracker(EventName.PHONE_NUMBER_AUTH_AGREE_CLICK)
            .track()
    }

    /**
     * Built without tracker(), so no conversation id is attached and enter_from is always the
     * settings page value.
     */
    fun authManagementPageShow() {
        Tracker(EventName.AUTH_MANAGEMENT_PAGE_SHOW)
            .with("enter_from", "setting_page")
            .track()
    }

    /**
     * This event and the two unbind events share one shape: enter_from is the management page
     * constant and client_id is passed through. Only the event name differs.
     */
    fun authDelClick(clientId: String) {
        Tracker(EventName.AUTH_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }

    fun authDelPopClick(clientId: String) {
        Tracker(EventName.UNBIND_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }

    fun authDelConfirmClick(clientId: String) {
        Tracker(EventName.UNBIND_CONFIRM_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }

    object EventName {
        const val CARD_SHOW = "takeout_card_view"
        const val CARD_PIC_CLICK = "takeout_pic_click"
        const val CARD_ORDER = "takeout_order_click"
        const val ORDER_CLICK = "check_order_click"
        const val PHONE_NUMBER_AUTH_SHOW = "phone_number_authorization_popup_view"
        const val PHONE_NUMBER_AUTH_AGREE_CLICK = "phone_number_authorization_agree_click"
        const val AUTH_MANAGEMENT_PAGE_SHOW = "authorization_management_page_view"
        const val AUTH_CLICK = "client_auth_click"
        const val UNBIND_CLICK = "unbind_auth_click"
        const val UNBIND_CONFIRM_CLICK = "unbind_auth_confirm_popup_click"

        /**
         * This is not an event name. It is the enter_from value used by the three client
         * authorization events.
         */
        const val AUTH_MANAGEMENT_PAGE = "authorization_management_page"
    }
}
