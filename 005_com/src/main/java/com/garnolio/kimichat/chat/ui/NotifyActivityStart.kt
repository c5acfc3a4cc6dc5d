/*
 * Forwards the activity start notification to MainViewModel from a coroutine.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.MainViewModel

internal suspend fun notifyActivityStart(mainViewModel: MainViewModel) {
    mainViewModel.onActivityStart()
}
