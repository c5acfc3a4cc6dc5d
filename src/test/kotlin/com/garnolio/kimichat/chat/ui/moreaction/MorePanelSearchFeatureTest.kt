/*
 * Composes the search item on its own. Its LocalOnChatEvent turns ToggleUseSearch straight into
 * ChatModel.onToggleUseSearch, so a click in the popup changes model.useSearch with no screen view
 * model. Each round opens the popup by its title, clicks one option by its localized description
 * and then checks the flag.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.ui.LocalOnChatEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_actions_search
import kimi.shared.generated.resources.more_actions_search_auto_desc
import kimi.shared.generated.resources.more_actions_search_close_desc
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The "+" panel's search popup: the option already ticked changes nothing, the other one switches search. */
@OptIn(ExperimentalTestApi::class)
class MorePanelSearchFeatureTest {
    @Test
    fun theTickedOptionKeepsSearchAndTheOtherSwitchesIt() = runComposeUiTest {
        initKimiKV()
        val model = ChatModel()
        // Search starts on, so the first "auto" pick is the option already ticked and must leave
        // it on.
        if (!model.useSearch) model.onToggleUseSearch()
        setContent {
            // The chat view model turns ToggleUseSearch into ChatModel.onToggleUseSearch.
            CompositionLocalProvider(LocalOnChatEvent provides { e -> if (e is ChatEvents.ToggleUseSearch) model.onToggleUseSearch() }) {
                SearchFeatureItem(model)
            }
        }
        // Both keys map to the description text that the option's node is found by.
        val options = mapOf("auto" to Res.string.more_actions_search_auto_desc, "close" to Res.string.more_actions_search_close_desc)
        // The sequence is: auto while on (no change), close (turns off), close again (already
        // ticked, stays off), then auto (turns back on). Each pair holds the useSearch value
        // expected after that pick.
        for ((option, on) in listOf("auto" to true, "close" to false, "close" to false, "auto" to true)) {
            onNodeWithText(getStringResource(Res.string.more_actions_search)).performClick()
            // Waiting for idle lets the popup compose before its option is looked up.
            waitForIdle()
            onNodeWithText(getStringResource(options.getValue(option))).performClick()
            // This second wait lets the click's event reach the model before the flag is read.
            waitForIdle()
            assertEquals(on, model.useSearch, "after $option")
        }
    }
}
