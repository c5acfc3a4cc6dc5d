/*
 * Lazy log-message supplier that formats an ErrorResponseV2 only when invoked.
 */
package com.garnolio.kimichat.common.network

class ApiRequestV2BodyLog(private val errorBody: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $errorBody"
}
