package com.garnolio.kimichat.chat.stream

/**
 * 数据接收异常
 */
class StreamReceiveError(suspendError: suspend () -> String) : KimiStreamError(suspendError)
