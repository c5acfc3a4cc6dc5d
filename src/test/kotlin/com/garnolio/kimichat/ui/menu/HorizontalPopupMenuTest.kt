/*
 * Opens the horizontal popup menu with one item, taps the item and then a point off the menu, and
 * checks the shared popup flag after each tap.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The horizontal popup menu with dismissOnItemClick off: an item tap keeps it open, an outside tap closes it. */
@OptIn(ExperimentalTestApi::class)
class HorizontalPopupMenuTest {
    @Test
    fun itemTapKeepsTheMenuOpenAndAnOutsideTapClosesIt() = runComposeUiTest {
        // The menu both reads and writes this state: true shows it, and a dismissal is expected to
        // set it to false.
        val popup = mutableStateOf(true)
        var picked = 0
        setContent {
            Box(Modifier.fillMaxSize().testTag("screen")) {
                HorizontalPopupMenu(popup, listOf(KimiMenuItem(text = "Copy", onClick = { picked++ })), dismissOnItemClick = false)
            }
        }
        onNodeWithText("Copy").performClick()
        // Lets recomposition and any popup dismissal settle before the flag is read.
        waitForIdle()
        assertEquals(1, picked)
        assertEquals(true, popup.value, "after the item tap")
        // The point 5px from the left edge and 5px above the bottom of the full-screen box is
        // taken to lie outside the menu, so it counts as an outside tap.
        onNodeWithTag("screen").performTouchInput { click(Offset(5f, height - 5f)) }
        waitForIdle()
        assertEquals(false, popup.value, "after the outside tap")
    }
}
