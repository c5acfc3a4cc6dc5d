package com.garnolio.kimichat.common

import org.jetbrains.compose.resources.StringResource

/** Shows this text as a toast; same options as [showToast]. */
fun String.showToast(anchorView: Boolean = true, duration: ToastDuration = ToastDuration.Short) =
    showToast(this, anchorView, duration)

/** Resolves this string resource and shows it as a toast; same options as [showToast]. */
fun StringResource.showToast(anchorView: Boolean = true, duration: ToastDuration = ToastDuration.Short) =
    showToast(this, anchorView, duration)
