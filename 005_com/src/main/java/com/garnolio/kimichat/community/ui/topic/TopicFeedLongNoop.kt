/*
 * Accepts any Long and discards it, for callbacks that need no response.
 */
package com.garnolio.kimichat.community.ui.topic

// Long を受け取って何もしないコールバック。
internal object TopicFeedLongNoop : (Long) -> Unit {
    override fun invoke(value: Long) = Unit
}
