/*
 * Links nested scrolling in the interest dialog to a shared image size and the dialog state.
 * Upward deltas grow currentImageSize toward maxImageSize before children scroll, and a fling
 * while the view model reports ShowHalf switches the dialog to full and resets the size to 0dp.
 * Post-scroll and post-fling return the library defaults.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.interest.InterestStatus
import kotlin.ranges.coerceIn

/**
 * minImageSize and maxImageSize are dp amounts held as plain floats; coerceIn needs min not above
 * max.
 */
class InterestDialogNestedScrollConnection internal constructor(
    private val minImageSize: Float,
    private val maxImageSize: Float,
    private val currentImageSize: KimiMutableState<Dp>,
    private val communityViewModel: CommunityViewModel,
    private val showHalf: KimiMutableState<Boolean>,
) : NestedScrollConnection {
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Scrolling up grows the image within its bounds and consumes the vertical amount it grew by
        return if (available.y < 0) {
            (currentImageSize.value + (-available.y).dp).coerceIn(minImageSize.dp, maxImageSize.dp).let {
                // Example: size 40dp, max 60dp, available.y -30 gives 60dp, consumed 20dp, and
                // returns Offset(0, -20), leaving -10 for the child.
                val consumed = it - currentImageSize.value
                currentImageSize.value = it
                Log.e("gnod") { "onPreScroll: $available, currentImageSize: ${currentImageSize.value}, consumed: $consumed" }
                Offset(0f, -consumed.value)
            }
        } else {
            Log.e("gnod") { "onPreScroll1: $available, currentImageSize: ${currentImageSize.value}" }
            // Downward or zero deltas leave the size unchanged and consume nothing.
            Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        Log.e("gnod") { "onPostScroll: $available, consumed: $consumed" }
        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        Log.e("gnod") { "onPreFling: $available" }
        // Both checks must hold: size above 0dp and status ShowHalf; setting the size to 0dp
        // afterwards keeps a later fling from repeating the switch until the image grows again.
        if (currentImageSize.value > 0.dp && communityViewModel.model.interestStatus == InterestStatus.ShowHalf) {
            interestDialogToFull(communityViewModel, showHalf)
            currentImageSize.value = 0.dp
        }
        return super.onPreFling(available)
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        return super.onPostFling(consumed, available)
    }
}
