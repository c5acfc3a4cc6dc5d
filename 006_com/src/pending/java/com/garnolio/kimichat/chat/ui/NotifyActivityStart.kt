/*
 * Forwards an activity-start notification to the main view model's onActivityStart.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.MainViewModel

internal fun notifyActivityStart(mainViewModel: MainViewModel) {
    mainViewModel.onActivityStart()
}
