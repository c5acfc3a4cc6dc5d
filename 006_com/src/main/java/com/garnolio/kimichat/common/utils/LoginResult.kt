/*
 * Enumerates the three login outcomes, each carrying a lowercase snake_case status string.
 */
package com.garnolio.kimichat.common.utils

enum class LoginResult(val status: String) {
    LOGIN_SUCCESS("login_success"),
    LOGIN_FAILED("login_failed"),
    LOGIN_CANCEL("login_cancel")
}
