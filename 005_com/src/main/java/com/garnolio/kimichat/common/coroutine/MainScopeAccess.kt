package com.garnolio.kimichat.common.coroutine

import kotlinx.coroutines.CoroutineScope

/** The app-wide main-thread scope ([mainScope]). */
fun getMainScope(): CoroutineScope = mainScope
