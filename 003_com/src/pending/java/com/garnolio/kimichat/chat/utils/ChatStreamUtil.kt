/*
 * Message-list and text helpers. One collapses each run of assistant messages that needMergeTo
 * accepts into a single merged item. The other extracts a markdown outline from mixed text and
 * keeps it only if it has enough section headings.
 */
package com.garnolio.kimichat.chat.utils

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.mergeTo
import com.garnolio.kimichat.chat.model.needMergeTo

object ChatStreamUtil {

    fun mergeSameGroupIdMessages(messages: List<MessageItem>): List<MessageItem> {
        // Fast exits: with fewer than three messages, fewer than two assistant messages, or no
        // repeated groupId, the input list is returned unchanged.
        if (messages.size < 3) return messages
        val assistantMsgs = messages.filter { it.isAssistant }
        if (assistantMsgs.size < 2) return messages

        val groupMap = assistantMsgs.groupBy { it.groupId }
        val needMerge = groupMap.any { it.value.size > 1 }

        if (!needMerge) return messages
        val list = arrayListOf<MessageItem>()
        for (msg in messages) {
            val last = list.lastOrNull()
            // Each message is compared only with the last kept entry, so a run of mergeable
            // messages folds into one item step by step.
            if (last != null && msg.needMergeTo(last)) {
                val merged = msg.mergeTo(last)
                list.removeAt(list.lastIndex)
                list.add(merged)
            } else {
                list.add(msg)
            }
        }
        return list
    }

    /**
     * 从包含PPT标记的文本中提取仅包含PPT大纲的markdown格式
     */
    fun extractPPTMarkdown(text: String): String {
        // 从#开始到最后一个列表项,忽略<ppt>和</ppt>标签
        val pattern = "# .+[\\s\\S]*- .+".toRegex()
        // The greedy middle makes the match run from the first "# " to the end of the last line
        // containing "- ".
        val result = pattern.find(text)?.value ?: return ""

        // 检查是否至少有两个level 2的标题
        val level2HeaderCount = "^## .*".toRegex(RegexOption.MULTILINE).findAll(result).count()
        // Requires at least two lines that start with "## ".
        if (level2HeaderCount < 2) return ""

        // 检查是否包含至少一个level 3的标题
        val hasLevel3Header = "^### .*".toRegex(RegexOption.MULTILINE).containsMatchIn(result)
        if (!hasLevel3Header) return ""

        return result
    }
}
