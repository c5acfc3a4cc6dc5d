package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.web.WebPageConfig
import kotlin.jvm.internal.Ref

/**
 * Click action of a product card in the product detail grid (RoundRippleClickable): opens the
 * product's site page and tracks the click, as the DETAIL action of the image preview does.
 * [previousClickTime] holds the time of the last accepted click; clicks within
 * [MIN_CLICK_INTERVAL_MS] of it are dropped.
 */
internal class RoundRippleClickableOnClick(
    private val previousClickTime: Ref.LongRef,
    private val item: ProductRef.Product?,
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // A rejected click returns before the timestamp is updated, so the window counts from the
        // last accepted click.
        if (now - previousClickTime.element < MIN_CLICK_INTERVAL_MS) return
        // The time is recorded before the null and empty-URL checks, so a card without a product
        // or site URL still starts the 500 ms window.
        previousClickTime.element = now
        val product = item ?: return
        if (product.siteUrl.isEmpty()) return
        openWebPage(WebPageConfig(product.siteUrl))
        // The click is tracked only after a page was opened.
        Tracker("goods_link_click")
            .with("enter_from", "goods_detail_page")
            .track()
    }

    private companion object {
        const val MIN_CLICK_INTERVAL_MS = 500L
    }
}

/**
 * Click handler of this package's NoRippleClickable. The product detail page uses
 * `noRippleClickable {}` only to swallow taps, so they don't reach the page underneath; the
 * handler has no action of its own (with singleClick it still goes through singleClickAction).
 */
internal class NoRippleClickableOnClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { }
        }
    }
}
