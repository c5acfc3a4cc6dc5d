package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The snackbar after a like stays up a while, so its "go to feedback" link can be tapped, then times out. */
@OptIn(ExperimentalTestApi::class)
class ChatSnackBarTest {
    @Test
    fun likeSnackBarTimesOutOnlyAfterItWasShownAWhile() = runComposeUiTest {
        var timedOut = false
        mainClock.autoAdvance = false
        setContent {
            ChatSnackBar(visible = true, text = "Thanks", navText = "Feedback", onTimeOut = { timedOut = true }, onClick = {})
        }
        mainClock.advanceTimeBy(1_000)
        assertFalse(timedOut, "one second after showing")
        mainClock.advanceTimeBy(2_500)
        assertTrue(timedOut, "after three seconds")
    }
}
