/*
 * A click action that does nothing, which SingleClickNoop passes to singleClickAction.
 */
package com.garnolio.kimichat.setting.feedback

class NoopClick : () -> Unit {
    override fun invoke() {
    }
}
