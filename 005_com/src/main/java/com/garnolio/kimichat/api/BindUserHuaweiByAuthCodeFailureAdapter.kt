/*
 * Hands each KimiFailureResponse, untouched, to the stored callback via a suspending invoke
 * operator.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

private class BindUserHuaweiByAuthCodeFailureAdapter(private val receiver: (KimiFailureResponse) -> Unit) {
    suspend operator fun invoke(response: KimiFailureResponse) {
        receiver(response)
    }
}
