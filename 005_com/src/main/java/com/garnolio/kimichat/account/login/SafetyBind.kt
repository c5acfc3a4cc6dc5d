/*
 * Bundles a phone and phone type with success and failure callbacks into an Event named "login";
 * the failure callback defaults to a no-op.
 */
package com.garnolio.kimichat.account.login

import com.garnolio.kimichat.base.Event

data class SafetyBind(
    val phone: String,
    val phoneType: String,
    val requestSuccess: (dataStr: String, phone: String, phoneType: String) -> Unit,
    val requestFail: (dataStr: String) -> Unit = {},
) : Event {
    override val name: String
        get() = "login"
}
