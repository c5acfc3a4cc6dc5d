/*
 * Base view model that turns events into a UI model and drives shared UI state such as loading,
 * toast, dialog and permission popup. Events from take pass through eventInterceptor into a shared
 * flow buffered to 64, and a collector hands each one to doHandleEvents. That collector starts
 * only when the lazy model flow is first read, and the model comes from provideModel: on Harmony
 * it is wrapped once in a MutableStateFlow, elsewhere it is the output of a Molecule composition.
 * The UI helpers change fields on the model returned by getUIModel, and navigation requests go
 * through one route flow shared by every instance.
 */
package com.garnolio.kimichat.base

import androidx.annotation.CallSuper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.launchMolecule
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.clearable.IClearable
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.getMoleculeScope
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.DrawableResource

abstract class BaseViewModel<Model: BaseModel> : ViewModel(), IClearable {
    /**
     * Built from kimiViewModelScope's context, so it uses the Harmony exception handler when one
     * applies.
     */
    protected val moleculeScope: CoroutineScope = getMoleculeScope(kimiViewModelScope.coroutineContext)

    private val flow = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    /**
     * Created on the first read, without synchronization. Reading it is what starts the event
     * collector, so take can't deliver events before then.
     */
    private val models: StateFlow<Model> by lazy(LazyThreadSafetyMode.NONE) {
        if (isHarmony()) {
            kimiViewModelScope.launch {
                flow.collect { doHandleEvents(it) }
            }
            val model = provideModel()
            Log.e("BaseViewModel") { "model: $model" }
            MutableStateFlow(model)
        } else {
            // Molecule reruns handleEvents and publishes each return value as the flow's new
            // value.
            moleculeScope.launchMolecule(mode = RecompositionMode.ContextClock) {
                handleEvents(flow)
            }
        }
    }

    @Composable
    private fun handleEvents(flow: Flow<Event>): Model {
        // The Unit key starts the collector once for the life of the composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            flow.collect{ doHandleEvents(it) }
        }
        return provideModel()
    }

    /**
     * Cache filled by the collect methods. Once it is set, both collect methods and getUIModel
     * return this same object.
     */
    var _model: Model? = null
    abstract fun provideModel(): Model

    private var _viewModelScopeWithExceptionHandler: CoroutineScope? = null

    val kimiViewModelScope: CoroutineScope
        get() {
            if (isHarmony()) {
                if (_viewModelScopeWithExceptionHandler == null) {
                    // Adds a handler that logs the stack trace and then rethrows. The scope is
                    // cached so the same one is handed out each time.
                    _viewModelScopeWithExceptionHandler = viewModelScope + CoroutineExceptionHandler { _, throwable ->
                        Log.e("kimiViewModelScope") { "CoroutineExceptionHandler ${throwable.stackTraceToString()}" }
                        throw throwable
                    }
                }
                return _viewModelScopeWithExceptionHandler!!
            } else
                return viewModelScope
        }

    @Composable
    open fun collectAndroidModel(): Model {
        // Later calls return the cached object without collectAsState, so updates come from the
        // helpers changing its fields, not from new values on the flow.
        if (_model != null) {
            return _model!!
        }
        val model by models.collectAsState()
        _model = model
        return model
    }

    // ohos 上不经 collectAsState，直接取值
    fun collectOhosModel(): Model {
        if (_model != null) {
            return _model!!
        }
        // Reading value here also triggers the lazy setup of models if it hasn't run yet.
        val model = models.value
        _model = model
        return _model!!
    }

    open fun getUIModel(): BaseModel {
        // Falls back to the flow's current value, which creates the model flow on first use.
        return _model ?: models.value
    }

    companion object {
        /**
         * It has no replay or buffer. An emit with no subscriber is lost, and with subscribers it
         * suspends until each one takes it.
         */
        private val _routeState = MutableSharedFlow<NavigateRoute<Any?>>()

        /**
         * 可监听路由改变
         */
        val routeState: SharedFlow<NavigateRoute<Any?>> = _routeState
    }
    fun <T> routeScreen(route: T, from: String = "", needLogin: Boolean = false) {
        kimiViewModelScope.launch {
            _routeState.emit(NavigateRoute(route, from, needLogin))
        }
    }

    @CallSuper
    open fun take(event: Event) {
        // An event taken before the collector subscribes waits for it instead of being dropped.
        if (flow.subscriptionCount.value == 0) {
            kimiViewModelScope.launch {
                // Suspends until the collector subscribes, which happens when models is first
                // read.
                flow.subscriptionCount.first { it > 0 }
                emitEvent(event)
            }
        } else {
            emitEvent(event)
        }
    }

    private fun emitEvent(event: Event) {
        eventInterceptor(event) {
            // tryEmit never suspends. It fails once 64 events are waiting for the collector, and
            // then the event is dropped, throwing only in debug builds.
            val emitted = flow.tryEmit(event)
            if (!emitted && AppEnv.isDebug) {
                throw IllegalStateException("Event buffer overflow.")
            }
        }
    }

    /**
     * Overrides can drop an event by not calling block, or do extra work around it.
     */
    open fun eventInterceptor(event: Event, block: () -> Unit) {
        block()
    }

    open suspend fun doHandleEvents(event: Event) {
    }

    fun showLoading(message: String = "", dialogMode: Boolean = false, cancelable : Boolean = false, hasShadow : Boolean = true) {
        getUIModel().loading.also {
            it.showLoading = true
            it.message = message
            it.dialogMode = dialogMode
            it.cancelable = cancelable
            it.hasShadow = hasShadow
        }
    }


    val events : MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 20)
    private var toastJob: Job? = null
    fun showPageToast(msg: String, img: DrawableResource? = null, duration: ToastDuration = ToastDuration.Short) {
        // Cancels the previous timer so it can't clear a newer toast early.
        toastJob?.cancel()
        getUIModel().toast.also {
            it.showToast = true
            it.message = msg
            it.image = img
            // A fresh timestamp tells two toasts with the same text apart.
            it.uniqueId = getTimeMillis()
            it.toastDuration = duration
        }

        toastJob = moleculeScope.launch {
            // For example, ToastDuration.Long waits 3500 ms and then clears the toast, and Custom
            // uses its own duration value.
            var delayTime = 2000L
            when(duration) {
                is ToastDuration.Short -> delayTime = 2000
                is ToastDuration.Long -> delayTime = 3500
                is ToastDuration.Custom -> delayTime = duration.duration
            }
            delay(delayTime)
            getUIModel().toast.also {
                it.clear()
            }
        }
    }

    fun loadingShowing(): Boolean {
        return getUIModel().loading.showLoading
    }

    fun hideLoading() {
        getUIModel().loading.also {
            // Only showLoading and message are reset. dialogMode, cancelable and hasShadow keep
            // their last values.
            it.showLoading = false
            it.message = ""
        }
    }

    fun showDialog(options: KimiDialogOptions.Builder.() -> Unit) {
        val builder = KimiDialogOptions.Builder()
        options(builder)
        showDialog(builder.build())
    }

    /**
     * 在 dismiss 后会自动隐藏 popup
     */
    fun showDialog(options: KimiDialogOptions) {
        val uiModel = getUIModel()
        Log.d("BaseViewModel") { "showDialog here for audio record" }
        // 先置为 false，延迟后再赋新值并显示
        uiModel.dialog.showDialog = false
        // After 100 ms on the main thread, onDismiss is wrapped so the caller's callback runs
        // first, then the dialog hides and its options reset to defaults.
        KimiThreads.main(delay = 100L) {
            uiModel.dialog.dialogOption = options.newBuilder().onDismiss {
                options.onDismiss.invoke()
                Log.d("BaseViewModel") { "showDialog here for audio record after"  }
                uiModel.dialog.showDialog = false
                uiModel.dialog.dialogOption = KimiDialogOptions()
            }.build()
            Log.d("BaseViewModel") { "showDialog here for audio record true" }
            uiModel.dialog.showDialog = true
        }
    }

    fun showPermissionPopup(title: String, content: String) {
        getUIModel().permissionPopup.also {
            it.showPopup = true
            it.title = title
            it.content = content
        }
    }

    fun hidePermissionPopup() {
        getUIModel().permissionPopup.showPopup = false
    }

    override fun onCleared() {
        super.onCleared()
        // Null unless the Harmony getter created it.
        _viewModelScopeWithExceptionHandler?.cancel()
    }
}
