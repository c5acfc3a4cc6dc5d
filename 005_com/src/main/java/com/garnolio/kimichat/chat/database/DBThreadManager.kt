package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *
 * 所有对数据库的写入都放到一个flow里，由一个子协程统一执行
 * 仅在 destroy 的时候进行释放
 */
object DBThreadManager {
    private const val TAG = "DBThreadManager"
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val readCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * One slot of replay plus an unbounded extra buffer, so tryEmit never drops a block while the
     * collector is still running an earlier one.
     */
    private val writeFlow = MutableSharedFlow<suspend () -> Unit>(1, Int.MAX_VALUE)

    init {
        startWriteCollector()
    }

    private fun startWriteCollector() {
        // 作用域默认在主线程，这儿需要指定为IO线程。
        coroutineScope.launch(Dispatchers.IO) {
            // collect runs each block to completion before taking the next one, so writes happen
            // in the order they were emitted.
            writeFlow.collect {
                // A failing block is logged and swallowed so the collector keeps running for later
                // writes.
                try {
                    it.invoke()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG) { "DBThreadManager 协程执行异常: ${e.message}" }
                }
            }
        }
    }

    /**
     * Cancels the running write and read jobs, clears the pending write and starts a new write
     * collector, so writeChatDB blocks from a later user still run.
     */
    fun destroy() {
        coroutineScope.coroutineContext.cancelChildren(CancellationException("当前用户退出，销毁数据库协程"))
        readCoroutineScope.coroutineContext.cancelChildren(CancellationException("当前用户退出，销毁read协程"))
        writeFlow.resetReplayCache()
        startWriteCollector()
    }

    @TODO(
        user = Coder.HOUZHENDONG,
        message = "这个方法需要按照需求进行调整，目前只是为了解决多次同时写数据库的问题，应该按照顺序写入，等验证无误后，重新设计"
    )
    fun writeChatDB(block: suspend () -> Unit) {
        writeFlow.tryEmit(block)
    }
}
