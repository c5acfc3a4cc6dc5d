/*
 * Names four merge modes as plain constants with no behavior attached.
 */
package com.garnolio.kimichat.chat.stream.api

enum class MessageMergeStrategy {
    Replace,
    Append,
    MergeNewerIfMatch,
    Prepend
}
