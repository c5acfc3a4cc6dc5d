/*
 * Defines the action-type strings passed as actionType to CommunityTracker.trackCommon, naming the
 * kind of user action (click, like, page view, focus duration and so on) apart from the screen or
 * element involved; CommunitySunRoofTracker pairs each with an event name and an object type.
 */
package com.garnolio.kimichat.community.track

/**
 * These are const vals, so each value is inlined into calling code at compile time and an edited
 * string reaches other modules only after they are recompiled.
 */
object CommunityTrackerActionType {

    /**
     *点击
     */
    const val CLICK = "click"

    /**
     *点赞
     */
    const val LIKE = "like"

    /**
     *取消点赞
     */
    const val LIKE_CANCEL = "like_cancel"

    /**
     *发送评论
     */
    const val COMMENT_SEND = "comment_send"

    /**
     *页面展示
     */
    const val PAGE_VIEW = "page_view"

    /**
     * 页面离开
     */
    const val PAGE_LEAVE = "page_leave"

    /**
     *关注
     */
    const val FOLLOW = "follow"

    /**
     *取消关注
     */
    const val FOLLOW_CANCEL = "follow_cancel"

    /**
     *展示
     */
    const val VIEW = "view"

    /**
     *聚焦时长
     */
    const val FOCUS_DURATION = "focus_duration"

    /**
     *发送消息
     */
    const val MESSAGE_SEND = "message_send"

    /**
     * 文案展示
     */
    const val SHOW = "show"

    /**
     * tab样式展示
     */
    const val TAB_STYLE_SHOW = "tab_style_show"

    /**
     *发布
     */
    const val PUBLISH = "publish"

    /**
     *收藏
     */
    const val FAVORITE = "favorite"

    /**
     *取消收藏
     */
    const val FAVORITE_CANCEL = "favorite_cancel"
}
