/*
 * Base class for chat sub view models. It uses the delegate's ChatModel as its own model and
 * forwards event registration, dispatch and take to the delegate. provideModel, dispatchEvent and
 * take are final, so subclasses cannot route around the delegate.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.showToast
import kotlin.reflect.KClass

/**
 * 子ViewModel的基类，用于管理具体功能子ViewModel，并使子ViewModel具备创建Scope的能力
 *
 */
abstract class ChatSubViewModel(private val delegate: ChatScreenViewModelDelegate) :
  BaseViewModel<ChatModel>(), ChatSubEventHandler {

  /**
   * Read once when the object is constructed, then returned by provideModel and collectedModel.
   */
  val model: ChatModel = delegate.chatModel

  override fun <T : Event> register(eventClass: KClass<T>, handler: suspend (T) -> Unit) {
    delegate.register(eventClass, handler)
  }

  @Deprecated("Use onRegisterAllEvents() instead")
  override fun registerAllEvents() {
  }

  final override fun provideModel(): ChatModel {
    return model
  }

  @Deprecated("Use delegate.handleDelegateEvents() instead")
  protected final override suspend fun dispatchEvent(event: Event) {
    delegate.handleDelegateEvents(event)
  }

  @Deprecated("Use delegate.take() instead")
  final override fun take(event: Event) {
    delegate.take(event)
  }

  /**
   * In debug builds this shows a toast naming this instance; it still returns the shared model in
   * every build.
   */
  override fun collectedModel(): ChatModel? {
    if(AppEnv.isDebug()) {
      showToast("$this 应该使用 delegate.collectAndroidModel() 或 delegate.collectOhosModel()")
    }
    return model
  }

  companion object {
    const val TAG = "ChatSubViewModel"
  }
}
