package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimichat.chat.model.MessageItem

/**
 * The messages the chat list shows, in order.
 *
 * [UiMessageFilterType.All] keeps every user or assistant item. Otherwise the list is taken as
 * the current branch of the message tree, newest first: starting from the first item, each kept
 * item's parentId names the next item to keep. User messages that never reached the server
 * (empty id, send failed) are kept too. Items off the branch are skipped; the walk stops once the
 * last kept item has no parent.
 */
fun List<MessageItem>.filterUiMessages(filterType: UiMessageFilterType): List<MessageItem> {
    if (filterType == UiMessageFilterType.All) {
        return filter { it.isUser() || it.isAssistant() }
    }
    val messageList = this.toList()
    if (messageList.isEmpty()) return emptyList()
    // The first element is always kept, whatever its role, and it starts the chain.
    val result = mutableListOf(messageList[0])
    var last: MessageItem = messageList[0]
    for (i in 1 until messageList.size) {
        val item = messageList[i]
        // A failed, unsent user message is kept wherever it sits and becomes the new chain link.
        // Its parentId then decides which item is kept next.
        if (item.isUser() && item.data.id.isEmpty() && item.isSendFailed()) {
            // 保留未发送成功的用户消息
            result.add(item)
            last = item
        } else if (item.data.id == last.data.parentId) {
            // A linked item that is neither user nor assistant is not shown but still advances
            // the chain, so its parent can still be found.
            if (item.isUser() || item.isAssistant()) {
                result.add(item)
            }
            last = item
        } else if (last.data.parentId.isEmpty()) {
            // The walk ends only at an off-branch item after the root is reached. Before that,
            // off-branch items are skipped, so a parentId that is never found runs the loop to the
            // end of the list.
            break
        }
    }
    return result
}
