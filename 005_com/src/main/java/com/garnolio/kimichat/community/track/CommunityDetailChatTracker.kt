/*
 * Sends analytics events for the chat detail page opened from a moment: page view and leave, the
 * entry bar click, and the might-want-to-ask and restart-chat interactions. Page, leave and bar
 * events go through CommunityTracker.trackCommon with the moment Feed attached. The ask and
 * restart events are built on a Tracker from tracker(), which sets the page and a stain chain.
 * Because the object is a singleton, chatPageIn stores the source page, chat id, moment and entry
 * time in shared fields, and chatPageLeave reads them as defaults. The two calls are meant to be
 * paired, in that order, for one page at a time.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.track.Tracker

/**
 * 他人发起互动 详情页
 */
object CommunityDetailChatTracker {
    //---------------------------事件名称------------------------
    object EventName {
        // 他人发起的互动详情页 might_want_to_ask曝光与点击
        const val DETAIL_CHAT_ASK_SHOW = "chat_detail_might_want_to_ask_show"
        const val DETAIL_CHAT_ASK_CLICK = "chat_detail_might_want_to_ask_click"

        // 重新开聊按钮的点击
        const val DETAIL_CHAT_RESTART_CLICK = "chat_detail_moment_bar_restart_chat_click"
        // 重新开聊确认按钮的点击
        const val DETAIL_RESTART_CONFIRM_CLICK = "chat_detail_moment_bar_restart_chat_confim_click"

        // 进入当前页面
        const val DETAIL_FROM_MOMENT_PAGE_VIEW = "chat_detail_from_moment_page_view"

        // 离开当前页面
        const val DETAIL_FROM_MOMENT_PAGE_LEAVE = "chat_detail_from_moment_page_leave"

        // 点击入口楼层按钮
        const val DETAIL_MOMENT_BAR_CLICK = "chat_detail_moment_bar_click"
    }
    /**
     * Shared state set by onAppear. Only the latest chatPageIn is kept, so entering a second
     * detail page before leaving the first overwrites these values.
     */
    private var curFromPage: String = ""
    private var curChatId: String = ""
    private var curMoment: Feed = Feed()
    /**
     * Entry time in milliseconds. A value of 0 means no page is open; chatPageLeave checks for
     * this before sending and sets it back to 0 afterwards.
     */
    private var appearTime = 0L
    private fun onAppear(fromPage: String, chatId: String, moment: Feed) {
        appearTime = currentTimeMillis()
        curFromPage = fromPage
        curChatId = chatId
        curMoment = moment
    }

    // 进入当前页面
    fun chatPageIn(
        fromPage: String, // 从哪个页面进入
        chatId: String, // chat_id
        moment: Feed, // 星球内容
    ) {
        // State is recorded before the event so that a later chatPageLeave with defaulted
        // arguments reports this same page.
        onAppear(fromPage, chatId, moment)
        CommunityTracker.trackCommon(
            EventName.DETAIL_FROM_MOMENT_PAGE_VIEW, Value.CHAT_DETAIL, Value.PAGE_VIEW,
            pageArgs = KimiJsonObject().apply {
                putAny("from_page", fromPage)
                putAny("from_moment_id", moment.feedId)
                // moment_type is the numeric value of the content type enum, not its name.
                putAny("from_moment_type", moment.moment.content.type.number)
                putAny("chat_id", chatId)
            }, feed = moment
        )
    }


    // 离开当前页面；duration 为负数时按进入页面的时间计算
    fun chatPageLeave(
        fromPage: String = curFromPage, // 从哪个页面进入
        chatId: String = curChatId, // chat_id
        duration: Long,
        moment: Feed = curMoment, // 星球内容
    ) {
        // A negative duration means the caller has no timing of its own. For example, appearTime
        // 10_000 and now 13_500 give realDuration 3_500. A zero or positive duration is sent as
        // given.
        var realDuration = duration
        if(realDuration < 0){
            realDuration = currentTimeMillis() - appearTime
        }
        // The leave event is sent only after a matching chatPageIn; a leave with no entry, or a
        // second leave, sends nothing.
        if (appearTime > 0) {
            CommunityTracker.trackCommon(
                EventName.DETAIL_FROM_MOMENT_PAGE_LEAVE, Value.CHAT_DETAIL, Value.PAGE_LEAVE,
                pageArgs = KimiJsonObject().apply {
                    putAny("from_page", fromPage)
                    putAny("from_moment_id", moment.feedId)
                    putAny("from_moment_type", moment.moment.content.type.number)
                    putAny("chat_id", chatId)
                }, feed = moment, duration = realDuration
            )
        }
        // Reset after every leave, so repeated leave calls cannot report the same visit twice.
        appearTime = 0
    }

    // 点击入口楼层按钮
    fun chatBanner(
        chatId: String, // chatId,
        moment: Feed, // 星球内容
    ) {
        // The moment goes in objectArgs as the clicked object, while chat_id goes in pageArgs.
        CommunityTracker.trackCommon(
            EventName.DETAIL_MOMENT_BAR_CLICK, Value.CHAT_DETAIL, Value.CLICK,
            objectArgs = KimiJsonObject().apply {
                putAny("moment_id", moment.feedId)
                putAny("moment_type", moment.moment.content.type.number)
            }, pageArgs = KimiJsonObject().apply {
                putAny("chat_id", chatId)
            }, feed = moment
        )
    }
    private fun tracker(eventName: String): Tracker {
        // The stain chain is generated again for every event, with CHAT_DETAIL as the page.
        val stainChain = CommunityTracker.generateRawChainString(Value.CHAT_DETAIL)
        return Tracker(eventName)
            .with(Key.PAGE, Value.CHAT_DETAIL)
            .with(Key.STAIN_CHAIN, stainChain)
    }

    // 他人发起的详情页 might_want_to_ask曝光
    fun trackDetailChatAskShow(chatId: String, askQuestion: MobileHomepageShowcase) {
        // The showcase item's id and title are sent as object args; the click variant below sends
        // the same fields.
        tracker(EventName.DETAIL_CHAT_ASK_SHOW)
            .with(Key.ACTION, Value.SHOW)
            .with(Key.PAGE_ARGS, KimiJsonObject().apply {
                putAny("chat_id", chatId)
            }.toString())
            .with(Key.OBJECT_TYPE, Value.MIGHT_WANT_TO_ASK)
            .with(Key.OBJECT_ARGS, KimiJsonObject().apply {
                putAny("question_id", askQuestion.id)
                putAny("question_name", askQuestion.title)
            }.toString())
            .track()
    }

    // 他人发起的详情页 might_want_to_ask点击
    fun trackDetailChatAskClick(chatId: String, askQuestion: MobileHomepageShowcase) {
        tracker(EventName.DETAIL_CHAT_ASK_CLICK)
            .with(Key.ACTION, Value.CLICK)
            .with(Key.PAGE_ARGS, KimiJsonObject().apply {
                putAny("chat_id", chatId)
            }.toString())
            .with(Key.OBJECT_TYPE, Value.MIGHT_WANT_TO_ASK)
            .with(Key.OBJECT_ARGS, KimiJsonObject().apply {
                putAny("question_id", askQuestion.id)
                putAny("question_name", askQuestion.title)
            }.toString())
            .track()
    }

    // 重新开聊按钮的点击
    fun trackDetailChatRestartClick(chatId: String, momentId: String, momentType: Int) {
        // The moment id and type arrive here as plain values, not as a Feed, and no feed is
        // attached to the restart events.
        tracker(EventName.DETAIL_CHAT_RESTART_CLICK)
            .with(Key.ACTION, Value.CLICK)
            .with(Key.PAGE_ARGS, KimiJsonObject().apply {
                putAny("chat_id", chatId)
            }.toString())
            .with(Key.OBJECT_TYPE, Value.MOMENT_BAR_RESTART_CHAT)
            .with(Key.OBJECT_ARGS, KimiJsonObject().apply {
                putAny("moment_id", momentId)
                putAny("moment_type", momentType)
            }.toString())
            .track()
    }
    // 重新开聊确认按钮的点击
    fun trackDetailRestartConfirmClick(chatId: String, momentId: String, momentType: Int) {
        // Differs from the restart click only in event name and object type, so the two steps can
        // be told apart.
        tracker(EventName.DETAIL_RESTART_CONFIRM_CLICK)
            .with(Key.ACTION, Value.CLICK)
            .with(Key.PAGE_ARGS, KimiJsonObject().apply {
                putAny("chat_id", chatId)
            }.toString())
            .with(Key.OBJECT_TYPE, Value.MOMENT_BAR_RESTART_CHAT_CONFIRM)
            .with(Key.OBJECT_ARGS, KimiJsonObject().apply {
                putAny("moment_id", momentId)
                putAny("moment_type", momentType)
            }.toString())
            .track()
    }
}
