package com.garnolio.kimichat.community.logic

import com.garnolio.kimichat.base.Event

/**
 * Base of every community event. needLogin marks events that only make sense for a signed-in
 * user (likes, comments, follows, ...); see isNeedLogin.
 */
abstract class CommunityEvent(val needLogin: Boolean = false) : Event
