/*
 * Sends analytics events for the discount card, the share buttons, the pay card and the paid-user
 * pay dialog. Each event is built as a Tracker with a fixed event name, and track() is always the
 * last call. Price events attach the amount in cents and the currency from a Money value, under
 * shared private keys.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimichat.track.Tracker

object DiscountTracker {

    fun onCardShow() {
        Tracker("msh_black_friday_event_show").track()
    }

    fun onCardClick() {
        Tracker("msh_black_friday_event_click").track()
    }

    /**
     * name is sent as btn_name; the share view model passes copy, save or more, with enterMethod
     * b5 or pay.
     */
    fun onShareBtnClick(name: String, enterMethod: String) {
        Tracker("msh_share_btn_click")
            .with(KEY_BTN_NAME, name)
            .with("enter_method", enterMethod)
            .track()
    }

    fun onToolShow(price: Money) {
        Tracker("msh_pay_card_show")
            .with(KEY_PAY_PRICE, price.priceInCents)
            .with(KEY_CURRENCY, price.currency)
            .track()
    }

    fun onToolClick(price: Money) {
        Tracker("msh_pay_card_click")
            .with(KEY_PAY_PRICE, price.priceInCents)
            .with(KEY_CURRENCY, price.currency)
            .track()
    }

    // vip pay
    fun onVipDialogShow(price: Money) {
        Tracker("msh_paied_user_pay_pop_show")
            .with(KEY_PAY_PRICE, price.priceInCents)
            .with(KEY_CURRENCY, price.currency)
            .track()
    }

    fun onVipDialogClick(price: Money, name: String) {
        Tracker("paied_user_pay_pop_btn_click")
            .with(KEY_PAY_PRICE, price.priceInCents)
            .with(KEY_CURRENCY, price.currency)
            .with(KEY_BTN_NAME, name)
            .track()
    }

    private const val KEY_PAY_PRICE = "pay_price"
    private const val KEY_CURRENCY = "currency"
    private const val KEY_BTN_NAME = "btn_name"
}
