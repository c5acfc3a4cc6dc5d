/*
 * Page-name constants that the trackers pass as pageName. Each string is the value recorded for
 * that page, so changing one changes every event that reports that page.
 */
package com.garnolio.kimichat.community.track

object CommunityPage {
    const val DISCOVERY = "discovery"

    /**
     * 动态详情页
     */
    const val MOMENT_DETAIL = "moment_detail"

    /**
     * 聊天详情页
     */
    const val CHAT_DETAIL = "chat_detail"

    /**
     * 消息详情页
     */
    const val MESSAGE_DETAIL = "message_detail"

    /**
     * 个人主页
     */
    const val PERSONAL_HOME_PAGE = "personal_homepage"

    /**
     * 关注列表
     */
    const val FOLLOW_DETAIL_PAGE = "follow_detail"

    /**
     * 发布动态的页面
     */
    const val PUBLISH = "publish"

    /**
     * 关注
     */
    const val FOLLOW = "follow"

}
