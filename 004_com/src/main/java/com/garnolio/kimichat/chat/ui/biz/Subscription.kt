/*
 * Runs a subscription purchase for a view model by starting SubscriptionManager's flow and turning
 * each state it reports into loading, toast or dialog UI, tracking and a call to the optional
 * listener. While the payment screen is open, a lifecycle observer on the owner waits for the user
 * to come back and then offers a give-up dialog. The dialog's continue button restarts the whole
 * flow with the same arguments. After a completed payment, checkSubscription polls the server
 * through checkSubscriptionAsync until the purchased goods id shows up, then closes the page or
 * shows a network error. The waitingObserver and waitingJob pair is shared by all callbacks of one
 * launch and is cleared by cancelWaitingJob before any new wait and in every later launched state.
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
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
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

// 具体的订阅流程入口
fun BaseViewModel<*>.launchSubscriptionFlow(
    owner: LifecycleOwner,
    type: PaymentType = SubscriptionManager.defaultPaymentType,
    goodsId: String,
    source: String,
    trackParams: Map<String, Any>,
    stateListener: ((SubscriptionState, String) -> Unit)? = null,
    closePage: () -> Unit
) {
    // These two vars are captured by the state callback and by the observer, so they are shared
    // across every callback of one launch; each call to launchSubscriptionFlow, a relaunch from
    // the dialog included, gets its own pair.
    var waitingObserver: LifecycleObserver? = null
    var waitingJob: Job? = null
    // Removes the observer before cancelling the job so that no later resume can schedule another
    // dialog; it does nothing when both are already null.
    fun cancelWaitingJob() {
        Log.d(TAG) { "cancelWaitingJob" }
        waitingObserver?.let {
            owner.lifecycle.removeObserver(it)
            waitingObserver = null
        }
        waitingJob?.cancel()
        waitingJob = null
    }

    // The callback gets tracking params from the manager, the state and an optional message; a
    // null message becomes an empty string, so listeners and toasts always receive non-null text.
    SubscriptionManager.launchSubscriptionFlow(type, goodsId, source, trackParams) { params, state, message ->
        val description = message.orEmpty()
        stateListener?.invoke(state,description)
        Log.w(TAG) { "launch $type(${AppEnv.channel}) subscription flow -> state=$state(${state.code})" }
        BizTracker.recordSubscribingStep(state, goodsId, description, params)
        // States not listed here fall into the empty else branch and are only logged, tracked and
        // passed to the listener.
        when (state) {
            SubscriptionState.CHECKING -> {
                showLoading()
            }

            SubscriptionState.CHECKED_FAILED -> {
                hideLoading()
                showToast(description)
            }

            SubscriptionState.CHECKED_SUBSCRIBED -> {
                hideLoading()
                showToast(description)
            }

            SubscriptionState.CHECKED_REFUSED -> {
                hideLoading()
                showToast(description)
            }

            SubscriptionState.CREATED_FAILED -> {
                hideLoading()
                showToast(description)
            }

            SubscriptionState.LAUNCHING -> {
                showLoading()
            }

            // Clearing any earlier observer and job first keeps at most one waiting observer
            // registered on the owner.
            SubscriptionState.LAUNCHED_WAITING -> {
                cancelWaitingJob()
                val observer = object : LifecycleEventObserver {
                    // Adding an observer to an owner that is already resumed replays ON_RESUME at
                    // once; this flag makes that first resume be ignored until a pause or stop has
                    // been seen.
                    var isHidden = false
                    override fun onStateChanged(lifecycleSource: LifecycleOwner, event: Lifecycle.Event) {
                        Log.d(TAG) { "onStateChanged($event)" }
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                if (isHidden) {
                                    // Cancels a job still pending from an earlier resume before a
                                    // new one is scheduled.
                                    waitingJob?.cancel()
                                    // A resume after a pause or stop is taken as the user coming
                                    // back from the payment screen; the 2 s delay gives the payment
                                    // result time to arrive and cancel this job before the give-up
                                    // dialog is shown.
                                    waitingJob = viewModelScope.launch {
                                        delay(2000)
                                        showConfirmDialog(
                                            goodsId,
                                            params,
                                            owner,
                                            type,
                                            source,
                                            trackParams,
                                            stateListener,
                                            closePage
                                        )
                                        // Drops the reference once the dialog has been shown, so a
                                        // later cancelWaitingJob finds nothing to cancel.
                                        waitingJob = null
                                    }
                                    // The observer removes itself after the first return, so it
                                    // fires at most once per launch.
                                    owner.lifecycle.removeObserver(this)
                                    waitingObserver = null
                                }
                            }

                            Lifecycle.Event.ON_PAUSE,
                            Lifecycle.Event.ON_STOP,
                            -> {
                                // Either event marks the owner as left, so the next ON_RESUME
                                // counts as a return from payment.
                                isHidden = true
                            }

                            // Unregistering on destroy keeps the observer from holding the owner
                            // after it is gone.
                            Lifecycle.Event.ON_DESTROY -> {
                                owner.lifecycle.removeObserver(this)
                                waitingObserver = null
                            }

                            else -> {}
                        }
                    }
                }
                // Stored before registering so that cancelWaitingJob can remove it even if the
                // owner's replayed events arrive during addObserver.
                waitingObserver = observer
                owner.lifecycle.addObserver(observer)
            }

            // An explicit cancel shows the give-up dialog at once, without the 2 s wait used on
            // resume.
            SubscriptionState.LAUNCHED_CANCELED -> {
                cancelWaitingJob()
                showConfirmDialog(
                    goodsId,
                    params,
                    owner,
                    type,
                    source,
                    trackParams,
                    stateListener,
                    closePage
                )
            }

            // A receipt only switches the loading text to the confirming message; polling starts
            // only on LAUNCHED_COMPLETED.
            SubscriptionState.LAUNCHED_RECEIPTED -> {
                cancelWaitingJob()
                hideDialog()
                showLoading(getStringResource(Res.string.biz_confirm_subscribe))
            }

            SubscriptionState.LAUNCHED_COMPLETED -> {
                // 交易成功,进行服务端确认
                BizTracker.paymentSuccess(params)
                cancelWaitingJob()
                hideDialog()
                showLoading(getStringResource(Res.string.biz_confirm_subscribe))
                // Polling runs in viewModelScope, so it continues after this callback returns and
                // stops if the view model is cleared.
                checkSubscription(goodsId, params, closePage)
            }

            SubscriptionState.LAUNCHED_FAILED -> {
                cancelWaitingJob()
                hideLoading()
                showToast(description)
            }

            else -> {}
        }
    }
}

/**
 * Fetches the remote subscription on the main dispatcher and returns true as soon as a non-null
 * response passes check. The range 0..retryCount is inclusive, so the defaults give 6 attempts
 * with a 2000 ms wait after each failure, about 12 s of waiting before false. A negative
 * retryCount makes the range empty and returns false without any fetch.
 */
suspend fun checkSubscriptionAsync(
    goodsId: String = "",
    retryCount: Int = 5,
    delay: Long = 2000,
    trackParams: Map<String, Any> = emptyMap(),
    check: (GetSubscriptionResponse) -> Boolean
) = withContext(Dispatchers.Main) {
    for (index in 0..retryCount) {
        // Each attempt is tracked with its index, for example loop-0 through loop-5 with the
        // default count.
        BizTracker.recordSubscribingStep(
            SubscriptionState.VERIFYING,
            goodsId,
            "loop-$index",
            trackParams
        )
        val response = SubscriptionManager.fetchRemoteConfigAsync("verifying")
        if (response != null && check(response)) {
            return@withContext true
        }
        // The wait also follows the last failed attempt, just before false is returned.
        delay(delay)
    }
    return@withContext false
}

/**
 * Shows a give-up dialog that a tap outside cannot dismiss. Closing it without a button and
 * pressing the left button both record a cancel, refresh the remote config and toast the cancel
 * message. The right button starts a new flow with the original arguments, which gets its own
 * waiting observer and job.
 */
private fun BaseViewModel<*>.showConfirmDialog(
    goodsId: String,
    params: Map<String, Any>,
    owner: LifecycleOwner,
    type: PaymentType,
    source: String,
    trackParams: Map<String, Any>,
    stateListener: ((SubscriptionState, String) -> Unit)? = null,
    closePage: () -> Unit
) {
    Log.d(TAG) { "showConfirmDialog" }
    hideLoading()
    showDialog {
        dismissOnClickOutside(false)
        title(getStringResource(Res.string.biz_payment_give_up))

        onDismissWithoutButtonClick {
            BizTracker.recordSubscribingStep("cancel_dialog", goodsId, params = params)
            SubscriptionManager.fetchRemoteConfig("cancel_dialog")
            showToast(Res.string.biz_cancel_subscribe)
        }
        leftButton(getStringResource(Res.string.feedback_exit_right_button)) {
            BizTracker.recordSubscribingStep("cancel_btn", goodsId, params = params)
            SubscriptionManager.fetchRemoteConfig("cancel_btn")
            showToast(Res.string.biz_cancel_subscribe)
        }
        rightButton(getStringResource(Res.string.biz_payment_continue)) {
            BizTracker.recordSubscribingStep("relaunch", goodsId, params = params)
            // The label makes the relaunch use the view model as its receiver instead of the
            // receiver that the dialog builder lambda provides.
            this@showConfirmDialog.launchSubscriptionFlow(
                owner,
                type,
                goodsId,
                source,
                trackParams,
                stateListener,
                closePage
            )
        }
    }
}

/**
 * Confirms a completed payment by polling until the server reports a subscription whose goods id
 * equals the purchased goodsId.
 */
private fun BaseViewModel<*>.checkSubscription(
    goodsId: String,
    trackParams: Map<String, Any>,
    closePage: () -> Unit
) {
    Log.d(TAG) { "checkSubscription" }
    BizTracker.recordSubscribingStep("check_launched_result", goodsId, params = trackParams)
    viewModelScope.launch {
        // 交易成功，轮询服务端确认订阅状态
        val success = checkSubscriptionAsync(goodsId, trackParams = trackParams) {
            it.subscription.goods.id == goodsId
        }
        // Loading and dialog are hidden in both outcomes; only success calls closePage, so after a
        // timeout the user stays on the page with an error toast.
        hideLoading()
        hideDialog()
        if (success) {
            showPageToast(
                getStringResource(Res.string.biz_finish_subscribe),
                image = Res.drawable.check
            )
            BizTracker.recordSubscribingStep(
                SubscriptionState.VERIFIED_SUCCESS,
                goodsId,
                params = trackParams
            )
            closePage()
        } else {
            showToast(getStringResource(Res.string.network_error_1))
            BizTracker.recordSubscribingStep(
                SubscriptionState.VERIFIED_TIMEOUT,
                goodsId,
                params = trackParams
            )
        }
    }
}

/**
 * Log tag used by every Log call in this file; it is private to the file.
 */
private const val TAG = "SubscriptionManager"
