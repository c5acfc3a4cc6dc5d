/*
 * A base ViewModel that turns UI events into a Model object the UI reads. Events go in through
 * take, wait if no collector exists yet, pass eventInterceptor and enter a buffered shared flow. A
 * collector, started when the model state is first built, hands each event to the handler
 * registered for its class. Off Harmony the model comes from a Molecule composition of
 * handleEvents; on Harmony it is a fixed state flow holding one provideModel result. Helper
 * methods change the model's loading, dialog and permission popup state in place, and the toast
 * lives in the shared KimiDataCenter.
 */
package com.garnolio.kimichat.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.launchMolecule
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiToolDialogOptions
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.coroutine.KimiThreads
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getMoleculeScope
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.model.MainPages
import io.ktor.util.date.getTimeMillis
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.DrawableResource

abstract class BaseViewModel<Model> : ViewModel(), IClearable where Model : BaseModel {

    companion object {
        /**
         * Shared by every instance. With no replay or buffer, a route emitted while nothing
         * collects is dropped, and emit suspends until current collectors take it.
         */
        val navigateFlow: MutableSharedFlow<MainPages.BaseRoute> = MutableSharedFlow()
    }

    /**
     * Built once on first Harmony access to kimiViewModelScope and cancelled in onCleared.
     */
    private var _viewModelScopeWithExceptionHandler: CoroutineScope? = null
    protected val moleculeScope: CoroutineScope = getMoleculeScope(kimiViewModelScope.coroutineContext)
    /**
     * Keyed by event class. It holds registered handlers and also caches the fallback chosen by
     * dispatchEvent for unregistered subclasses.
     */
    private val registeredEventHandlers = mutableEfficientMap<KClass<*>, suspend (Event) -> Unit>()

    /**
     * No replay and 64 extra slots, so doEmit's tryEmit fails only when 64 events are waiting on a
     * slow collector.
     */
    internal val flow: MutableSharedFlow<Event> = MutableSharedFlow(
        extraBufferCapacity = 64
    )

    /**
     * Once set by a collect method, later reads return this same model and skip models entirely.
     */
    var _model: Model? = null

    /**
     * Not synchronized, so first access must come from one thread. Events are registered before
     * the collector starts so that no event reaches an empty map.
     */
    private val models: StateFlow<Model> by lazy(LazyThreadSafetyMode.NONE) {
        ensureRegisteredAllEvents()
        // On Harmony nothing recomposes, so the single model object must hold mutable state
        // itself; Molecule instead emits each recomposed handleEvents result.
        if (isHarmony()) {
            kimiViewModelScope.launch {
                flow.collect { dispatchEvent(it) }
            }
            MutableStateFlow(provideModel())
        } else {
            moleculeScope.launchMolecule(mode = RecompositionMode.ContextClock) { handleEvents(flow) }
        }
    }

    val events: MutableSharedFlow<Event> = MutableSharedFlow(
        extraBufferCapacity = 20,
    )

    /**
     * On Harmony an empty CoroutineExceptionHandler is added, so uncaught failures in coroutines
     * launched here are swallowed.
     */
    val kimiViewModelScope: CoroutineScope get() = if (isHarmony()) {
        _viewModelScopeWithExceptionHandler
            ?: (viewModelScope + CoroutineExceptionHandler { _, _ -> }).apply { _viewModelScopeWithExceptionHandler = this }
    } else {
        this.viewModelScope
    }

    override fun onCleared() {
        super.onCleared()
        _viewModelScopeWithExceptionHandler?.cancel()
    }

    /**
     * Override this to call register for each event. ensureRegisteredAllEvents runs it once per
     * instance.
     */
    open fun registerAllEvents() {
    }

    open fun <T : Event> register(
        eventClass: KClass<T>,
        handler: suspend (T) -> Unit
    ) {
        // put returns the handler it replaced, so a duplicate still overwrites the old one. It
        // then shows a toast in test builds and throws IllegalArgumentException in debug builds.
        if (registeredEventHandlers.put(eventClass, { event -> handler(event as T) }) != null) {
            val errorMessage = "事件 $eventClass 已注册至当前 ViewModel($this)，请勿重复注册"
            if (AppEnv.isTest()) {
                showToast(errorMessage, duration = ToastDuration.Long)
            }
            require(!AppEnv.isDebug()) { errorMessage }
        }
    }

    /**
     * Keys on the reified type, e.g. register<MyEvent> { } stores MyEvent::class.
     */
    inline fun <reified T : Event> register(
        noinline handler: suspend (T) -> Unit
    ) {
        register(T::class, handler)
    }

    @Composable
    private fun handleEvents(flow: Flow<Event>): Model {
        // Keyed on Unit, so the collector starts once for the composition's life while
        // provideModel runs on every recomposition.
        LaunchedEffect(Unit) {
            flow.collect { dispatchEvent(it) }
        }
        return provideModel()
    }

    /**
     * The exact class is looked up first. On a miss, the first registered class the event is an
     * instance of is used, in map order, else missingHandler, which acts only in test builds. The
     * choice is cached under the exact class; e.g. with only Base registered, the first Sub event
     * scans and stores Sub→Base, and later Sub events skip the scan.
     */
    protected open suspend fun dispatchEvent(event: Event) {
        ensureRegisteredAllEvents()
        Log.d("BaseViewModel", msg = { "dispatchEvent: ${event.name}" })
        val eventClass = event::class
        val handler = registeredEventHandlers[eventClass] ?: run {
            val missingHandler: suspend (Event) -> Unit = { event: Event ->
                if (AppEnv.isTest()) {
                    val errorMessage = "事件 ${event.name} 没有被当前 ViewModel($this) 注册"
                    showToast(errorMessage, duration = ToastDuration.Long)
                    require(!AppEnv.isDebug()) { errorMessage }
                }
            }
            var superClassHandler: (suspend (Event) -> Unit)? = null
            for ((registeredEventKClass, registeredHandler) in registeredEventHandlers) {
                if (registeredEventKClass.isInstance(event)) {
                    if (AppEnv.isDebug()) {
                        val warn = "事件 ${event.name} 未注册到当前 ViewModel($this)，降级至基类(${registeredEventKClass})"
                    }
                    superClassHandler = registeredHandler
                    break
                }
            }
            (superClassHandler ?: missingHandler).also { registeredEventHandlers[eventClass] = it }
        }
        handler(event)
    }


    @Composable
    open fun collectAndroidModel(): Model {
        // Order is the cached model, then an override's collectedModel, then models; reading
        // models the first time registers events and starts the collector.
        return _model ?: (collectedModel() ?: models.collectAsState().value).also { _model = it }
    }

    fun collectOhosModel(): Model {
        return _model ?: (collectedModel() ?: models.value).also { _model = it }
    }

    /**
     * Override to supply a model from elsewhere, which bypasses models and its event collector.
     */
    protected open fun collectedModel(): Model? = null

    abstract fun provideModel(): Model

    /******************************************************************************
     * UI Model
     ******************************************************************************/
    open fun getUIModel(): BaseModel = _model ?: collectedModel() ?: models.value

    /**
     * Goes through the companion flow, so whatever collects navigateFlow performs navigation for
     * every ViewModel.
     */
    open suspend fun navigate(route: MainPages.BaseRoute) {
        navigateFlow.emit(route)
    }
    @Suppress("LocalVariableName")
    private val registeredAllEvents by lazy {
        Log.d("BaseViewModel", msg = { "registerAllEvents to $this" })
        registerAllEvents()
    }

    fun ensureRegisteredAllEvents() {
        registeredAllEvents
    }

    /**
     * On Harmony the first event forces model creation, which starts the collector, then emits in
     * a coroutine. Elsewhere an event taken before any subscriber waits in a coroutine until
     * subscriptionCount is above zero, so early events are not lost.
     */
    open fun take(event: Event) {
        ensureRegisteredAllEvents()
        if (isHarmony() && _model == null) {
            collectOhosModel()
            viewModelScope.launch {
                doEmit(event)
            }
            return
        } else if (flow.subscriptionCount.value == 0) {
            kimiViewModelScope.launch {
                flow.subscriptionCount.first { it > 0 }
                doEmit(event)
            }
        } else {
            doEmit(event)
        }
    }

    /**
     * Fields are set in place on the model's loading object rather than replacing it, so the UI
     * sees them only if that object is observable.
     */
    fun showLoading(message: String = "", dialogMode: Boolean = false, cancelable: Boolean = false, hasShadow: Boolean = true) {
        getUIModel().loading.apply {
            showLoading = true
            this.message = message
            this.dialogMode = dialogMode
            this.cancelable = cancelable
            this.hasShadow = hasShadow
        }
    }

    fun showPageToast(message: String, image: DrawableResource? = null, duration: ToastDuration = ToastDuration.Short) {
        // Cancelling the previous job means a new toast replaces the old one, and the old timer
        // cannot clear the new toast.
        mainScope.launch(Dispatchers.Main) {
            val dataCenter = KimiDataCenter
            dataCenter.toastJob?.cancel()
            dataCenter.toastJob = launch {
                dataCenter.toast = BaseModel.ToastInfo().apply {
                    this.message = message
                    this.image = image
                    // The timestamp lets the UI tell apart two toasts with the same message.
                    this.uniqueId = getTimeMillis()
                    this.toastDuration = duration
                }
                // Custom uses its own value in ms, Long gives 3500 ms and others 2000 ms; e.g.
                // Long shows the toast, waits 3500 ms, then clears it.
                val durationMs = when {
                    duration is ToastDuration.Custom -> duration.duration.toLong()
                    duration == ToastDuration.Long -> 3500L
                    else -> 2000L
                }
                delay(durationMs)
                dataCenter.toast = null
            }
        }
    }

    fun loadingShowing(): Boolean = getUIModel().loading.showLoading

    fun hideLoading() {
        getUIModel().loading.apply {
            showLoading = false
            message = ""
        }
    }

    fun showDialog(builder: (KimiDialogOptions.Builder).() -> Unit) {
        showDialog(KimiDialogOptions.Builder().apply(builder).build())
    }

    fun showDialog(options: KimiDialogOptions) {
        getUIModel().dialog.apply {
            Log.d("BaseViewModel", msg = { "showDialog here for audio record" })
            // Hiding first, then showing inside the KimiThreads.main block, makes the UI see a
            // change even when a dialog is already open.
            showDialog = false
            KimiThreads.main(100) {
                // The wrapped onDismiss runs the caller's callback and then resets the dialog
                // state, so dismissing always clears the options.
                dialogOption = options.newBuilder().onDismiss {
                    options.onDismiss()
                    Log.d("BaseViewModel", msg = { "showDialog here for audio record" +" after"})
                    showDialog = false
                    dialogOption = KimiDialogOptions()
                }.build()
                Log.d("BaseViewModel", msg = { "showDialog here for audio record" + " true"})
                showDialog = true
            }
        }
    }

    fun showToolDialog(options: KimiToolDialogOptions) {
        getUIModel().dialog.apply {
            // Both flag changes happen in one call, unlike showDialog, so an observer may only see
            // the final true.
            showDialog = false
            dialogOption = options
            showDialog = true
        }
    }

    fun hideDialog() {
        getUIModel().dialog.apply {
            showDialog = false
            // Options are reset to defaults so a stale callback is not kept after hiding.
            dialogOption = KimiDialogOptions()
        }
    }

    fun showPermissionPopup(title: String, content: String) {
        getUIModel().permissionPopup.apply {
            showPopup = true
            this.title = title
            this.content = content
        }
    }

    fun hidePermissionPopup() {
        getUIModel().permissionPopup.apply {
            showPopup = false
        }
    }

    /**
     * Overrides may drop, defer or wrap events; an event reaches the flow only if doOnNext is
     * called.
     */
    open fun eventInterceptor(event: Event, doOnNext: () -> Unit) {
        doOnNext()
    }

    private fun doEmit(event: Event) {
        eventInterceptor(event) {
            // When the buffer is full, debug builds throw IllegalStateException and other builds
            // drop the event silently.
            if (!flow.tryEmit(event)) {
                if (AppEnv.isDebug()) {
                    error("Event buffer overflow.")
                }
            }
        }
    }
}
