/*
 * Checks that RecommendList reports its guide tip through onTipsShown, first true when it appears
 * and later false when it hides. The test builds a detail model from a default route and an empty
 * Feed, wraps it in a MomentDetailUIState, and shows a single suggested question with showTips
 * always true. The main clock only moves when the test advances it, so each check happens at a
 * known time.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.CommunityMomentDetailModel
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.RecommendItem
import com.garnolio.kimichat.common.network.freshHome
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.route.model.MainPages
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The guide tip on a post's first suggested question: the page hears that it shows, then that it hides. */
@OptIn(ExperimentalTestApi::class)
class RecommendListTest {
    @Test
    fun tipReportsShownThenHidden() = runComposeUiTest {
        // freshHome is read only for what reading it sets up; its value is not used.
        freshHome
        initKimiKV()
        val model = CommunityMomentDetailModel(MainPages.CommunityMomentDetailRoute(), Feed())
        val reports = mutableListOf<Boolean>()
        // With auto-advance off, time moves only through advanceTimeBy.
        mainClock.autoAdvance = false
        setContent {
            val uiState = MomentDetailUIState(
                rememberNavController(), FocusHandler(FocusRequester(), LocalFocusManager.current, rememberLazyListState()),
                model, {}, "moment_detail"
            )
            RecommendList(
                Modifier, uiState, tipsContent = "Ask Kimi more", showTips = { true }, onTipsShown = { reports += it },
                recommendItemList = listOf(RecommendItem("1", "Why?", "Why?")), itemClick = { _, _ -> }
            )
        }
        // After 1 s the list holds exactly one report: true.
        mainClock.advanceTimeBy(1_000)
        assertEquals(listOf(true), reports, "once the tip shows")
        // After 4 s in total, a single false has been added, so the tip hid once and no second
        // report came.
        mainClock.advanceTimeBy(3_000)
        assertEquals(listOf(true, false), reports, "after it hid again")
    }
}
