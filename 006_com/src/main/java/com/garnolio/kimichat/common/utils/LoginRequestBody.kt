/*
 * Pairs a caller-supplied origin string with a callback that receives the final LoginResult.
 */
package com.garnolio.kimichat.common.utils

data class LoginRequestBody(
    val from: String,
    val block: (LoginResult) -> Unit
)
