/*
 * Holds the timestamps and outcome of one voice recording and derives the response latency and
 * recording length from them.
 */
package com.garnolio.kimichat.chat.tracker

data class AsrTrackInfo(
    val voiceRecordId: String,
    var startRecord: Long = 0L,  // 开始录音时间戳
    var endRecord: Long = 0L,  // 结束录音时间戳
    var startResponse: Long = 0L,  // 开始录音响应时间戳
    var finishRecognize: Long = 0L,  // 完成语音识别时间戳
    var recognizeResult: String = "",
    var cancelled: Boolean = false
) {

    /** 第一次有响应的延迟 */
    val latency: Long
        get() {
            // Zero means no response has arrived yet; for example, startRecord 1000 and
            // startResponse 1250 give 250.
            return if (startResponse == 0L) 0L else {
                startResponse - startRecord
            }
        }

    /** 语音时长 */
    val duration: Long
        get() {
            return endRecord - startRecord
        }
}
