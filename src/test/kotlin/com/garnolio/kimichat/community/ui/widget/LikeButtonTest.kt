/*
 * Renders the like button with its scale animation held at one half and checks the size and
 * position of the content inside it.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.assertTopPositionInRootIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Test

/** The like button while a like shrinks its content: the content keeps the scaled size, centred in the button. */
@OptIn(ExperimentalTestApi::class)
class LikeButtonTest {
    @Test
    fun shrunkContentStaysScaledAndCentred() = runComposeUiTest {
        val state = LikeButtonState()
        // Jumps the scale to 0.5 without animating, before the first composition, so the very
        // first frame already shows the shrunk content.
        state.scaleAnimation.snapTo(0.5f)
        setContent {
            LikeButton(likeButtonState = state, size = 30.dp, likeContent = { Box(Modifier.fillMaxSize().testTag("content")) })
        }
        // With size 30dp and scale 0.5 the content is 30 × 0.5 = 15dp wide, and centring leaves
        // (30 − 15) / 2 = 7.5dp on each side. That gives both offsets, since the button sits at
        // the root's origin.
        onNodeWithTag("content", useUnmergedTree = true)
            .assertWidthIsEqualTo(15.dp)
            .assertLeftPositionInRootIsEqualTo(7.5.dp)
            .assertTopPositionInRootIsEqualTo(7.5.dp)
    }
}
