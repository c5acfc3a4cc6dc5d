/*
 * Maps the event names carried in stream messages to enum constants, both through kotlinx
 * serialization via SerialName and through the manual lookup in parse. Every constant stores the
 * same wire name in value as in its SerialName, so both paths agree. Names that match nothing
 * resolve to UnKnown in parse instead of failing.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stream Event Type
 */
@Serializable
enum class StreamEventType(val value: String) {
    @SerialName("auth")
    Auth("auth"),// 认证

    @SerialName("timeout")
    Timeout("timeout"),// 超时

    @SerialName("cmpl")
    Cmpl("cmpl"),

    @SerialName("req")
    Req("req"),

    @SerialName("resp")
    Resp("resp"),

    @SerialName("rename")
    Rename("rename"),

    @SerialName("error")
    Error("error"),// 错误

    @SerialName("file_cut")
    FileCut("file_cut"),// 文件剪切

    @SerialName("content")
    Content("content"),// 流式信息内容

    @SerialName("done")
    Done("done"),

    @SerialName("all_done")
    AllDone("all_done"),

    @SerialName("stream_done")
    StreamDone("stream_done"),// 流式传输结束

    @SerialName("search_plus")
    SearchPlus("search_plus"),// 搜索增强

    @SerialName("debug")
    Debug("debug"),// 调试信息

    @SerialName("ping")
    Ping("ping"),// 心跳包

    /**
     * The constant name differs from its wire name, so lookups and payloads must use
     * "aggregated_messages".
     */
    @SerialName("aggregated_messages")
    ContinueStream("aggregated_messages"),

    @SerialName("tts")
    Tts("tts"),// TTS 消息

    @SerialName("tts_done")
    TtsDone("tts_done"),// TTS 消息完成

    @SerialName("tts_tone_err")
    TtsToneErr("tts_tone_err"),// TTS 消息错误

    // Recognition Events
    @SerialName("RecognitionStart")
    RecognitionStart("RecognitionStart"),

    @SerialName("RecognitionComplete")
    RecognitionComplete("RecognitionComplete"),

    @SerialName("SentenceBegin")
    SentenceBegin("SentenceBegin"),

    @SerialName("SentenceChange")
    SentenceChange("SentenceChange"),

    @SerialName("SentenceEnd")
    SentenceEnd("SentenceEnd"),

    /**
     * The wire name "Error" differs from Error's "error" only by case, and parse compares with ==,
     * so the two map to different constants.
     */
    @SerialName("Error")
    RecognitionError("Error"),

    // Operation Events
    @SerialName("tip_product")
    TipProduct("tip_product"),

    @SerialName("trigger_chat_small")
    TriggerChatSmall("trigger_chat_small"),

    @SerialName("zone_set")
    ZoneSet("zone_set"),

    @SerialName("zone_close")
    ZoneClose("zone_close"),

    @SerialName("set")
    Set("set"),

    @SerialName("merge")
    Merge("merge"),

    @SerialName("append")
    Append("append"),

    @SerialName("remove")
    Remove("remove"),

    @SerialName("tutu")
    TuTu("tutu"),

    @SerialName("loading")
    Loading("loading"),// 加载中

    @SerialName("tool_calc")
    ToolCalc("tool_calc"),// 工具调用

    @SerialName("ref_docs")
    RefDocs("ref_docs"),// 参考文档

    @SerialName("stage")
    Stage("stage"),

    @SerialName("set_segment_data")
    SetSegmentData("set_segment_data"),

    /**
     * Fallback returned by parse; the string "unknown" also resolves to it directly.
     */
    @SerialName("unknown")
    UnKnown("unknown");

    companion object {
        fun parse(value: String): StreamEventType {
            // Linear scan comparing value exactly and case-sensitively; for example "Done" finds
            // no match and yields UnKnown.
            return entries.find { it.value == value } ?: UnKnown
        }
    }
}
