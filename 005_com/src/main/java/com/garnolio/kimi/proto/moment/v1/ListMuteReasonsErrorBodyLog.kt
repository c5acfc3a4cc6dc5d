/*
 * A lazy log-message supplier that formats an ErrorResponseV2 only when it is invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListMuteReasonsErrorBodyLog(private val errorResponse: ErrorResponseV2):()->String{
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }

}
