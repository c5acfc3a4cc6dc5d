/*
 * Forwards each Event it is invoked with to the chat screen view model through take.
 */
package unnamed

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

class ChatScreenEventTaker(private val viewModel: ChatScreenViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
