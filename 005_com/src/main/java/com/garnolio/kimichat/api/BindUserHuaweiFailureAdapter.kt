/*
 * Passes any KimiFailureResponse straight to the held callback from a suspending invoke.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

private class BindUserHuaweiFailureAdapter(private val receiver: (KimiFailureResponse) -> Unit) {
    suspend operator fun invoke(response: KimiFailureResponse) {
        receiver(response)
    }
}
