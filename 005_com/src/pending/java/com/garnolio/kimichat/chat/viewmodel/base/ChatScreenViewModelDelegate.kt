/*
 * Declares what a chat sub ViewModel can reach through its host: the shared ChatModel, the current
 * stream service, TTS, upload context and file callback, plus event dispatch, event registration
 * and navigation. Because it extends the listener, the same host also passes on visibility,
 * activity and stream-binding callbacks.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.route.model.MainPages
import kotlin.reflect.KClass

/**
 * Gives sub ViewModels access to chat data and cross-ViewModel event communication
 */
interface ChatScreenViewModelDelegate: ChatScreenViewModelListener {

    val chatModel: ChatModel

    val currentStreamService: StreamService

    suspend fun handleDelegateEvents(event: Event)

    suspend fun delegateNavigate(route: MainPages.BaseRoute)

    fun take(event: Event)

    fun <T : Event> register(eventClass: KClass<T>, triggerBlock: suspend (T) -> Unit)

    /**
     * Nullable, so callers must handle a missing TTS service.
     */
    fun getTtsService(): ChatTtsService?

    fun getUploadContext(): UploadContext

    val fileCallback: FileCallback

}
