package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A carousel whose state asks for pause-on-press pauses while pressed and goes on after release. */
@OptIn(ExperimentalTestApi::class)
class CarouselTest {
    @Test
    fun carouselAskedToPauseOnPressPausesWhilePressed() = runComposeUiTest {
        lateinit var state: CarouselState
        setContent {
            state = rememberCarouselState(pausedOnPress = true)
            // No step and an endless wait keep the scroll loop from running frames for ever.
            InfiniteCarousel(
                listOf(1, 2, 3),
                Modifier.size(100.dp).testTag("carousel"),
                state = state,
                speedMillis = Long.MAX_VALUE,
                scrollStep = 0f,
            ) { Box(Modifier.size(20.dp)) }
        }
        onNodeWithTag("carousel").performTouchInput { down(center) }
        waitForIdle()
        assertTrue(state.isPaused)
        onNodeWithTag("carousel").performTouchInput { up() }
        waitForIdle()
        assertFalse(state.isPaused)
    }
}
