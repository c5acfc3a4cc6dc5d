package com.garnolio.kimichat.common.executor

import kotlinx.coroutines.CoroutineScope

/** The app-wide scope for background jobs ([kimiScope]). */
fun getKimiScope(): CoroutineScope = kimiScope
