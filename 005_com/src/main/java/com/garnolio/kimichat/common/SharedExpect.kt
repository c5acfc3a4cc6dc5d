/*
 * Toast helpers that turn a Compose string resource into text and pass it to the string-based
 * showToast overload. The three fixed helpers show network-error, timeout and over-limit messages.
 */
package com.garnolio.kimichat.common

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_error_1
import kimi.shared.generated.resources.network_error_2
import kimi.shared.generated.resources.please_to_login_and_chat_with_kimi
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Defaults to a cancelable, short toast, which the fixed helpers below always use.
 */
@OptIn(ExperimentalResourceApi::class)
fun showToast(resource: StringResource, cancelable: Boolean = true, duration: ToastDuration = ToastDuration.Short) =
    showToast(getStringResource(resource), cancelable, duration)

@OptIn(ExperimentalResourceApi::class)
fun showNetErrorToast() = showToast(getStringResource(Res.string.network_error_1))

@OptIn(ExperimentalResourceApi::class)
fun showNetTimeoutToast() = showToast(getStringResource(Res.string.network_error_2))

@OptIn(ExperimentalResourceApi::class)
fun showOverLimitToast() = showToast(getStringResource(Res.string.please_to_login_and_chat_with_kimi))
