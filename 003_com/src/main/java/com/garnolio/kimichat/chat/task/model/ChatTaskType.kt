/*
 * Enumerates chat task kinds, each paired with a string value; parse maps such a string back to
 * its constant and yields Unknown for anything unmatched.
 */
package com.garnolio.kimichat.chat.task.model

/**
 * 会话任务
 */
enum class ChatTaskType(val value: String) {
    Unknown("unknown"),

    /**
     * 翻译
     */
    Translate("translate"),

    /**
     * 研究
     */
    Research("multi_step"),

    /**
     * 拍照解题
     */
    PhotoMath("photo_math"),

    /**
     * 通话
     */
    Call("call"),
    /**
     * 生成图片
     */
    ImageGen("image_gen"),

    /**
     * 写作
     */
    Writing("writing"),

    /**
     * 创建相关的脑图
     */
    MindMap("mind_map"),

    /**
     *
     * 代码优化
     */
    Snippet("snippet"),

    DeepResearch("deep_research");

    companion object {
        /**
         * Linear scan over entries with exact, case-sensitive comparison; for example "multi_step"
         * gives Research, while "Translate" gives Unknown.
         */
        fun parse(value: String): ChatTaskType {
            for (type in entries) {
                if (type.value == value) {
                    return type
                }
            }
            return Unknown
        }
    }
}
