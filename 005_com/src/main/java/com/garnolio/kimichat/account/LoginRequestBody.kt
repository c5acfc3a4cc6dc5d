/*
 * Carries the login entry source and the callback that receives the LoginResult.
 */
package com.garnolio.kimichat.account

data class LoginRequestBody(
    val from: String,
    val block: (LoginResult) -> Unit
)
