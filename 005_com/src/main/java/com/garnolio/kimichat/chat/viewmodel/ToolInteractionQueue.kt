/*
 * Shows tool-permission prompts one at a time. Each request goes into an unlimited channel, and a
 * separate atomic counter tracks how many are waiting. processNext claims a processing flag by
 * switching it from 0 to 1 and takes one item. If the tool is already always allowed, it runs that
 * item's allow-once callback directly; otherwise it hands the item to showDialogFunc with wrapped
 * callbacks. Every wrapped callback releases the flag and, while the counter is above zero, starts
 * the next item. clear swaps in a fresh channel and resets both fields.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.mcp.ToolPermissionManager
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.channels.Channel

/**
 * 工具调用对话框队列管理器
 * 负责管理工具调用对话框的排队和依次显示
 */
class ToolInteractionQueue(
    private val showDialogFunc: (
        item: ToolInteractionItem,
        onAllowOnce: () -> Unit,
        onAlwaysAllow: () -> Unit,
        onCancel: () -> Unit
    ) -> Unit
) {
    companion object {
        private const val TAG = "ToolInteractionQueue"

        /**
         * These updaters find the volatile Int fields by their string names, so renaming queueSize
         * or isProcessing breaks the updater setup when the class loads.
         */
        private val queueSizeUpdater: AtomicIntegerFieldUpdater<ToolInteractionQueue> =
            AtomicIntegerFieldUpdater.newUpdater(
                ToolInteractionQueue::class.java,
                "queueSize"
            )

        private val isProcessingUpdater: AtomicIntegerFieldUpdater<ToolInteractionQueue> =
            AtomicIntegerFieldUpdater.newUpdater(
                ToolInteractionQueue::class.java,
                "isProcessing"
            )
    }

    /**
     * This is a var so that clear can replace it, and UNLIMITED capacity means trySend is not
     * refused for lack of room while the channel is open.
     */
    private var pendingQueue = Channel<ToolInteractionItem>(Channel.UNLIMITED)

    @Volatile
    private var queueSize = 0

    /**
     * 1 means an item is being handled (a dialog is open or a direct allow is running), and 0
     * means idle. It is an Int because AtomicIntegerFieldUpdater works only on int fields.
     */
    @Volatile
    private var isProcessing = 0

    data class ToolInteractionItem(
        val interaction: Interaction,
        val chatId: String,
        val messageId: String,
        val onAllowOnce: () -> Unit,
        val onAlwaysAllow: () -> Unit,
        val onCancel: () -> Unit
    )

    /**
     * 将工具调用加入队列
     */
    fun enqueueInteraction(
        interaction: Interaction,
        chatId: String,
        messageId: String,
        onAllowOnce: () -> Unit,
        onAlwaysAllow: () -> Unit,
        onCancel: () -> Unit
    ) {
        val item = ToolInteractionItem(
            interaction = interaction,
            chatId = chatId,
            messageId = messageId,
            onAllowOnce = onAllowOnce,
            onAlwaysAllow = onAlwaysAllow,
            onCancel = onCancel
        )
        
        /**
         * Channel exposes no size, so the count is kept separately here, and processNext
         * decrements it once for each item it takes.
         */
        pendingQueue.trySend(item)
        val currentSize = queueSizeUpdater.incrementAndGet(this)
        Log.d(TAG) { "Tool interaction queued: ${interaction.genericTool.name}, queue size: $currentSize" }
        
        // 尝试处理下一个
        processNext()
    }

    /**
     * 处理队列中的下一个工具调用
     */
    private fun processNext() {
        // 如果正在处理，则返回
        if (!isProcessingUpdater.compareAndSet(this, 0, 1)) {
            // New items wait in the channel, and onInteractionComplete drains them once the
            // current item finishes.
            Log.d(TAG) { "Already processing, skipping" }
            return
        }
        
        // 从队列中取出下一个项目
        val nextItem = pendingQueue.tryReceive().getOrNull()
        
        if (nextItem == null) {
            Log.d(TAG) { "Queue is empty" }
            // Releasing the flag lets the next enqueue claim it.
            isProcessing = 0
            return
        }
        
        queueSizeUpdater.decrementAndGet(this)
        Log.d(TAG) { "Processing tool interaction: ${nextItem.interaction.genericTool.name}" }
        
        // 检查是否已经永久允许
        if (ToolPermissionManager.isAlwaysAllowed(nextItem.interaction.genericTool.name)) {
            Log.d(TAG) { "tool ${nextItem.interaction.genericTool.name} 已经被永久允许" }
            nextItem.onAllowOnce()
            // This re-enters processNext, so a run of already-allowed tools is drained through
            // nested calls.
            onInteractionComplete()
            return
        }
        
        // 显示对话框
        showDialogFunc(
            nextItem,
            {
                Log.d(TAG) { "User allowed once for tool: ${nextItem.interaction.genericTool.name}" }
                nextItem.onAllowOnce()
                onInteractionComplete()
            },
            {
                Log.d(TAG) { "User set always allow for tool: ${nextItem.interaction.genericTool.name}" }
                // The permission is saved before continuing, so later queued items for the same
                // tool skip the dialog.
                ToolPermissionManager.setAlwaysAllow(nextItem.interaction.genericTool.name)
                nextItem.onAlwaysAllow()
                onInteractionComplete()
            },
            {
                Log.d(TAG) { "User cancelled tool: ${nextItem.interaction.genericTool.name}" }
                nextItem.onCancel()
                onInteractionComplete()
            }
        )
    }

    /**
     * 工具调用处理完成后的回调
     */
    private fun onInteractionComplete() {
        // The flag must be cleared first, or the compareAndSet in processNext fails and the queue
        // stalls.
        isProcessing = 0
        
        // Example: A is taken and the count goes to 0; B and C are queued while A's dialog is
        // open, so the count is 2. Allowing A finds 2 remaining and takes B, leaving 1.
        val remaining = queueSize
        Log.d(TAG) { "Tool interaction completed, remaining in queue: $remaining" }
        
        // 如果队列中还有内容，处理下一个
        if (remaining > 0) {
            processNext()
        }
    }

    /**
     * 清空队列
     */
    fun clear() {
        val size = queueSize
        Log.d(TAG) { "Clearing queue, size: $size" }
        // 关闭旧 Channel 并重新创建
        pendingQueue.close()
        // Items left in the closed channel are never received, so their callbacks never run.
        pendingQueue = Channel(Channel.UNLIMITED)
        queueSize = 0
        isProcessing = 0
    }

    /**
     * 获取队列大小
     */
    fun size(): Int = queueSize

    /**
     * 检查是否正在处理
     */
    fun isProcessing(): Boolean = isProcessing != 0
}
