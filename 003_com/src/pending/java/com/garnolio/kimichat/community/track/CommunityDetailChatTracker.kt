/*
 * Sends analytics events for a chat page opened from a community moment. Page view, page leave and
 * moment bar click go through CommunityTracker.trackCommon, while suggested-question and restart
 * events are built on a Tracker from the private tracker helper. chatPageIn stores the entry time,
 * source page, chat id and moment in shared object state. chatPageLeave reads that state for its
 * defaults and duration, then clears the entry time. Being a singleton, it holds one visit at a
 * time, so entry and leave calls are expected in pairs.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.track.Tracker

/**
 * 聊天页动态详情打点
 *
 */
object CommunityDetailChatTracker {

    /**
     * Entry timestamp in milliseconds; zero means no open visit, which makes chatPageLeave skip
     * its event.
     */
    private var appearTime: Long = 0

    // 当前正在看的动态详情，用于停留时长计算和其他打点使用
    private var curFromPage: String = ""
    /**
     * Starts as a default Feed, but a leave before any entry sends nothing because appearTime is
     * still zero, so this default is not reported.
     */
    private var curMoment: Feed = Feed()

    // 页名
    private const val pageName = "chat_detail"


    // 事件名
    object EventName {
        const val DETAIL_FROM_MOMENT_PAGE_VIEW = "chat_detail_from_moment_page_view"
        const val DETAIL_FROM_MOMENT_PAGE_LEAVE = "chat_detail_from_moment_page_leave"
        const val DETAIL_MOMENT_BAR_CLICK = "chat_detail_moment_bar_click"

        /**
         * Suggested-question and restart events are sent through the tracker helper rather than
         * CommunityTracker.trackCommon.
         */
        const val DETAIL_CHAT_ASK_SHOW = "chat_detail_might_want_to_ask_show"
        const val DETAIL_CHAT_ASK_CLICK = "chat_detail_might_want_to_ask_click"


        // 点击新开启一个聊天
        const val DETAIL_CHAT_RESTART_CLICK = "chat_detail_moment_bar_restart_chat_click"
        // 确认新开启一个聊天
        const val DETAIL_RESTART_CONFIRM_CLICK = "chat_detail_moment_bar_restart_chat_confim_click"
    }


    // 0. 记录当前进入的页面信息，作为离开打点的默认值
    // 1. 记录进入页面的时间点，用于离开的时候计算停留时长
    private fun onAppear(fromPage: String, chatId: String, moment: Feed) {
        // Overwrites any earlier visit, so a second entry without a leave discards the older start
        // time.
        appearTime = currentTimeMillis()
        curFromPage = fromPage
        curChatId = chatId
        curMoment = moment
    }

    // 2. 记录当前是从动态页面哪个地方进来的
    fun chatPageIn(fromPage: String, chatId: String, moment: Feed) {
        // State is stored before the view event, so a later chatPageLeave with default arguments
        // reports the same source, chat and moment.
        onAppear(fromPage, chatId, moment)

        CommunityTracker.trackCommon(
            EventName.DETAIL_FROM_MOMENT_PAGE_VIEW,
            pageName,
            "page_view",
            pageArgs = KimiJsonObject().apply {
                putString("from_page", fromPage)
                putString("from_moment_id", moment.feedId)
                // Sent as the numeric value of the content type enum.
                putInt("from_moment_type", moment.moment.content.type.number)
                putString("chat_id", chatId)
            }.toString(),
            moment = moment
        )
    }

    // 3. 计算停留时长并记录到页面离开事件中
    private var curChatId: String = ""
    /**
     * Default arguments are read from the stored state at call time; a negative duration asks for
     * the duration to be measured here.
     */
    fun chatPageLeave(fromPage: String = curFromPage, chatId: String = curChatId, duration: Long, moment: Feed = curMoment) {
        // With appearTime 1000 and now 4500, a negative duration becomes 3500; zero or positive
        // values are reported unchanged.
        val duration2 = if (duration < 0) currentTimeMillis() - appearTime else duration
        // Skips the event when no entry is open, such as a second leave after the first already
        // reset appearTime.
        if (appearTime > 0){
            CommunityTracker.trackCommon(
                EventName.DETAIL_FROM_MOMENT_PAGE_LEAVE,
                pageName,
                "page_leave",
                pageArgs = KimiJsonObject().apply {
                    putString("from_page", fromPage)
                    putString("from_moment_id", moment.feedId)
                    putInt("from_moment_type", moment.moment.content.type.number)
                    putString("chat_id", chatId)
                }.toString(),
                duration = duration2,
                moment = moment
            )
        }
        // The reset also runs when no event was sent, so each entry yields at most one leave
        // event.
        appearTime = 0 // 行为数据重置，下次进出页面的时候继续记录
    }


    // 4. 点击动态栏
    fun chatBanner(chatId: String, moment: Feed) {
        // Unlike the view and leave events, the moment id and type go into objectArgs, and
        // pageArgs holds only the chat id.
        CommunityTracker.trackCommon(
            EventName.DETAIL_MOMENT_BAR_CLICK,
            pageName,
            "click",
            pageArgs = KimiJsonObject().apply {
                putString("chat_id", chatId)
            }.toString(),
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", moment.feedId)
                putInt("moment_type", moment.moment.content.type.number)
            },
            moment = moment
        )
    }


    private fun tracker(eventName: String): Tracker {
        // A new stain chain string is generated from the page name for every event built here.
        val stainChain = CommunityTracker.generateRawChainString(pageName)
        return Tracker(eventName)
            .with("page", pageName)
            .with("stain_chain", stainChain)
    }

    fun trackDetailChatAskShow(chatId: String, item: HomeCaseItem) {
        // page_args and object_args are serialized to JSON strings before being attached.
        tracker(EventName.DETAIL_CHAT_ASK_SHOW)
            .with("action", "show")
            .with("page_args", KimiJsonObject().apply {
                putString("chat_id", chatId)
            }.toString())
            .with("object_type", "might_want_to_ask")
            .with("object_args", KimiJsonObject().apply {
                putString("question_id", item.id)
                putString("question_name", item.title)
            }.toString())
            .track()
    }

    fun trackDetailChatAskClick(chatId: String, item: HomeCaseItem) {
        tracker(EventName.DETAIL_CHAT_ASK_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("chat_id", chatId)
            }.toString())
            .with("object_type", "might_want_to_ask")
            .with("object_args", KimiJsonObject().apply {
                putString("question_id", item.id)
                putString("question_name", item.title)
            }.toString())
            .track()
    }

    /**
     * Moment id and type come from the caller rather than curMoment, so this event does not depend
     * on chatPageIn state.
     */
    fun trackDetailChatRestartClick(chatId: String, momentId: String, momentType: Int) {
        tracker(EventName.DETAIL_CHAT_RESTART_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("chat_id", chatId)
            }.toString())
            .with("object_type", "moment_bar_restart_chat")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }.toString())
            .track()
    }

    /**
     * Same payload shape as the restart click; only the event name and object_type differ.
     */
    fun trackDetailRestartConfirmClick(chatId: String, momentId: String, momentType: Int) {
        tracker(EventName.DETAIL_RESTART_CONFIRM_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("chat_id", chatId)
            }.toString())
            .with("object_type", "moment_bar_restart_chat_confirm")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }.toString())
            .track()
    }
}
