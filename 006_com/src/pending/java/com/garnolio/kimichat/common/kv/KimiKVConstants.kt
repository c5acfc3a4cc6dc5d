/*
 * String keys shared across the app for KimiKV entries. KEY_USER_INFO is declared inside KimiKV
 * itself.
 */
package com.garnolio.kimichat.common.kv

const val KEY_USER_LAUNCH_INFO = "key_user_launch_info"
const val KEY_USER_CHAT_STUFF_INFO = "key_user_chat_stuff_info"

const val KEY_DEFAULT_REGISTER_EXIT_CONFIRM = "key_default_register_exit_confirm"  // 退出注册确认的次数

const val KEY_ANONYMOUS_SEND_MESSAGE_QUOTA = "key_anonymous_send_message_quota" // 免登录发送消息次数
