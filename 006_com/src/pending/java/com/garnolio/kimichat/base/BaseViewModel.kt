/*
 * Runs a Molecule composition over a private event flow and exposes its output as the screen's
 * model. Events enter through take or takeEvent and reach the subclass's handleEvents. The first
 * getModel call starts that composition and caches the model it returns in _model. The loading,
 * dialog and permission-popup helpers change state on that cached model, so they do nothing until
 * getModel has run once. Subclasses can override eventInterceptor to screen events sent through
 * take.
 */
package com.garnolio.kimichat.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.launchMolecule
import com.garnolio.kimichat.getMoleculeScope
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.executor.KimiThreads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class BaseViewModel<Model : BaseModel> : ViewModel() {

    private val scope: CoroutineScope = getMoleculeScope(viewModelScope.coroutineContext)
    /**
     * With extraBufferCapacity 64, tryEmit can buffer up to 64 pending events. Past that it
     * returns false.
     */
    private val flow: MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 64)

    /**
     * 获取缓存的Model
     * 之后的重组可以保持状态
     */
    private var _model: Model? = null

    /**
     * Nothing runs until the first access from getModel. That access launches the composition, and
     * its handleEvents call is what subscribes to flow. NONE mode does no locking, so this expects
     * access from one thread.
     */
    private val models: StateFlow<Model> by lazy(mode = LazyThreadSafetyMode.NONE) {
        scope.launchMolecule(RecompositionMode.ContextClock) {
            handleEvents(flow)
        }
    }

    open fun onCreate() {}

    open fun onDestroy() {}

    /**
     * 事件
     */
    internal val events: MutableSharedFlow<Event> = MutableSharedFlow<Event>(extraBufferCapacity = 20)

    /**
     * 接收所有事件的函数
     *
     * @param event 触发重组的事件
     */
    fun take(event: Event) {
        // An event taken before handleEvents collects the flow waits for it instead of being
        // dropped.
        if (flow.subscriptionCount.value == 0) {
            viewModelScope.launch {
                // Suspends until handleEvents subscribes. The event is then taken again and now
                // passes the subscriber check.
                flow.subscriptionCount.first { it > 0 }
                take(event)
            }
            return
        }
        // The event reaches the flow only if the interceptor invokes this block.
        eventInterceptor(event) {
            // When the 64-event buffer is full, tryEmit returns false. Debug builds then throw;
            // other builds silently drop the event.
            if (!flow.tryEmit(event)) {
                if (AppEnv.isDebug()) {
                    error("Event buffer overflow.")
                }
            }
        }
    }

    /**
     * 以挂起方式发送事件，以防止 BufferOverflow
     */
    suspend fun takeEvent(event: Event) {
        // Suspends while the buffer is full instead of dropping the event. It skips both the
        // subscriber wait and eventInterceptor.
        flow.emit(event)
    }

    @Composable
    protected abstract fun handleEvents(flow: Flow<Event>): Model

    @Composable
    fun getModel(): Model {
        // After the first call, the same model object is returned and models is not collected
        // again.
        _model?.run {
            return this
        }

        // This first access starts the lazy composition and takes its current value.
        val state = models.collectAsState()
        _model = state.value
        return state.value
    }

    /* ====================   帮助函数 ↓ ==================== */

    fun runOnUiThread(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }

    fun showLoading(
        message: String = "",
        dialogMode: Boolean = false,
        cancelable: Boolean = false,
        hasShadow: Boolean = true,
    ) {
        // This is a no-op while _model is still null, that is, before getModel has run.
        _model?.loading?.run {
            showLoading.value = true
            this.message.value = message
            this.dialogMode.value = dialogMode
            this.cancelable.value = cancelable
            this.hasShadow.value = hasShadow
        }
    }

    fun loadingShowing() : Boolean {
        return _model?.loading?.showLoading?.value ?: false
    }

    fun hideLoading() {
        _model?.loading?.apply {
            showLoading.value = false
            this.message.value = ""
        }
    }

    fun showDialog(builder: KimiDialogOptions.Builder.() -> Unit) {
        val builderInstance = KimiDialogOptions.Builder()
        builder(builderInstance)
        showDialog(builderInstance.build())
    }

    fun showDialog(options: KimiDialogOptions) {
        _model?.dialog?.apply {
            // Any shown dialog is hidden first. The new options are set inside the block passed to
            // KimiThreads.main(100).
            showDialog.value = false
            KimiThreads.main(100) {
                dialogInfo.value = options.newBuilder()
                    .onDismiss {
                        options.onDismiss()
                        showDialog.value = false
                        dialogInfo.value = KimiDialogOptions()
                    }
                    .build()
                showDialog.value = true
            }
        }
    }

    fun showPermissionPopup(title: String, content: String) {
        _model?.permissionPopup?.run {
            showPopup.value = true
            this.title.value = title
            this.content.value = content
        }
    }

    fun hidePermissionPopup() {
        _model?.permissionPopup?.run {
            showPopup.value = false
        }
    }

    /* ====================   帮助函数 ↑ ==================== */

    /**
     * take(event: Event) 的拦截功能
     *
     * @param event 接收到的事件
     * @param block 如果可以正常执行逻辑，进行回调
     */
    open fun eventInterceptor(event: Event, block: () -> Unit) {
        // By default every event is let through.
        block()
    }
}
