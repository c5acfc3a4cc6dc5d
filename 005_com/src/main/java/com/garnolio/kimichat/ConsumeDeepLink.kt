package com.garnolio.kimichat

import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.model.MainPages

suspend fun consumeDeepLink(entry: NavBackStackEntry, viewModel: MainViewModel) {
    val mainRoute = entry.toRoute<MainPages.MainRoute>()
    // The key includes the route id, so each MainRoute instance tracks its own consumed flag.
    val key = "dpl_consumed_${mainRoute.id}"
    Log.i("KimiApp") { "MainPages.MainRoute $key : ${mainRoute.uri}" }
    // The flag in the entry's saved state keeps the deep link from being handled twice
    val consumed = entry.savedStateHandle.get<Boolean>(key) ?: false
    if (!consumed) {
        viewModel.handleDeepLink(mainRoute.uri)
        // Set only after handleDeepLink returns; if it throws, the flag stays unset and the link
        // is retried.
        entry.savedStateHandle[key] = true
    }
}
