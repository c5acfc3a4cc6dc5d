package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.model.MessageItem

/**
 * Playback tracking record for one message; only constructor properties take part in
 * equals/hashCode, so the mutable ones declared here change equality when updated.
 */
data class TtsTrackInfo(
    val messageItem: MessageItem? = null,
    /**
     * "msg_item_click" :气泡
     * "msg_item_header_control"：toolbar的播放、暂停、停止按钮
     * "msg_yet_continue_play" : 气泡播放过
     */
    val speakEnterMethod: String,
    val start: Long,

    /**
     * 实际开始播放时间
     */
    var startPlayTime: Long = 0,
    val isAuto: Boolean = false,

    /**
     * 播放停止原因：
     * copy：拷贝文本
     * seek：用户seek
     * interrupt：退出讯飞界面
     * pause：toolbar左上角暂停
     * stop：toolbar左上角停止
     * voice：语音打断
     * success :完成
     */
    var speakStopReason: String = "others",
    /**
     * 音频时长（秒）
     */
    var speakDuration: Int = 0,

    /**
     * 播放窗口消失时的操作
     */
    var disappearWindowAction: String = "",

    /**
     * 是否是第一次播放本次会话，
     * seek、切换、重新请求数据都会被认为是第一次
     */
    var firstPlay: Boolean = true,

    ) {
    /**
     * 播放窗口是否可见，不参与 equals/hashCode
     */
    var playbackWindowVisible: Boolean = false

    /**
     * Whether the playback window was dragged during this session.
     */
    var windowDragged: Boolean = false
    /**
     * Milliseconds from request to first audio, assuming start and startPlayTime share one clock;
     * e.g. start 1000, startPlayTime 1350 gives 350.
     */
    val latency: Long
        get() {
            // Zero means playback never began, so latency reports 0 rather than a negative value.
            return if (startPlayTime == 0L) 0 else (startPlayTime - start)

        }
}
