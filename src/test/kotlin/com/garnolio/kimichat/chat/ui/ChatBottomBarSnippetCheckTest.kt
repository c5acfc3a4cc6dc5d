/*
 * Renders the chat input area offscreen in an ImageComposeScene and records every CheckSnippet
 * event it sends, while the test types a word into the captured bar state. Time moves only when
 * frame() renders, so each edit gets one frame in which to recompose and emit its check. The
 * assertion needs every text to be checked exactly once, starting with the empty field.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.text.input.insert
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.use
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
 * Typing in the chat input box checks each text once for a snippet name: a second check of the
 * same text would clear the suggestion of a snippet whose name was just typed.
 */
class ChatBottomBarSnippetCheckTest {
    @Test
    fun eachTypedTextIsCheckedForASnippetOnce() = withStandIn {
        initKimiKV()
        I18NSwitch.getLanguage()
        val screen = ChatScreenViewModel(ChatModel())
        val checked = mutableListOf<String>()
        lateinit var bar: BottomBarState
        ImageComposeScene(800, 300).use { scene ->
            scene.setContent {
                val state = rememberChatUiState(screen, rememberNavController())
                bar = state.bottomBarState
                // Only CheckSnippet inputs are recorded and every other event is dropped, so the
                // list holds just the checked texts in order.
                CompositionLocalProvider(LocalOnChatEvent provides { e -> if (e is ChatEvents.CheckSnippet) checked += e.input }) {
                    ChatBottomBarInputArea(Modifier, state, screen.model)
                }
            }
            var time = 0L
            // Each frame moves the scene clock forward by 16,000,000 ns (16 ms) and renders, which
            // runs recomposition and any effects that are due.
            fun frame() { time += 16_000_000; scene.render(time) }
            // These first frames let the initial composition check the empty field, which is why
            // the expected list begins with "".
            repeat(3) { frame() }
            // Each character gets its own frame, so "t", "ti", "tid" and "tidy" are four separate
            // texts to check.
            for (c in "tidy") { bar.textFieldState.edit { insert(length, c.toString()) }; frame() }
            // Extra frames after typing give a late or repeated check time to show up, so a
            // duplicate would make the list longer and fail.
            repeat(3) { frame() }

            assertEquals(listOf("", "t", "ti", "tid", "tidy"), checked)
        }
    }
}
