package com.garnolio.kimichat.chat.stream.api

/**
 * 消息的合并策略
 * [Replace] 替换
 * [Append] 追加到尾部
 * [MergeNewerIfMatch] 如果匹配则合并，存在相同数据时以新数据为准
 */
enum class MessageMergeStrategy {
    /**
     * 将加载到的数据直接替换之前的数据
     */
    Replace,

    /**
     * 当加载到新数据时，直接将新数据追加到已有数据队列的尾部
     */
    Append,

    /**
     * 按时序合并，存在相同数据时，以新数据为准
     */
    MergeNewerIfMatch
}
