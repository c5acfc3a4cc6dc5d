/*
 * Builds and sends analytics events for takeout cards, the phone-number authorization popup and
 * the authorization management page. Card and popup events go through the private tracker helper,
 * which stamps enter_from and the current chat session id from ChatContext.Current; card events
 * also add the message id and group id. Management-page events build Tracker directly with fixed
 * enter_from values, so they carry no conversation id. Each public function builds a new Tracker
 * and ends with one track() call, keeping no state between calls.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object ElemeTracker {
    object EventName {
        const val CARD_SHOW = "takeout_card_view"
        const val CARD_PIC_CLICK = "takeout_pic_click"
        const val CARD_ORDER = "takeout_order_click"

        const val ORDER_CLICK = "check_order_click"

        const val PHONE_NUMBER_AUTH_SHOW = "phone_number_authorization_popup_view"
        const val PHONE_NUMBER_AUTH_AGREE_CLICK = "phone_number_authorization_agree_click"

        // 管理
        const val AUTH_MANAGEMENT_PAGE_SHOW = "authorization_management_page_view"
        const val AUTH_CLICK = "client_auth_click"

        // 删除
        const val UNBIND_CLICK = "unbind_auth_click"
        const val UNBIND_CONFIRM_CLICK = "unbind_auth_confirm_popup_click"

        /**
         * Not an event name: it is the enter_from value on the three management-page click events.
         */
        const val AUTH_MANAGEMENT_PAGE = "authorization_management_page"
    }

    /**
     * An empty enterFrom falls back to ChatContext.Current.currentEnterFrom(false); no caller here
     * passes one, so every helper-built event takes the context value.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        return Tracker(eventName)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
    }

    /**
     * 外卖卡片show
     */
    fun elemeCardShow(messageItem: MessageItem) {
        // Card events identify the message by both its id and its group id, on top of the helper's
        // fields.
        tracker(EventName.CARD_SHOW).with("msh_message_id", messageItem.id)
            .with("msh_message_group_id", messageItem.groupId)
            .track()
    }

    /**
     * 外卡卡片图片点击
     */
    fun elemeCardPicClick(messageItem: MessageItem) {
        tracker(EventName.CARD_PIC_CLICK).with("msh_message_id", messageItem.id)
            .with("msh_message_group_id", messageItem.groupId)
            .track()
    }

    /**
     * 外卖卡片点单click
     */
    fun elemeCardOrderClick(messageItem: MessageItem) {
        tracker(EventName.CARD_ORDER).with("msh_message_id", messageItem.id)
            .with("msh_message_group_id", messageItem.groupId)
            .track()
    }

    /**
     * 查看订单click
     */
    fun elemeCheckOrderClick(messageItem: MessageItem) {
        tracker(EventName.ORDER_CLICK).with("msh_message_id", messageItem.id)
            .with("msh_message_group_id", messageItem.groupId)
            .track()
    }

    /**
     * 电话授权弹窗show
     */
    fun elemePhoneAuthShow() {
        // Popup events carry only the helper's enter_from and conversation id.
        tracker(EventName.PHONE_NUMBER_AUTH_SHOW).track()
    }

    /**
     * 电话授权弹窗点同意click
     */
    fun elemeAuthAgreeClick() {
        tracker(EventName.PHONE_NUMBER_AUTH_AGREE_CLICK).track()
    }

    /**
     * 授权管理页show
     */
    fun authManagementPageShow() {
        // The page view reports enter_from fixed to setting_page instead of the chat context.
        Tracker(EventName.AUTH_MANAGEMENT_PAGE_SHOW)
            .with("enter_from", "setting_page")
            .track()
    }

    /**
     * 取消授权click
     */
    fun authDelClick(clientId: String) {
        // client_id records which client the action targets.
        Tracker(EventName.AUTH_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }

    /**
     * 取消授权弹窗
     */
    fun authDelPopClick(clientId: String) {
        Tracker(EventName.UNBIND_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }

    /**
     * 取消授权弹窗确定
     */
    fun authDelConfirmClick(clientId: String) {
        Tracker(EventName.UNBIND_CONFIRM_CLICK)
            .with("enter_from", EventName.AUTH_MANAGEMENT_PAGE)
            .with("client_id", clientId)
            .track()
    }
}
