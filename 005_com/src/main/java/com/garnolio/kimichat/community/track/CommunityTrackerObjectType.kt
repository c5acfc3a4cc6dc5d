/*
 * Collects the string values used as the object type of community tracking events, naming what was
 * acted on, from avatars and comments to publish, interest and search controls. Tracker methods
 * pass one of these as objectType. CommunitySunRoofTracker uses MOMENT, AVATAR, KIMI, COMMENT and
 * the three FEEDBACK_ values, and it writes out the values of MOMENT_CHAT and FOLLOW_AVATAR as
 * literal strings instead of referring to them.
 */
package com.garnolio.kimichat.community.track

/**
 * Only the string values reach the trackers, so a constant can be renamed freely. Changing a value
 * changes the objectType that is reported, and literal copies elsewhere, such as "follow_avatar"
 * in the discovery methods, would then no longer match. Names do not always spell their values:
 * PIC_PREVIEW_BUTTON holds "picture_preview_button", so search by value as well as by name.
 */
object CommunityTrackerObjectType {
    //发现页私聊按钮
    const val MOMENT_CHAT = "moment_chat"

    // 跟我做同款
    const val MAKE_SAME = "make_same"

    // icon
    const val MOMENT_VIEW = "moment_view"

    /**
     * Used by the follow page's like, like-cancel, view, focus-duration and moment-click events.
     */
    const val MOMENT = "moment"

    //用户头像
    const val AVATAR: String = "avatar"

    //“不喜欢pop”
    const val BUTTON: String = "button"

    //图/视频卡片
    const val CARD: String = "card"

    //“不喜欢pop”的不喜欢按钮
    const val FEEDBACK_UNLIKE: String = "feedback_unlike"

    //“不喜欢pop”的举报按钮
    const val FEEDBACK_REPORT: String = "feedback_report"

    //“举报pop”的举报提交按钮
    const val FEEDBACK_REPORT_SUBMIT: String = "feedback_report_submit"

    //图片本身
    const val IMAGE: String = "image"

    //内容问题点击反馈
    const val CONTENT_FEEDBACK: String = "content_feedback"

    //评论按钮
    const val COMMENT: String = "comment"

    //使用总评论评论
    const val COMMENT_COMMENT: String = "comment_comment"

    //评论按钮
    const val COMMENT_COMMENT_BUTTON: String = "comment_comment_button"

    //评论信息流和主评论反馈
    const val COMMENT_FEEDBACK: String = "comment_feedback"

    //点赞评论
    const val COMMENT_LIKE: String = "comment_like"

    //取消点赞评论
    const val COMMENT_CANCEL_LIKE: String = "comment_cancel_like"

    //设置按钮
    const val SETTING_BUTTON: String = "setting_button"

    //头像按钮
    const val PROFILE_PHOTO: String = "profile_photo"

    //互动数按钮
    const val INTERACT_COUNT: String = "interact_count"

    //编辑资料按钮
    const val EDIT_DATA: String = "edit_data"

    //高频》KIMI图片点击
    const val KIMI: String = "kimi"

    //高频》有人问KIMI的点击链接
    const val KIMI_QUESTION: String = "kimi_question"

    //不喜欢合集的”删除“
    const val FEEDBACK_DELETE: String = "feedback_delete"

    //评论头像
    const val COMMENT_AVATAR: String = "comment_avatar"

    //发出的评论的头像
    const val USER: String = "user"

    //个人主页按钮
    const val PERSONAL_HOMEPAGE_BUTTON: String = "personal_homepage_button"

    //接收的”新的评论“
    const val FEED_MESSAGE: String = "feed_message"

    //点赞点赞评论
    const val MESSAGE: String = "message"

    //发现tab
    const val DISCOVERY_TAB: String = "discovery_tab"

    //退出按钮
    const val EXIT_BUTTON: String = "exit_button"

    //发布按钮
    const val PUBLISH_BUTTON: String = "publish_button"

    //退出弹窗
    const val EXIT_POP: String = "exit_pop"

    //发布失败提示
    const val PUBLISH_FAILED_TOAST: String = "publish_failed_toast"

    //去瞬间，发布成功弹窗
    const val GO_TO_MOMENT: String = "go_to_moment"

    //输入框@KIMI
    const val INPUT_AT_KIMI: String = "input_at_kimi"

    //评论@KIMI
    const val COMMENT_AT_KIMI: String = "comment_at_kimi"

    //选图按钮
    const val PICTURE_BUTTON: String = "picture_button"

    //选图弹窗
    const val PICTURE_POP: String = "picture_pop"

    //链接跳转
    const val JUMP_LINK: String = "jump_link"

    //兴趣资料
    const val INTEREST: String = "interest"

    //选择兴趣 pop
    const val INTEREST_POP: String = "interest_pop"

    //更新兴趣 button
    const val INTEREST_BUTTON: String = "interest_button"

    //更新兴趣 确认
    const val INTEREST_CONFIRM: String = "interest_confirm"

    //AI助理按钮
    const val AI_ASSISTANT_BUTTON: String = "ai_assistant_button"

    // 关注页点击
    const val FOLLOW_AVATAR: String = "follow_avatar"

    // 合集分享bubble
    const val SHARE_MOMENT_BUBBLE: String = "share_moment_bubble"

    // 照片预览按钮
    const val PIC_PREVIEW_BUTTON: String = "picture_preview_button"

    // 照片关闭按钮
    const val PIC_CLOSE: String = "picture_close"

    // 分享点击
    const val SHARE_MOMENT: String = "share_moment"

    // 去发布点击
    const val TO_PUBLISH: String = "to_publish"

    // 合集举报原因
    const val UNLIKE_REASON: String = "unlike_reason"

    // 评论举报原因
    const val COMMENT_UNLIKE_REASON: String = "comment_unlike_reason"

    // 评论列表
    const val COMMENT_LIST: String = "comment_list"

    // 跟我学按钮
    const val HASHTAG_BUTTON: String = "hashtag_button"

    // 跟我学
    const val HASHTAG: String = "hashtag"

    // 选择你的兴趣
    const val CHOOSE: String = "choose"

    // 搜索按钮
    const val SEARCH_BUTTON: String = "search_button"

    // 搜索框内单词
    const val SEARCH_WORD: String = "search_word"

    // 搜索联想词
    const val ASSOCIATIONAL: String = "associational"
}
