/*
 * Drives an in-app subscription purchase from the UI side: launchSubscriptionFlow hands the
 * purchase to SubscriptionManager and reacts to each reported SubscriptionState by showing or
 * hiding loading, toasts and dialogs on the view model. While the payment is waiting and the user
 * leaves and then returns to the page, a lifecycle observer schedules a give-up-or-continue dialog
 * two seconds after resume, and that dialog's continue button restarts the whole flow. On
 * completion, checkSubscription polls the remote subscription through checkSubscriptionAsync until
 * the bought goods id shows up or the retries run out, then either closes the page or shows a
 * network error.
 */
package com.garnolio.kimichat.chat.ui.biz

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetSubscriptionResponse
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.PaymentType
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.SubscriptionState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_cancel_subscribe
import kimi.shared.generated.resources.biz_confirm_subscribe
import kimi.shared.generated.resources.biz_finish_subscribe
import kimi.shared.generated.resources.biz_payment_continue
import kimi.shared.generated.resources.biz_payment_give_up
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.feedback_exit_right_button
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callback sees every state before this function reacts to it; closePage is called only after
 * remote verification succeeds.
 */
fun launchSubscriptionFlow(
    viewModel: BaseViewModel<*>,
    lifecycleOwner: LifecycleOwner,
    paymentType: PaymentType = SubscriptionManager.getDefaultPaymentType(),
    goodsId: String,
    discountId: String,
    params: Map<String, Any?>,
    callback: ((state: SubscriptionState, message: String) -> Unit)? = null,
    closePage: () -> Unit,
) {
    // Each call gets its own pair, captured by the state lambda and the observer: the delayed
    // dialog job and the registered lifecycle observer.
    var waitingJob: Job? = null
    var lifecycleObserver: LifecycleObserver? = null
    // Clears both the observer and the pending dialog so that a later state cannot be followed by
    // a stale dialog; it does nothing when both are already null.
    fun cancelWaitingJob() {
        Log.d("SubscriptionManager") { "cancelWaitingJob" }
        lifecycleObserver?.let {
            lifecycleOwner.lifecycle.removeObserver(it)
            lifecycleObserver = null
        }
        waitingJob?.cancel()
        waitingJob = null
    }
    // The trailing lambda runs once for every state change the manager reports, with its tracking
    // params and message.
    SubscriptionManager.launchSubscriptionFlow(
        paymentType,
        goodsId,
        discountId,
        params,
    ) { trackParams, state, message ->
        callback?.invoke(state, message)
        Log.w("SubscriptionManager") {
            "launch $paymentType(${AppEnv.channel}) subscription flow -> state=$state(${state.code})"
        }
        BizTracker.recordSubscribingStep(
            state,
            goodsId,
            message,
            trackParams,
        )
        // Progress states (CHECKING, LAUNCHING) show loading; terminal check or failure states
        // hide it and toast the manager's message.
        when (state) {
            SubscriptionState.CHECKING -> {
                viewModel.showLoading()
            }

            SubscriptionState.CHECKED_SUBSCRIBED -> {
                viewModel.hideLoading()
                showToast(message)
            }

            SubscriptionState.CHECKED_REFUSED -> {
                viewModel.hideLoading()
                showToast(message)
            }

            SubscriptionState.CHECKED_FAILED -> {
                viewModel.hideLoading()
                showToast(message)
            }

            SubscriptionState.CREATED_FAILED -> {
                viewModel.hideLoading()
                showToast(message)
            }

            SubscriptionState.LAUNCHING -> {
                viewModel.showLoading()
            }

            SubscriptionState.LAUNCHED_WAITING -> {
                // Removing any earlier observer first means repeated waiting states leave only one
                // observer registered.
                cancelWaitingJob()
                val observer = object : LifecycleEventObserver {
                    // Set on pause or stop, so only a return after the page was really hidden
                    // counts; addObserver on an already resumed owner replays ON_RESUME at once,
                    // and this flag makes that replay a no-op.
                    var isHidden = false
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        Log.d("SubscriptionManager") { "onStateChanged($event)" }
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                if (isHidden) {
                                    waitingJob?.cancel()
                                    // The 2000 ms wait gives the payment result time to arrive; a
                                    // receipted, completed, canceled or failed state in that
                                    // window calls cancelWaitingJob, and the dialog never shows.
                                    waitingJob = viewModel.viewModelScope.launch {
                                        delay(2000)
                                        showConfirmDialog(
                                            viewModel,
                                            goodsId,
                                            trackParams,
                                            lifecycleOwner,
                                            paymentType,
                                            discountId,
                                            params,
                                            callback,
                                            closePage,
                                        )
                                        waitingJob = null
                                    }
                                    // The observer unregisters itself after the first real return,
                                    // so one waiting state schedules at most one dialog.
                                    lifecycleOwner.lifecycle.removeObserver(this)
                                    lifecycleObserver = null
                                }
                            }

                            Lifecycle.Event.ON_PAUSE,
                            Lifecycle.Event.ON_STOP,
                            -> {
                                isHidden = true
                            }

                            // Unregistering on destroy keeps the observer from outliving the
                            // owner.
                            Lifecycle.Event.ON_DESTROY -> {
                                lifecycleOwner.lifecycle.removeObserver(this)
                                lifecycleObserver = null
                            }

                            else -> {}
                        }
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                lifecycleObserver = observer
            }

            // After a receipt the confirm text stays on screen until the completed state starts
            // verification.
            SubscriptionState.LAUNCHED_RECEIPTED -> {
                cancelWaitingJob()
                viewModel.hideDialog()
                viewModel.showLoading(getStringResource(Res.string.biz_confirm_subscribe))
            }

            // Loading stays visible here; checkSubscription hides it once polling ends.
            SubscriptionState.LAUNCHED_COMPLETED -> {
                BizTracker.paymentSuccess(trackParams)
                cancelWaitingJob()
                viewModel.hideDialog()
                viewModel.showLoading(getStringResource(Res.string.biz_confirm_subscribe))
                checkSubscription(
                    goodsId,
                    trackParams,
                    viewModel,
                    closePage,
                )
            }

            // A cancel from the payment side asks the user whether to give up or continue instead
            // of ending silently.
            SubscriptionState.LAUNCHED_CANCELED -> {
                cancelWaitingJob()
                showConfirmDialog(
                    viewModel,
                    goodsId,
                    trackParams,
                    lifecycleOwner,
                    paymentType,
                    discountId,
                    params,
                    callback,
                    closePage,
                )
            }

            SubscriptionState.LAUNCHED_FAILED -> {
                cancelWaitingJob()
                viewModel.hideLoading()
                showToast(message)
            }

            else -> {}
        }
    }
}

/**
 * Makes retryCount + 1 attempts. With the defaults 5 and 2000 ms that is 6 fetches and up to about
 * 12 s of waiting, because the delay also runs after the last failed attempt. A null response
 * counts as a failed attempt.
 */
suspend fun checkSubscriptionAsync(
    goodsId: String = "",
    retryCount: Int = 5,
    delay: Long = 2000,
    trackParams: Map<String, Any?> = emptyMap(),
    check: (GetSubscriptionResponse) -> Boolean,
): Boolean {
    // Runs on the main dispatcher; return@withContext leaves the repeat loop at the first response
    // that passes check.
    return withContext(Dispatchers.Main) {
        repeat(retryCount + 1) { index ->
            BizTracker.recordSubscribingStep(
                SubscriptionState.VERIFYING,
                goodsId,
                "loop-$index",
                trackParams,
            )
            val response = SubscriptionManager.fetchRemoteConfigAsync("verifying")
            if (response != null) {
                if (check(response)) {
                    return@withContext true
                }
            }
            delay(delay)
        }
        false
    }
}

/**
 * Hides loading first so the dialog is not covered. Dismissing without a button and the left
 * button both record a cancel, refresh the remote config and toast; the right button restarts
 * launchSubscriptionFlow with the same arguments, which gives it a new job and observer pair.
 */
private fun showConfirmDialog(
    model: BaseViewModel<*>,
    goodsId: String,
    trackParams: Map<String, Any?>,
    owner: LifecycleOwner,
    type: PaymentType,
    discountId: String,
    params: Map<String, Any?>,
    callback: ((state: SubscriptionState, message: String) -> Unit)?,
    closePage: () -> Unit,
) {
    Log.d("SubscriptionManager") { "showConfirmDialog" }
    model.hideLoading()
    model.showDialog {
        // 点击外部不消失对话框
        dismissOnClickOutside(false)
        // 自定义对话框标题
        title(getStringResource(Res.string.biz_payment_give_up))
        onDismissWithoutButtonClick {
            BizTracker.recordSubscribingStep(
                "cancel_dialog",
                goodsId,
                trackParams = trackParams,
            )
            SubscriptionManager.fetchRemoteConfig("cancel_dialog")
            showToast(Res.string.biz_cancel_subscribe)
        }
        leftButton(getStringResource(Res.string.feedback_exit_right_button)) {
            BizTracker.recordSubscribingStep(
                "cancel_btn",
                goodsId,
                trackParams = trackParams,
            )
            SubscriptionManager.fetchRemoteConfig("cancel_btn")
            showToast(Res.string.biz_cancel_subscribe)
        }
        rightButton(getStringResource(Res.string.biz_payment_continue)) {
            BizTracker.recordSubscribingStep(
                "relaunch",
                goodsId,
                trackParams = trackParams,
            )
            launchSubscriptionFlow(
                model,
                owner,
                type,
                goodsId,
                discountId,
                params,
                callback,
                closePage,
            )
        }
    }
}

private fun checkSubscription(
    goodsId: String,
    trackParams: Map<String, Any?>,
    model: BaseViewModel<*>,
    closePage: () -> Unit,
) {
    Log.d("SubscriptionManager") { "checkSubscription" }
    BizTracker.recordSubscribingStep(
        "check_launched_result",
        goodsId,
        trackParams = trackParams,
    )
    model.viewModelScope.launch {
        // Success means the remote subscription's goods id equals the purchased goodsId; the job
        // runs in viewModelScope, so it stops with the view model.
        val result = checkSubscriptionAsync(goodsId, trackParams = trackParams) {
            it.subscription.goods.id == goodsId
        }
        // Loading and dialog are hidden on both outcomes before the result is shown.
        model.hideLoading()
        model.hideDialog()
        if (result) {
            model.showPageToast(
                getStringResource(Res.string.biz_finish_subscribe),
                Res.drawable.check,
            )
            BizTracker.recordSubscribingStep(
                SubscriptionState.VERIFIED_SUCCESS,
                goodsId,
                trackParams = trackParams,
            )
            closePage()
        } else {
            showToast(getStringResource(Res.string.network_error_1))
            BizTracker.recordSubscribingStep(
                SubscriptionState.VERIFIED_TIMEOUT,
                goodsId,
                trackParams = trackParams,
            )
        }
    }
}
