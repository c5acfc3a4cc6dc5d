/*
 * Login outcomes, each paired with a status string.
 */
package com.garnolio.kimichat.account

enum class LoginResult(val status: String) {
    LOGIN_SUCCESS("login_success"),
    LOGIN_FAILED("login_failed"),
    LOGIN_CANCEL("login_cancel"),
    LOGIN_TIMEOUT("login_timeout")
}
