/*
 * Four distinct string key constants shared across the package.
 */
package com.garnolio.kimichat.common.kv

const val KEY_USER_LAUNCH_INFO = "key_user_launch_info"

const val KEY_USER_CHAT_STUFF_INFO = "key_user_chat_stuff_info"

const val KEY_ANONYMOUS_SEND_MESSAGE_QUOTA = "key_anonymous_send_message_quota"

/**
 * The stored string includes local, unlike the constant's name.
 */
const val KEY_COOKIE_LIST = "key_local_cookie_list"
