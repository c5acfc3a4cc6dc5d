/*
 * Sends analytics events for a donation flow that starts from chat. Each event is a Tracker named
 * for the event, carrying a "show_type" taken from an enter type, plus an "amount" where one
 * applies. chatDonationClick stores its enter type in shared object state. Every later call that
 * omits one reports that stored type, so the reported type depends on the most recent click, and
 * it is Praise before any click. Share and tech-monitor events also attach message ids, grouping a
 * reply under its question.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object RewardTracker {

    object EventName {
        const val CHAT_DONATION_SHOW = "msh_chat_donation_show"
        const val CHAT_DONATION_CLICK = "msh_chat_donation_click"
        const val REWARD_PAGE_SHOW = "msh_reward_page_show"
        const val REWARD_PAGE_CLOSE = "msh_reward_page_close"
        const val REWARD_BUTTON_CLICK = "msh_reward_button_click"
        const val CHANGE_AMOUNT_CLICK = "msh_change_amount_click"
        const val PAYMENT_SUCCESS_SHOW = "msh_payment_success_show"
        const val DONATION_FEEDBACK = "msh_donation_feedback"
    }

    /**
     * monitorTech sends value as "status" and the constant's name as "status_name", so both fields
     * identify the same step.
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
     * value is the string sent as "show_type" in every event built here.
     */
    enum class EnterType(val value: String) {
        Tired("tired"),
        Weak("weak"),
        Praise("praise")
    }

    const val LINK_CHEER_UP = "kimi://action?name=cheer-up-kimi"
    const val LINK_CHEER_ON = "kimi://action?name=cheer-on-kimi"

    // Remembered from the last donation click so later events in the flow can default to it
    private var currentEnterType = EnterType.Praise

    fun chatDonationShow(enterType: EnterType) {
        tracker(EventName.CHAT_DONATION_SHOW, enterType.value).track()
    }

    fun chatDonationClick(enterType: EnterType) {
        // This must be set before the track call so that any later default-argument call in the
        // same flow reports this type.
        currentEnterType = enterType
        tracker(EventName.CHAT_DONATION_CLICK, enterType.value).track()
    }

    fun rewardPageShow(enterType: EnterType = currentEnterType) {
        tracker(EventName.REWARD_PAGE_SHOW, enterType.value).track()
    }

    /**
     * If no amount is given, the close event still carries an "amount" field, set to 0.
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
     * A null item sends "" for both the message id and the group id, so these keys are always
     * present.
     */
    fun shareOption(item: MessageItem?, enterType: EnterType = currentEnterType) {
        tracker("msh_share_option", enterType.value)
            .with("enter_method", "donation")
            .with("msh_message_id", item?.data?.id ?: "")
            .with("msh_message_group_id", item.groupIdForTrack())
            .track()
    }

    fun share(conversationId: String, shareMethod: String, item: MessageItem?, enterType: EnterType = currentEnterType) {
        tracker("msh_share", enterType.value)
            .with("enter_method", "donation")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item?.data?.id ?: "")
            .with("msh_message_group_id", item.groupIdForTrack())
            .with("share_method", shareMethod)
            .with("content_type", "donation_card")
            .track()
    }

    /**
     * A null message or extraMsg is sent as "", keeping every key in the event.
     */
    fun monitorTech(
        status: TechStatus,
        code: Int,
        message: String? = "",
        extraMsg: String? = "",
        item: MessageItem? = null,
        enterType: EnterType = currentEnterType
    ) {
        tracker("android_tech_reward", enterType.value)
            .with("msh_message_id", item?.data?.id ?: "")
            .with("msh_message_group_id", item.groupIdForTrack())
            .with("status", status.value)
            .with("status_name", status.name)
            .with("code", code)
            .with("message", message ?: "")
            .with("extra_msg", extraMsg ?: "")
            .track()
    }

    /**
     * This overload is chosen whenever an amount is passed. It adds "amount" after the "show_type"
     * added by the shorter overload.
     */
    private fun tracker(eventName: String, showType: String = "", amount: Int): Tracker {
        return tracker(eventName, showType).with("amount", amount)
    }

    private fun tracker(eventName: String, showType: String = ""): Tracker {
        return Tracker(eventName).with("show_type", showType)
    }

    /**
     * A question and its reply form one group, named by the question's id: a reply reports its
     * parent, a question itself. Null gives "".
     */
    private fun MessageItem?.groupIdForTrack(): String {
        val item = this ?: return ""
        // For example, an assistant reply with id 7 and parentId 3 reports 3, and its question
        // with id 3 also reports 3.
        return if (item.isAssistant()) item.data.parentId else item.data.id
    }
}
