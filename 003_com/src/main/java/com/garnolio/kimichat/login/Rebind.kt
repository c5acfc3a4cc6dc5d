/*
 * Event named rebind that carries a phone number and country code, plus callbacks for success and
 * failure.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.base.Event

data class Rebind(
    val phone: String,
    val countryCode: String,
    val unbind: Boolean = false,
    val requestSuccess: (String, String, Boolean) -> Unit,
    val requestFail: (message: String) -> Unit = {}
) : Event {
    override val name: String
        get() = "rebind"
}
