package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

/** Clicks closer than this to the previous one are dropped. */
private const val MIN_CLICK_INTERVAL_MS = 500L

/**
 * Records the click time and tells whether the click passes: the first click always does, and
 * the time is stored for dropped clicks too.
 */
private fun Ref.LongRef.passClick(): Boolean {
    val now = currentTimeMillis()
    // A fresh LongRef starts at 0, so the first click passes. Example: the last click at 1000 and
    // now 1400 gives 400 < 500, so the click is dropped; at 1500 it passes.
    val pass = now - element >= MIN_CLICK_INTERVAL_MS
    // The time is stored even for dropped clicks, so a burst of fast taps keeps moving the window.
    // Nothing passes until 500 ms without a tap.
    element = now
    return pass
}

/**
 * Click on an authorized app row: opens the unauthorize sheet for that row's item.
 */
internal class ThirdBizAuthItemClick(
    private val model: ThirdBizAuthViewModel.Model,
    private val item: ThirdBizAuthItem
) : () -> Unit {
    override fun invoke() {
        model.showUnAuthDialog.value = item
    }
}

/**
 * Cancel of the unauthorize sheet: closes it by storing an empty item, which the sheet treats as
 * "nothing to show".
 */
internal class RoundRippleOnClick(
    private val lastClickTime: Ref.LongRef,
    private val viewModel: ThirdBizAuthViewModel
) : () -> Unit {
    override fun invoke() {
        // A dropped click changes nothing but the stored time.
        if (!lastClickTime.passClick()) return
        viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
    }
}

/**
 * Confirm of the unauthorize sheet: sends the request to remove the authorization of clientId
 * (the view model asks once more in a dialog titled dialogTitle), then closes the sheet. The event
 * goes through onEvent, the page's event sink; a sink of another shape falls back to the view
 * model itself.
 */
internal class RoundRippleEventOnClick(
    private val lastActionTime: Ref.LongRef,
    private val onEvent: KFunction<*>,
    private val clientId: String,
    private val dialogTitle: String,
    private val viewModel: ThirdBizAuthViewModel
) : () -> Unit {
    override fun invoke() {
        if (!lastActionTime.passClick()) return
        @Suppress("UNCHECKED_CAST")
        val sink = onEvent as? (Event) -> Unit ?: viewModel::take
        sink(ThirdBizAuthViewModel.ShowDelAuthDialog(clientId, dialogTitle))
        // The sheet closes right after the event is sent, and the confirmation dialog takes over.
        viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
    }
}
