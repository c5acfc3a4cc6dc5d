package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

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
     * One slot of replay plus one slot of extra buffer. tryEmit returns false and drops the block
     * once both slots are full and the collector has not taken them.
     */
    private val writeFlow = MutableSharedFlow<suspend () -> Unit>(1, 1)

    init {
        // 作用域默认在主线程，这儿需要指定为IO线程。
        coroutineScope.launch(Dispatchers.IO) {
            // collectLatest cancels a block that is still running when a newer one is emitted, so
            // only the most recent write is sure to finish.
            writeFlow.collectLatest {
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
     * The object's init runs only once, so after these scopes are cancelled, later writeChatDB
     * blocks are never run.
     */
    fun destroy() {
        coroutineScope.cancel("当前用户退出，销毁数据库协程")
        readCoroutineScope.cancel("当前用户退出，销毁read协程")
    }

    @TODO(
        user = Coder.HOUZHENDONG,
        message = "这个方法需要按照需求进行调整，目前只是为了解决多次同时写数据库的问题，应该按照顺序写入，等验证无误后，重新设计"
    )
    fun writeChatDB(block: suspend () -> Unit) {
        writeFlow.tryEmit(block)
    }
}
