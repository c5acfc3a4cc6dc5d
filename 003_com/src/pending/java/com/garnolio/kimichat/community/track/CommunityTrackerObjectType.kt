/*
 * Lists the object-type strings placed in the objectType slot of tracking events, naming the UI
 * element an action landed on: moment cards, avatars, comment controls, feedback and report
 * buttons, publish and interest dialogs, image preview and sharing entries.
 * CommunitySunRoofTracker uses MOMENT, MOMENT_CHAT, AVATAR, COMMENT, KIMI, FOLLOW_AVATAR and the
 * three FEEDBACK constants for unlike, report and report submit. The values are plain strings
 * rather than an enum, so any string can reach trackCommon and the compiler does not check them.
 */
package com.garnolio.kimichat.community.track

/**
 * Constant names and values do not always match, for example PIC_PREVIEW_BUTTON is
 * "picture_preview_button" and PIC_CLOSE is "picture_close", so search logged data by value. Every
 * value here is currently distinct, and nothing enforces that, so a new constant should be checked
 * against the existing strings before it is added. Like the action types, these const vals are
 * inlined into callers at compile time.
 */
object CommunityTrackerObjectType {

    /**
     *动态卡片继续探讨按钮
     */
    const val MOMENT_CHAT = "moment_chat"

    /**
     *动态卡片/引言
     */
    const val MOMENT = "moment"

    /**
     *动态头像入口
     */
    const val AVATAR = "avatar"

    /**
     *取消点赞按钮
     */
    const val FEEDBACK_UNLIKE = "feedback_unlike"

    /**
     *举报按钮
     */
    const val FEEDBACK_REPORT = "feedback_report"

    /**
     *提交举报按钮
     */
    const val FEEDBACK_REPORT_SUBMIT = "feedback_report_submit"

    /**
     *功能区图片
     */
    const val IMAGE = "image"

    /**
     *内容反馈
     */
    const val CONTENT_FEEDBACK = "content_feedback"

    /**
     *评论入口
     */
    const val COMMENT = "comment"

    /**
     *回复按钮
     */
    const val COMMENT_COMMENT = "comment_comment"

    /**
     *气泡直接回复按钮
     */
    const val COMMENT_COMMENT_BUTTON = "comment_comment_button"

    /**
     *评论反馈
     */
    const val COMMENT_FEEDBACK = "comment_feedback"

    /**
     *评论点赞按钮
     */
    const val COMMENT_LIKE = "comment_like"

    /**
     *评论取消点赞按钮
     */
    const val COMMENT_CANCEL_LIKE = "comment_cancel_like"

    /**
     *设置按钮
     */
    const val SETTING_BUTTON = "setting_button"

    /**
     *头像
     */
    const val PROFILE_PHOTO = "profile_photo"

    /**
     *组件互动指标
     */
    const val INTERACT_COUNT = "interact_count"

    /**
     *编辑资料
     */
    const val EDIT_DATA = "edit_data"

    /**
     *Kimi介绍
     */
    const val KIMI = "kimi"

    /**
     *提问
     */
    const val KIMI_QUESTION = "kimi_question"

    /**
     *删除
     */
    const val FEEDBACK_DELETE = "feedback_delete"

    /**
     *揭晓头像
     */
    const val COMMENT_AVATAR = "comment_avatar"

    /**
     * 用户维度
     */
    const val USER = "user"

    /**
     *个人主页发起聊天
     */
    const val PERSONAL_HOMEPAGE_BUTTON = "personal_homepage_button"

    /**
     * 消息推送
     */
    const val FEED_MESSAGE = "feed_message"

    /**
     * 消息通知
     */
    const val MESSAGE = "message"

    /**
     * 发现tab
     */
    const val DISCOVERY_TAB = "discovery_tab"

    /**
     * 关闭弹窗按钮
     */
    const val EXIT_BUTTON = "exit_button"

    /**
     * 发布按钮
     */
    const val PUBLISH_BUTTON = "publish_button"

    /**
     * 退出弹窗按钮
     */
    const val EXIT_POP = "exit_pop"

    /**
     * 发布失败toast
     */
    const val PUBLISH_FAILED_TOAST = "publish_failed_toast"

    /**
     * 前往广场按钮
     */
    const val GO_TO_MOMENT = "go_to_moment"

    /**
     * @Kimi聚焦事件(键盘上方按钮)
     */
    const val INPUT_AT_KIMI = "input_at_kimi"

    /**
     * 动态详情页上的@kimi按钮
     */
    const val COMMENT_AT_KIMI = "comment_at_kimi"

    /**
     * 动态图片上传占位图
     */
    const val PICTURE_BUTTON = "picture_button"

    /**
     * 动态图片上传权限提示
     */
    const val PICTURE_POP = "picture_pop"

    /**
     * 系统访问图片权限弹窗
     */
    const val JUMP_LINK = "jump_link"

    /**
     * 兴趣添加tag
     */
    const val INTEREST = "interest"

    /**
     * 兴趣添加tag弹窗
     */
    const val INTEREST_POP = "interest_pop"

    /**
     * 兴趣添加页面底部弹窗[+]号按钮
     */
    const val INTEREST_BUTTON = "interest_button"

    /**
     * 兴趣添加页面底部弹窗[确认]按钮
     */
    const val INTEREST_CONFIRM = "interest_confirm"


    /**
     * 右上角ai助手
     */
    const val AI_ASSISTANT_BUTTON = "ai_assistant_button"

    /**
     * 动态页关注列表
     */
    const val FOLLOW_AVATAR = "follow_avatar"

    /**
     * 气泡分享
     */
    const val SHARE_MOMENT_BUBBLE = "share_moment_bubble"

    /**
     * 图片预览按钮
     */
    const val PIC_PREVIEW_BUTTON = "picture_preview_button"

    /**
     * 关闭预览图
     */
    const val PIC_CLOSE = "picture_close"

    /**
     * 分享讨论广场帖子
     */
    const val SHARE_MOMENT = "share_moment"

    /**
     * 跳转到讨论广场tab
     */
    const val TO_PUBLISH = "to_publish"

    /**
     * 二级弹窗取消按钮
     */
    const val UNLIKE_REASON = "unlike_reason"

    /**
     * 内容反馈浮层
     */
    const val COMMENT_UNLIKE_REASON = "comment_unlike_reason"

    /**
     * 评论列表
     */
    const val COMMENT_LIST = "comment_list"
}
