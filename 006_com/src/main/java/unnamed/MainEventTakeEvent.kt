/*
 * Wraps the chat view model as a suspending event handler that passes each event to take.
 */
package unnamed

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

class MainEventTakeEvent(
  private val viewModel: ChatViewModel,
) : suspend (Event) -> Unit {
  
  override suspend operator fun invoke(it: Event) {
    viewModel.take(it)
  }

}
