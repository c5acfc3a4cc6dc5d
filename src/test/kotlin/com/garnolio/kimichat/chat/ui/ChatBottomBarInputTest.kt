package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.use
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.insert
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.ui.LocalOnChatEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The chat input box on desktop: Return pressed right after the last key (before the next frame)
 * sends the whole text, and the box is empty again once the send has started; Return on spaces alone
 * sends nothing.
 */
@OptIn(InternalComposeUiApi::class) // a key event made in the test
class ChatBottomBarInputTest {
    @Test
    fun returnRightAfterTypingSendsTheWholeTextAndEmptiesTheBox() = withStandIn {
        // The settings store must exist before the language setting is read.
        initKimiKV()
        I18NSwitch.getLanguage() // the app reads its settings before the first frame
        val screen = ChatScreenViewModel(ChatModel())
        val model = screen.model
        val sent = mutableListOf<String>()
        lateinit var bar: BottomBarState
        ImageComposeScene(800, 300).use { scene ->
            scene.setContent {
                val state = rememberChatUiState(screen, rememberNavController())
                bar = state.bottomBarState
                // The chat view model starts the send and empties the model's text (ChatModel.onMessageSendStart).
                CompositionLocalProvider(LocalOnChatEvent provides { e -> if (e is ChatEvents.Send) { sent += e.text; model.onMessageSendStart() } }) {
                    ChatBottomBarInputArea(Modifier, state, model)
                }
            }
            var time = 0L
            // Each frame moves the clock 16 ms, given in nanoseconds, so time-based work in the
            // box advances as it would on screen.
            fun frame() { time += 16_000_000; scene.render(time) }
            // A few frames let the first composition settle before any input.
            repeat(3) { frame() }
            // A click inside the box gives it focus, so the Return key event reaches it.
            scene.sendPointerEvent(PointerEventType.Press, Offset(200f, 30f))
            scene.sendPointerEvent(PointerEventType.Release, Offset(200f, 30f))
            frame()
            // The box holds only spaces here.
            bar.textFieldState.edit { insert(length, "  ") }
            frame()
            scene.sendKeyEvent(KeyEvent(Key.Enter, KeyEventType.KeyDown))
            repeat(3) { frame() }
            // Return on blank text must send nothing.
            assertEquals(emptyList<String>(), sent)
            bar.textFieldState.clearText()
            frame()
            // Each letter but the last gets its own frame.
            for (c in "pleas") { bar.textFieldState.edit { insert(length, c.toString()) }; frame() }
            // No frame between the last letter and Return: the send must still see "please", not
            // "pleas".
            bar.textFieldState.edit { insert(length, "e") }
            scene.sendKeyEvent(KeyEvent(Key.Enter, KeyEventType.KeyDown))
            repeat(3) { frame() }

            assertEquals(listOf("please"), sent)
            // Both the box's state and the model's text are emptied by the send start.
            assertEquals("", bar.textFieldState.text.toString())
            assertEquals("", model.inputText)
        }
    }
}
