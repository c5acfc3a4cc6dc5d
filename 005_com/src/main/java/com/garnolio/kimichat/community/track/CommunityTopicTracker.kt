/*
 * Turns hashtag-related user actions into analytics events, covering the publish page, the hashtag
 * picker page, hashtag chips on moment cards and the hashtag home page with its moment feed. Each
 * function builds up to three KimiJsonObject payloads from a HashtagItem (name and id), optional
 * Feed fields, positions and reasons. It then makes exactly one call to
 * CommunityTracker.trackCommon with an event constant from this object, a page name, an action
 * string and usually an object type. The functions keep no shared state, so each call is
 * self-contained and they can be called in any order.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * 话题相关埋点
 */
object CommunityTopicTracker {

    /*发布-加话题主按钮*/
    const val PUBLISH_HASHTAG_BUTTON_VIEW = "publish_hashtag_button_view"  //展示
    /**
     * Both publish-button events send the same hashtag_name and hashtag_id payload as objectArgs,
     * so only this constant and the action string tell a view from a click.
     */
    const val PUBLISH_HASHTAG_BUTTON_CLICK = "publish_hashtag_button_click" //点击
    /*选择话题页*/
    const val ADD_HASHTAG_PAGE_VIEW = "add_hashtag_page_view"  //展示
    /**
     * Sent with the stay time as trackCommon's duration argument and no JSON payload at all.
     */
    const val ADD_HASHTAG_PAGE_LEAVE = "add_hashtag_page_leave" //离开
    /*话题模块*/
    const val ADD_HASHTAG_HASHTAG_VIEW = "add_hashtag_hashtag_view" //展示
    /**
     * The view and click events of a picker row share an identical payload built from cur_column,
     * hashtag_name, hashtag_id and position.
     */
    const val ADD_HASHTAG_HASHTAG_CLICK = "add_hashtag_hashtag_click" //点击
    /*选择按钮*/
    const val ADD_HASHTAG_CHOOSE_CLICK = "add_hashtag_choose_click" //点击

    /*话题（曝光）*/
    const val HASHTAG_VIEW = "hashtag_view"
    /*话题(点击)*/
    const val HASHTAG_CLICK = "hashtag_click"
    /*话题主页*/
    const val HASHTAG_PAGE_VIEW = "hashtag_page_view" //展示
    /**
     * Unlike ADD_HASHTAG_PAGE_LEAVE, this leave event also carries the hashtag name and id, passed
     * as pageArgs.
     */
    const val HASHTAG_PAGE_LEAVE = "hashtag_page_leave" //离开
    /*话题主页-moment*/
    const val HASHTAG_MOMENT_VIEW = "hashtag_moment_view" //曝光
    const val HASHTAG_MOMENT_CLICK = "hashtag_moment_click" //点击
    /**
     * The stay time for this event travels in actionArgs as cur_duration, not through
     * trackCommon's duration parameter.
     */
    const val HASHTAG_MOMENT_FOCUS_DURATION = "hashtag_moment_focus_duration" //停留时长
    /*话题主页-moment-点击*/
    const val HASHTAG_AVATAR_CLICK = "hashtag_avatar_click" //头像
    const val HASHTAG_COMMENT_CLICK = "hashtag_comment_click" //评论
    const val HASHTAG_KIMI_CLICK = "hashtag_kimi_click" //Kimi
    const val HASHTAG_MOMENT_CHAT_CLICK = "hashtag_moment_chat_click"  //会话按钮点击（卡片上的会话框和点击会话框输入）
    const val HASHTAG_MOMENT_LIKE = "hashtag_moment_like" //点赞
    /**
     * hashtagMomentLike picks this constant when its liked flag is true and HASHTAG_MOMENT_LIKE
     * when it is false.
     */
    const val HASHTAG_MOMENT_LIKE_CANCEL = "hashtag_moment_like_cancel" //取消点赞
    /**
     * The chosen reason string travels in pageArgs next to the moment id and type.
     */
    const val HASHTAG_UNLIKE_REASON_CLICK = "hashtag_unlike_reason_click" //减少此类内容
    const val HASHTAG_FEEDBACK_REPORT_CLICK = "hashtag_feedback_report_click" //反馈举报主按钮
    const val HASHTAG_FEEDBACK_REPORT_SUBMIT_CLICK = "hashtag_feedback_report_submit_click" //反馈举报提交

    /*——————————————————————选择话题页——————————————————————————*/

    /*加话题按钮-曝光*/
    fun publishHashtagButtonView(item: HashtagItem) {
        // hashtag_id is stored as a Long; this two-field payload goes to objectArgs with
        // objectType hashtag_button.
        val pathProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            event = PUBLISH_HASHTAG_BUTTON_VIEW,
            pageName = "publish",
            action = "view",
            objectType = "hashtag_button",
            objectArgs = pathProperties
        )
    }

    /*加话题按钮-点击*/
    fun publishHashtagButtonClick(item: HashtagItem) {
        val pathProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            event = PUBLISH_HASHTAG_BUTTON_CLICK,
            pageName = "publish",
            action = "click",
            objectType = "hashtag_button",
            objectArgs = pathProperties
        )
    }

    /*话题选择页-曝光*/
    fun addHashtagPageView() {
        // No payload is built, so only the page name add_hashtag and the action page_view describe
        // this event.
        CommunityTracker.trackCommon(
            event = ADD_HASHTAG_PAGE_VIEW,
            pageName = "add_hashtag",
            action = "page_view"
        )
    }

    /*话题选择页-离开*/
    fun addHashtagPageLeave(duration: Long) {
        // The duration value is handed to trackCommon unchanged; no conversion happens here.
        CommunityTracker.trackCommon(
            event = ADD_HASHTAG_PAGE_LEAVE,
            pageName = "add_hashtag",
            action = "page_leave",
            duration = duration
        )
    }

    /*话题-曝光*/
    fun addHashtagHashtagView(item: HashtagItem, curColumn: String, position: Int) {
        // This payload is built the same way in addHashtagHashtagClick and addHashtagChooseClick,
        // so those three events differ only in event name, action and objectType.
        val pathProperties = KimiJsonObject().apply {
            putString("cur_column", curColumn)
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
            putInt("position", position)
        }
        CommunityTracker.trackCommon(
            event = ADD_HASHTAG_HASHTAG_VIEW,
            pageName = "add_hashtag",
            action = "view",
            objectType = "hashtag",
            objectArgs = pathProperties
        )
    }

    /*话题-点击*/
    fun addHashtagHashtagClick(item: HashtagItem, curColumn: String, position: Int) {
        val pathProperties = KimiJsonObject().apply {
            putString("cur_column", curColumn)
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
            putInt("position", position)
        }
        CommunityTracker.trackCommon(
            event = ADD_HASHTAG_HASHTAG_CLICK,
            pageName = "add_hashtag",
            action = "click",
            objectType = "hashtag",
            objectArgs = pathProperties
        )
    }

    /*选择按钮-点击*/
    fun addHashtagChooseClick(item: HashtagItem, curColumn: String, position: Int) {
        val pathProperties = KimiJsonObject().apply {
            putString("cur_column", curColumn)
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
            putInt("position", position)
        }
        // objectType "choose" separates a tap on the select button from a tap on the hashtag row
        // itself, which sends "hashtag" with the same click action.
        CommunityTracker.trackCommon(
            event = ADD_HASHTAG_CHOOSE_CLICK,
            pageName = "add_hashtag",
            action = "click",
            objectType = "choose",
            objectArgs = pathProperties
        )
    }

    /*———————————————————话题模块———————————————————————————*/

    /*话题-曝光*/
    fun hashtagView(
        feed: Feed,
        source: String = "discovery",
        item: HashtagItem,
        position: Int
    ) {
        // Here moment_id goes into objectArgs and no feed is passed to trackCommon, unlike the
        // home-page moment methods below. Because source has a default but sits before required
        // parameters, callers that omit it must pass item and position by name.
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId) //moment id
            putString("hashtag_name", item.name) //话题名
            putLong("hashtag_id", item.id) //话题id
            putInt("position", position) //momentcard内话题位置
        }
        // source becomes the page name, so the same chip event is recorded under whichever page
        // the caller names; it is "discovery" when omitted.
        CommunityTracker.trackCommon(
            event = HASHTAG_VIEW,
            pageName = source,
            action = "view",
            objectType = "hashtag",
            objectArgs = pathProperties
        )
    }
    /*话题-点击*/
    fun hashtagClick(
        feed: Feed,
        source: String = "discovery",
        item: HashtagItem,
        position: Int
    ) {
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId) //moment id
            putString("hashtag_name", item.name) //话题名
            putLong("hashtag_id", item.id) //话题id
            putInt("position", position) //momentcard内话题位置
        }
        // The click sends the same payload as hashtagView; only the event constant and the action
        // differ.
        CommunityTracker.trackCommon(
            event = HASHTAG_CLICK,
            pageName = source,
            action = "click",
            objectType = "hashtag",
            objectArgs = pathProperties
        )
    }

    /*—————————————————————话题主页———————————————————————————*/

    /*话题主页-曝光*/
    fun hashtagPageView(item: HashtagItem) {
        // Despite the name eventProperties, this payload is sent as pageArgs rather than
        // objectArgs, and no objectType is given.
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            event = HASHTAG_PAGE_VIEW,
            pageName = "hashtag",
            action = "page_view",
            pageArgs = eventProperties
        )
    }

    /*话题主页-离开*/
    fun hashtagPageLeave(item: HashtagItem, duration: Long) {
        // The hashtag payload is rebuilt for the leave event so that it carries the same page
        // arguments as hashtagPageView, plus the duration.
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            event = HASHTAG_PAGE_LEAVE,
            pageName = "hashtag",
            action = "page_leave",
            duration = duration,
            pageArgs = eventProperties
        )
    }

    /*moment-曝光*/
    fun hashtagMomentView(feed: Feed, position: Int, exposeRate: String, item: HashtagItem) {
        // actionArgs receives this payload as a serialized String via toString(), whereas pageArgs
        // and objectArgs receive KimiJsonObject instances.
        val extensionProps = KimiJsonObject().apply {
            putString("expose_rate", exposeRate)
        }.toString()
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            // moment_type records the numeric value of the protobuf content type enum (.number),
            // so the event holds an integer rather than the enum name.
            putInt("moment_type", feed.moment.content.type.number)
            putInt("position", position)
        }
        // The names swap roles here: pathProperties (moment id, type, position) goes to pageArgs,
        // eventProperties (hashtag) goes to objectArgs, and feed is also handed over.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_MOMENT_VIEW,
            pageName = "hashtag",
            action = "view",
            objectType = "moment",
            pageArgs = pathProperties,
            actionArgs = extensionProps,
            objectArgs = eventProperties
        )
    }

    /*moment-点击*/
    fun hashtagMomentClick(
        feed: Feed,
        position: Int,
        clickPosition: String = "content",
        item: HashtagItem
    ) {
        // clickPosition defaults to "content"; since it sits before the required item, callers
        // relying on the default must pass item by name.
        val extensionProps = KimiJsonObject().apply {
            putString("click_position", clickPosition)
        }.toString()
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            putInt("position", position)
        }
        // This call has the same argument layout as hashtagMomentView; only the event, the action
        // and the actionArgs key differ.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_MOMENT_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "moment",
            pageArgs = pathProperties,
            actionArgs = extensionProps,
            objectArgs = eventProperties
        )
    }

    /*moment-停留时长*/
    fun hashtagMomentFocusDuration(feed: Feed, duration: Long, item: HashtagItem, position: Int) {
        // Unlike the page-leave events, the stay time goes into actionArgs as cur_duration and is
        // not passed as trackCommon's duration.
        val extensionProps = KimiJsonObject().apply {
            putLong("cur_duration", duration)
        }.toString()
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            putInt("position", position) // 起跳位置，即所在列表的第几个
        }
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_MOMENT_FOCUS_DURATION,
            pageName = "hashtag",
            action = "focus_duration",
            objectType = "moment",
            pageArgs = pathProperties,
            actionArgs = extensionProps,
            objectArgs = eventProperties
        )
    }

    /*头像-点击*/
    fun hashtagAvatarClick(feed: Feed, item: HashtagItem, position: Int) {
        // The avatar, moment view, click, focus and chat events include position. The comment,
        // Kimi, like, unlike-reason and report events below send only moment_id and moment_type.
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            putInt("position", position)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_AVATAR_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "avatar",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*评论-点击*/
    fun hashtagCommentClick(feed: Feed, item: HashtagItem) {
        // No position is recorded for a comment tap; the page payload holds only the moment's id
        // and numeric type.
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_COMMENT_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "comment",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*kimi-点击*/
    fun hashtagKimiClick(feed: Feed, item: HashtagItem) {
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        // objectType "kimi" is the only field that separates this event from the comment and
        // report clicks, which use the same action and payload shapes.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_KIMI_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "kimi",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*会话按钮-点击*/
    fun hashtagMomentChatClick(
        feed: Feed,
        position: Int,
        clickPosition: String = "continue_chat",
        item: HashtagItem
    ) {
        // The default click_position "continue_chat" differs from hashtagMomentClick's "content".
        // Callers may pass another value for a tap on the card's chat box versus its input.
        val extensionProps = KimiJsonObject().apply {
            putString("click_position", clickPosition)
        }.toString()
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            putInt("position", position)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        // objectType "moment_chat" and the dedicated event constant separate this from an ordinary
        // moment click that sends the same three payloads.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_MOMENT_CHAT_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "moment_chat",
            pageArgs = pathProperties,
            actionArgs = extensionProps,
            objectArgs = eventProperties
        )
    }

    /*点赞(取消点赞)-点击*/
    fun hashtagMomentLike(feed: Feed, liked: Boolean, item: HashtagItem) {
        // The flag selects both event and action together. For example, liked = true sends
        // HASHTAG_MOMENT_LIKE_CANCEL with action "like_cancel", and liked = false sends
        // HASHTAG_MOMENT_LIKE with action "like".
        val eventName = if (liked) {
            HASHTAG_MOMENT_LIKE_CANCEL
        } else {
            HASHTAG_MOMENT_LIKE
        }
        val eventAction = if (liked) "like_cancel" else "like"
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        // Both outcomes use objectType "moment" and carry no actionArgs, so the event name and
        // action are the only differences.
        CommunityTracker.trackCommon(
            feed = feed,
            event = eventName,
            pageName = "hashtag",
            action = eventAction,
            objectType = "moment",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*减少此类内容 -点击*/
    fun hashtagUnlikeReasonClick(feed: Feed, item: HashtagItem, unlikeReason: String) {
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            // The reason goes into the page payload next to the moment fields, while objectArgs
            // holds only the hashtag.
            putString("unlike_reason", unlikeReason) //减少的内容类型
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_UNLIKE_REASON_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "unlike_reason",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*反馈举报主按钮 -点击*/
    fun hashtagFeedbackReportClick(feed: Feed, item: HashtagItem) {
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        // No reason is included for the main report button; hashtagFeedbackReportSubmitClick is
        // the event that carries report_reason.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_FEEDBACK_REPORT_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "feedback_report",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }

    /*反馈举报提交 -点击*/
    fun hashtagFeedbackReportSubmitClick(
        feed: Feed,
        item: HashtagItem,
        reportReason: String
    ) {
        val pathProperties = KimiJsonObject().apply {
            putString("moment_id", feed.feedId) //moment id
            putInt("moment_type", feed.moment.content.type.number)
            // As with unlike_reason, the report reason goes into pageArgs rather than objectArgs
            // or actionArgs.
            putString("report_reason", reportReason) //举报原因
        }
        val eventProperties = KimiJsonObject().apply {
            putString("hashtag_name", item.name)
            putLong("hashtag_id", item.id)
        }
        // objectType "feedback_report_submit" separates the submit tap from the main report
        // button, whose payload lacks only the reason.
        CommunityTracker.trackCommon(
            feed = feed,
            event = HASHTAG_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = "hashtag",
            action = "click",
            objectType = "feedback_report_submit",
            pageArgs = pathProperties,
            objectArgs = eventProperties
        )
    }
}
