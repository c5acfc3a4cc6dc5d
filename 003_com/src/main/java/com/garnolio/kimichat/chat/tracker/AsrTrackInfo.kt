package com.garnolio.kimichat.chat.tracker

/**
 * asr 各阶段的时间戳
 * base: recordOrder
 * T1: start record
 * T2: finish record
 * T3: start recognize
 * T4: finish recognize
 */
data class AsrTrackInfo(
    val voiceRecordId: String,
    val enterMethod: String = "talkbutton",
    /**
     * Action_up 时间或者语音时间到期点 所有语音结束的时间
     */
    var startRecord: Long = 0,
    var endRecord: Long = 0,
    /**
     * 请求服务器回来的时间点
     */
    var startResponse: Long = 0,
    /**
     * asr 回来最终结果的时间点
     */
    var finishRecognize: Long = 0,
    var recognizeResult: String = "",
    var cancelled: Boolean = false
) {
    /**
     * Zero means no response arrived yet, so latency reports 0 instead of a negative value.
     * Example: startRecord 1000, startResponse 1600 gives 600.
     */
    val latency: Long get() = if (startResponse == 0L) 0 else startResponse - startRecord
    /**
     * Not guarded: with endRecord still 0 this is negative.
     */
    val duration: Long get() = endRecord - startRecord
}
