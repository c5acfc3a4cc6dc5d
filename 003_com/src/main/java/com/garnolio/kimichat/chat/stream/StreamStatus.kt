/*
 * Enum with exactly three values; declaration order fixes each ordinal, with Idle first.
 */
package com.garnolio.kimichat.chat.stream

/**
 * 当前的消息发送状态
 */
enum class StreamStatus {
    Idle, Sending, Streaming
}
