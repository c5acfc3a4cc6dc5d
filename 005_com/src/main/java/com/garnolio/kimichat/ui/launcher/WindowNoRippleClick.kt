/*
 * Supplies a click callback whose invoke does nothing.
 */
package com.garnolio.kimichat.ui.launcher

class WindowNoRippleClick : () -> Unit {
    override fun invoke() {}
}
