/*
 * Sends analytics events for the donation and reward flow through Tracker. Every event carries a
 * show_type taken from an EnterType. chatDonationClick stores its type in currentEnterType, and
 * the later page, payment, share and monitor events default to that stored value, so the click
 * must be tracked first for the types to match. Events that take an amount add an amount field,
 * share events add message and group ids, and monitorTech reports a numeric status and a code for
 * each payment stage.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object RewardTracker {

    enum class EnterType(val value: String) {
        Tired("tired"),
        Weak("weak"),
        Praise("praise")
    }

    object EventName {
        const val CHAT_DONATION_SHOW = "msh_chat_donation_show"
        const val CHAT_DONATION_CLICK = "msh_chat_donation_click"
        const val REWARD_PAGE_SHOW = "msh_reward_page_show"
        const val REWARD_PAGE_CLOSE = "msh_reward_page_close"
        const val REWARD_BUTTON_CLICK = "msh_reward_button_click"
        const val CHANGE_AMOUNT_CLICK = "msh_change_amount_click"
        const val PAYMENT_SUCCESS_SHOW = "msh_payment_success_show"
        const val DONATION_FEEDBACK = "msh_donation_feedback"
        const val TECH_MONITOR = "android_tech_reward"
    }

    /**
     * The value is sent as the numeric status and the enum name as status_name; for example,
     * WechatPay sends 300 and "WechatPay".
     */
    enum class TechStatus(val value: Int) {
        GetDice(100),
        CreateOrder(200),
        WechatPay(300),
        OrderStatus(400),
        ReGenStatus(450),
        LeaveMessage(500)
    }

    /**
     * This value is shared across all callers because the object is a singleton, and it starts as
     * Praise, so defaulted events sent before any chatDonationClick report "praise".
     */
    private var currentEnterType: EnterType = EnterType.Praise

    fun chatDonationShow(enterType: EnterType) {
        tracker(EventName.CHAT_DONATION_SHOW, enterType.value).track()
    }

    fun chatDonationClick(enterType: EnterType) {
        // Recording the type here is what lets the default-argument functions below reuse it.
        currentEnterType = enterType
        tracker(EventName.CHAT_DONATION_CLICK, enterType.value).track()
    }

    fun rewardPageShow(enterType: EnterType = currentEnterType) {
        tracker(EventName.REWARD_PAGE_SHOW, enterType.value).track()
    }

    /**
     * The amount is sent as 0 unless the caller supplies one.
     */
    fun rewardPageClose(enterType: EnterType = currentEnterType, amount: Int = 0) {
        tracker(EventName.REWARD_PAGE_CLOSE, enterType.value, amount).track()
    }

    fun rewardButtonClick(enterType: EnterType = currentEnterType, amount: Int) {
        tracker(EventName.REWARD_BUTTON_CLICK, enterType.value, amount).track()
    }

    fun changeAmountClick(enterType: EnterType = currentEnterType, amount: Int) {
        tracker(EventName.CHANGE_AMOUNT_CLICK, enterType.value, amount).track()
    }

    fun paymentSuccessShow(enterType: EnterType = currentEnterType) {
        tracker(EventName.PAYMENT_SUCCESS_SHOW, enterType.value).track()
    }

    fun donationFeedback(enterType: EnterType = currentEnterType) {
        tracker(EventName.DONATION_FEEDBACK, enterType.value).track()
    }

    /**
     * A null item still sends the message and group id fields, with empty strings as their values.
     */
    fun shareOption(item: MessageItem?, enterType: EnterType = currentEnterType) {
        tracker("msh_share_option", enterType.value)
            .with(Tracker.CommonParams.EnterMethod.value, "donation")
            .with(Tracker.CommonParams.MessageId.value, item?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, item?.groupId ?: "")
            .track()
    }

    fun share(
        conversationId: String,
        shareMethod: String,
        item: MessageItem?,
        enterType: EnterType = currentEnterType
    ) {
        tracker("msh_share", enterType.value)
            .with(Tracker.CommonParams.EnterMethod.value, "donation")
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.MessageId.value, item?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, item?.groupId ?: "")
            .with("share_method", shareMethod)
            .with("content_type", "donation_card")
            .track()
    }

    /**
     * A null message or extraMsg is sent as an empty string, and so are the ids of a null item.
     */
    fun monitorTech(
        status: TechStatus,
        code: Int,
        message: String? = "",
        extraMsg: String? = "",
        item: MessageItem? = null,
        enterType: EnterType = currentEnterType
    ) {
        tracker(EventName.TECH_MONITOR, enterType.value)
            .with(Tracker.CommonParams.MessageId.value, item?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, item?.groupId ?: "")
            .with("status", status.value)
            .with("status_name", status.name)
            .with("code", code)
            .with("message", message ?: "")
            .with("extra_msg", extraMsg ?: "")
            .track()
    }

    /**
     * Every event is built here, so show_type is always present, and it is empty by default.
     */
    private fun tracker(eventName: String, showType: String = ""): Tracker {
        return Tracker(eventName).with("show_type", showType)
    }

    /**
     * This overload adds an amount field on top of show_type; amount has no default, so calls that
     * pass only the event and the type resolve to the other overload.
     */
    private fun tracker(eventName: String, showType: String = "", amount: Int): Tracker {
        return tracker(eventName, showType).with("amount", amount)
    }
}
