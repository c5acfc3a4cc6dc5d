package com.garnolio.kimichat.shortcut

import androidx.compose.ui.geometry.Offset
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.GraphicsEnvironment

/** The launcher's question panel: shown at its resting place, hidden only while an area is dragged out. */
class ScreenshotStateTest {
    @Test
    fun panelShowsAtRestAndHidesWhileDragging() {
        // Needs a real screen: a headless GraphicsEnvironment throws HeadlessException from
        // getDefaultScreenDevice.
        val screen = screenInfoOf(GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice)
        val state = ScreenshotState(screen, 30f, 40f, 600f) {}
        assertTrue(state.showContentBoard, "at rest the panel shows")

        state.handleDragStart(Offset(100f, 100f))
        // Moves 5 by 4 pixels from the start.
        state.handleDrag(Offset(105f, 104f))
        assertFalse(state.showContentBoard, "hidden while dragging")
        state.handleDragEnd()  // too small for a capture: the selection is dropped
        assertTrue(state.showContentBoard)
        assertFalse(state.hasSelection)
    }
}
