/*
 * Lists the event type tags found in streamed chat and speech messages. Each entry carries its
 * wire string twice, once as the @SerialName used by kotlinx.serialization and once as value,
 * which parse matches against. Keeping the two strings identical lets serializer decoding and
 * manual lookup agree on every tag.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StreamEventType(val value: String) {
    @SerialName("auth")
    Auth("auth"),
    @SerialName("timeout")
    Timeout("timeout"),
    @SerialName("cmpl")
    Cmpl("cmpl"),

    @SerialName("req")
    Req("req"),

    @SerialName("resp")
    Resp("resp"),

    @SerialName("rename")
    Rename("rename"),

    @SerialName("error")
    Error("error"),

    @SerialName("file_cut")
    FileCut("file_cut"),

    @SerialName("content")
    Content("content"),

    @SerialName("done")
    Done("done"),

    @SerialName("all_done")
    AllDone("all_done"),

    @SerialName("stream_done")
    StreamDone("stream_done"),

    @SerialName("search_plus")
    SearchPlus("search_plus"),

    @SerialName("debug")
    Debug("debug"),

    @SerialName("ping")
    Ping("ping"),

    //内容太长时，后台会流式分多端返回，并将多端内容merge后，额外返回一个消息
    @SerialName("aggregated_messages")
    ContinueStream("aggregated_messages"),

    @SerialName("tts")
    Tts("tts"),
    // tts 播放结束
    @SerialName("tts_done")
    TtsDone("tts_done"),
    //错误
    @SerialName("tts_tone_err")
    TtsToneErr("tts_tone_err"),

    //语音识别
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
     * Its wire string is the capitalized "Error", which is distinct from Error's lowercase
     * "error". Because matching is case-sensitive, the two tags resolve to different entries.
     */
    @SerialName("Error")
    RecognitionError("Error"),

    @SerialName("tip_product")
    TipProduct("tip_product"),

    @SerialName("trigger_chat_small")
    TriggerChatSmall("trigger_chat_small"),

    @SerialName("zone_set")
    ZoneSet("zone_set"),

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
    Loading("loading"),

    @SerialName("tool_calc")
    ToolCalc("tool_calc"),

    @SerialName("ref_docs")
    RefDocs("ref_docs"),

    @SerialName("set_segment_data")
    SetSegmentData("set_segment_data"),

    @SerialName("quota")
    Quota("quota"),

    @SerialName("chat_prompt_show")
    ChatPromptShow("chat_prompt_show"),

    @SerialName("chat_prompt")
    ChatPrompt("chat_prompt"),

    /**
     * Besides matching a literal "unknown", this entry is the fallback that parse returns for any
     * tag it does not recognise.
     */
    @SerialName("unknown")
    UnKnown("unknown");

    companion object {
        /**
         * Searches entries in declaration order and returns the first whose value equals the input
         * exactly, since every value is distinct. For example, "all_done" gives AllDone, while
         * "DONE" or "" gives UnKnown.
         */
        fun parse(value: String): StreamEventType {
            return StreamEventType.entries.find { it.value == value } ?: UnKnown
        }
    }
}
