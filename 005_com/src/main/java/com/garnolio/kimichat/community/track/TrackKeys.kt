package com.garnolio.kimichat.community.track

/**
 * Parameter names shared by the community trackers (the same strings CommunityTracker writes).
 */
object Key {
    /**
     * These strings are the parameter names in every recorded event. Renaming a constant changes
     * nothing recorded; changing its string does.
     */
    const val PAGE = "page"
    const val PAGE_ARGS = "page_args"
    const val ACTION = "action"
    const val ACTION_ARGS = "action_args"
    const val OBJECT_TYPE = "object_type"
    const val OBJECT_ARGS = "object_args"
    const val BUTTON_NAME = "button_name"
    const val STAIN_CHAIN = "stain_chain"
    const val TRACK_VIA = "track_via"
}

/**
 * Values of the page, action, object-type and button-name parameters of the community trackers.
 */
object Value {
    // pages
    const val CHAT_DETAIL = "chat_detail"
    const val FOLLOW_DETAIL = "follow_detail"

    // actions
    const val PAGE_VIEW = "page_view"
    const val PAGE_LEAVE = "page_leave"
    const val SHOW = "show"
    const val CLICK = "click"
    const val FOLLOW = "follow"
    const val FOLLOW_CANCEL = "follow_cancel"

    // object types / button names
    const val USER = "user"
    /**
     * Used both as object types and as button names, depending on the parameter they are written
     * to.
     */
    const val MIGHT_WANT_TO_ASK = "might_want_to_ask"
    const val MOMENT_BAR_RESTART_CHAT = "moment_bar_restart_chat"
    const val MOMENT_BAR_RESTART_CHAT_CONFIRM = "moment_bar_restart_chat_confirm"
}
