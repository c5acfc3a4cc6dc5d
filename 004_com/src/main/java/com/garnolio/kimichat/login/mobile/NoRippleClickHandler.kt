/*
 * Acts as a plain () -> Unit click callback; when singleClick is true the wrapped action runs
 * through singleClickAction, otherwise it runs directly.
 */
package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.ui.singleClickAction

/**
 * 点击处理器 - 根据参数决定是否单击
 */
class NoRippleClickHandler(
    private val singleClick: Boolean,
    private val countryCodeClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                countryCodeClick()
            }
        } else {
            countryCodeClick()
        }
    }
}
