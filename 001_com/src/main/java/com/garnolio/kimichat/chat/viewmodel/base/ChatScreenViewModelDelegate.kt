/*
 * Interface through which chat sub view models reach shared chat state (chat model, stream
 * service, TTS service, upload context, file callback) and exchange events. Handlers are
 * registered per event class with register. handleDelegateEvents carries events between sub view
 * models. take sends events only to the parent. The companion object is a do-nothing default
 * implementation.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import kotlin.reflect.KClass

/**
 * ChatScreenViewModel 子 viewModel 的委托，也是跟ChatScreenViewModel沟通的重要通道
 */
interface ChatScreenViewModelDelegate : ChatScreenViewModelListener {

  val chatModel: ChatModel

  val currentStreamService: StreamService

  val ttsService: ChatTtsService?

  val uploadContext: UploadContext

  val fileCallback: FileCallback

  @Deprecated("Use Delegate instead")
  val parentViewModel: ChatScreenViewModel

  /**
   * 处理委托事件，可以给子vm之间通信
   */
  suspend fun handleDelegateEvents(event: Event)

  /**
   * 注册子vm事件响应，可以自定义响应逻辑
   * 注意，子vm中应使用该方法进行事件注册，而不是BaseV(M/C)中的dispatchEvent
   */
  fun <T : Event> register(eventClass: KClass<T>, handler: suspend (T) -> Unit)

  /**
   * 抛出事件，只能给父vm发，不能给其他子vm发
   * 其他子vm事件，可以通过delegate.handleDelegateEvents() 进行沟通
   */
  fun take(event: Event)

  /**
   * Because the companion implements the interface, ChatScreenViewModelDelegate itself can be
   * passed as a delegate. Its event methods ignore their input, and register keeps no handler.
   */
  companion object : ChatScreenViewModelDelegate {

    // Each read builds a new ChatModel, so values written through one read are not seen by the
    // next; UploadContext and fileCallback below behave the same way.
    override val chatModel: ChatModel
      get() = ChatModel()

    override val currentStreamService: StreamService
      get() = StreamService

    override suspend fun handleDelegateEvents(event: Event) {

    }

    override val ttsService: ChatTtsService?
      get() = null

    override val uploadContext: UploadContext
      get() = UploadContext()

    override val fileCallback: FileCallback
      get() = object : FileCallback {
        // Rejects every selected file by returning false.
        override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
          return false
        }

        override fun onStatusChanged(fileUploadInfo: FileUploadInfo) {

        }
      }

    override fun <T : Event> register(
      eventClass: KClass<T>,
      handler: suspend (T) -> Unit,
    ) {

    }

    override fun take(event: Event) {

    }

    // Each access creates a new parent view model wrapping a new ChatModel.
    override val parentViewModel: ChatScreenViewModel
      get() = ChatScreenViewModel(ChatModel())
  }
}
