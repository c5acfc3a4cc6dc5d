/*
 * Lifecycle callbacks for chat sub ViewModels; each has an empty default body, so implementers
 * override only the ones they need.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.chat.stream.service.StreamService
import kotlinx.coroutines.CoroutineScope

interface ChatScreenViewModelListener {

    fun onVisibleChange(visible: Boolean) {}

    fun onDrawerVisibleChange(visible: Boolean) {}

    fun onActivityCreate() {}

    fun onStreamServiceBind(scope: CoroutineScope, service: StreamService) {}

}
