/*
 * Lists the event names a stream can carry, pairing each constant with the wire string it stands
 * for. The same text appears twice per constant: kotlinx serialization reads the SerialName, while
 * the hand-written parse lookup compares the value property. Every SerialName here equals its
 * constant's value, so both paths map a given string to the same constant. Strings that match no
 * constant reach UnKnown through parse.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.js.FromKimiJsJson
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

    /**
     * Lowercase error is a separate constant from RecognitionError, whose string is capitalised
     * Error. Because parse compares exactly, parse("Error") yields RecognitionError and
     * parse("ERROR") yields UnKnown.
     */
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

    /**
     * The constant name differs from its wire text. Both SerialName and value are
     * aggregated_messages, so anything that matches on the raw string must use that text rather
     * than ContinueStream.
     */
    @SerialName("aggregated_messages")
    ContinueStream("aggregated_messages"),

    @SerialName("tts")
    Tts("tts"),

    @SerialName("tts_done")
    TtsDone("tts_done"),

    @SerialName("tts_tone_err")
    TtsToneErr("tts_tone_err"),

    // 语音识别开始
    @SerialName("RecognitionStart")
    RecognitionStart("RecognitionStart"),

    // 语音识别结束
    @SerialName("RecognitionComplete")
    RecognitionComplete("RecognitionComplete"),

    // 语音识别句子开始
    @SerialName("SentenceBegin")
    SentenceBegin("SentenceBegin"),

    // 语音识别句子变更
    @SerialName("SentenceChange")
    SentenceChange("SentenceChange"),

    // 语音识别句子结束
    @SerialName("SentenceEnd")
    SentenceEnd("SentenceEnd"),

    //  语音识别 错误
    @SerialName("Error")
    RecognitionError("Error"),


    // Tip 结果
    @SerialName("tip_product")
    TipProduct("tip_product"),

    // 触发小侧边栏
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

    // 搜索建议等参考资料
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

    // 猜你想问
    @SerialName("chat_recommend_action")
    ChatRecommendAction("chat_recommend_action"),

    @SerialName("k1")
    K1("k1"),

    // 停止生成
    @SerialName("stop")
    Stop("stop"),

    // 记忆更新
    @SerialName("memory_update")
    MemoryUpdate("memory_update"),

    // 外卖 菜单卡
    @SerialName("eleme_menu_card")
    ELEME_MENU_CARD("eleme_menu_card"),

    // 外卖 订单卡
    @SerialName("eleme_order_card")
    ELEME_ORDER_CARD("eleme_order_card"),

    @SerialName("artifact")
    Artifact("artifact"),

    // 多阶段输出
    @SerialName("multi_stage")
    MultiStage("multi_stage"),

    // 阶段信息
    @SerialName("stage")
    Stage("stage"),

    // 工具调用
    @SerialName("tool")
    Tool("tool"),

    @SerialName("search_citation")
    SearchCitation("search_citation"),

    // 未知
    @SerialName("unknown")
    UnKnown("unknown");

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose value equals str exactly.
         * All values are distinct, so at most one can match. Any other text, including a different
         * casing, returns UnKnown instead of throwing, so callers always get a non-null constant.
         */
        @FromKimiJsJson
        fun parse(str: String): StreamEventType = entries.find { it.value == str } ?: UnKnown
    }
}
