package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.model.MainPages
import kotlinx.coroutines.launch

/**
 * Navigates to [route] from a non-suspending caller. [routeInfo] names where the navigation came
 * from (for example "imagePreviewClick") and is only logged.
 */
fun BaseViewModel<*>.routeScreen(route: MainPages.BaseRoute, routeInfo: String = "") {
    Log.d("routeScreen") { "route=$route from=$routeInfo" }
    // routeScreen returns at once. navigate runs later in kimiViewModelScope and is skipped if
    // that scope has been cancelled.
    kimiViewModelScope.launch {
        navigate(route)
    }
}
