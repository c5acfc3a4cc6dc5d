/*
 * Immutable subscription request carrying goods, payment, discount and extra parameters as a
 * WebAction.
 */
package com.garnolio.kimichat.webview

data class SubscribeAction(
    val goodsId: String,
    val payment: Int,
    val discountId: String,
    val params: Map<String, Any>,
) : WebAction
