/*
 * Fixed set of login outcomes, each paired with a lowercase status string.
 */
package com.garnolio.kimichat.common.account

enum class LoginResult(val status: String) {
    LOGIN_SUCCESS("login_success"),
    LOGIN_FAILED("login_failed"),
    LOGIN_CANCEL("login_cancel"),
    LOGIN_TIMEOUT("login_timeout");
}
