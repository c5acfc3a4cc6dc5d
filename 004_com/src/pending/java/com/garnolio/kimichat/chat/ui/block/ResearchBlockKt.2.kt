/*
 * Helpers for drawing and driving the research steps of a chat message. Each step's expansion
 * lives in k1ExpandMap under a caller-supplied key: researchStepItem reads it, and
 * toggleResearchDetail writes it and reports the change. Clicking a search target merges the web
 * pages of every step into a new searchDetailState and starts stay-time tracking.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.search.SearchTracker

/**
 * Full-height vertical line at x = 10.5dp, the same x as the step line, so the two join up.
 */
private fun DrawScope.drawResearchDivider(color: Color) {
    drawLine(
        color = color,
        start = Offset(10.5f.dp.toPx(), 0f),
        end = Offset(10.5f.dp.toPx(), size.height),
        strokeWidth = 1.dp.toPx(),
        cap = StrokeCap.Round
    )
}

// 步骤左侧竖线，从步骤图标下方开始绘制
private fun DrawScope.drawResearchStepLine(hideLine: Boolean, color: Color) {
    // When hideLine is true nothing is drawn.
    if (!hideLine) {
        drawLine(
            color = color,
            start = Offset(10.5f.dp.toPx(), 20.dp.toPx()),
            end = Offset(10.5f.dp.toPx(), size.height),
            strokeWidth = 1.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}

// 仅在尚未记录时保存步骤在父布局中的顶部位置
private fun recordStepTop(stepTop: KimiMutableState<Float>, coordinates: LayoutCoordinates) {
    // 0f marks "not yet recorded", so a step whose real top is 0 is written again on every layout
    // pass.
    if (stepTop.value == 0f) {
        stepTop.value = coordinates.boundsInParent().top
    }
}

private fun ChatModel.toggleResearchDetail(target: String, messageUiData: MessageUIData, stepIndex: Int, expand :Boolean){
    // The map is updated before tracking, so the UI reflects the new state even if tracking does
    // nothing.
    k1ExpandMap[target] = expand
    ChatTracker.toggleResearcherDetail(currentSession.id, messageUiData.id, stepIndex, expand)
}

// 步骤项组合
@Composable
private fun ChatModel.researchStepItem(
    expandKey: String,
    messageUiData: MessageUIData,
    stepIndex: Int,
    step :ExplorerResearchBlock.Step,
    showSummary: Boolean,
    showReport: Boolean,
    showRefer: Boolean,
    message :Block,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // A key absent from the map means collapsed.
    val expand = k1ExpandMap[expandKey] ?: false
    ResearchStep(step, showSummary, showReport, showRefer, expand, {
        toggleResearchDetail(expandKey, messageUiData, stepIndex, it)
    }) { clickSearchTarget(messageUiData, message, it) }
}

private fun ChatModel.clickSearchTarget(messageUiData: MessageUIData, message :Block, searchTarget: String){
    // An unknown message id returns before any tracking, keyboard change or state update.
    val mex = getMessage(messageUiData.id) ?: return
    SearchTracker.searchSideBarOpen(mex)
    keyboard = false
    val allSearchWeb : MutableList<SearchResultBase?> = mutableListOf()
    // Pages are appended in step order and duplicates are kept; with three steps of 2, 0 and 4
    // pages, the list holds 6 entries.
    message.explorerResearch.steps.forEach {
        allSearchWeb.addAll(it.webPages)
    }
    searchDetailState = SearchDetailState(true, allSearchWeb, mex, searchTarget)
    // Stay-time tracking starts only after the detail state has been set.
    SearchTracker.startTrackStayTime(mex)
}

@Composable
private fun DrawGradientMaskModifier(animationValue: Float, maskColor: Color)=  Modifier.drawWithCache {
    // Drawing the content first lets the mask paint over it.
    onDrawWithContent {
        // 先绘制原始内容
        drawContent()
        // 然后绘制渐变遮罩
        drawGradientMask(animationValue, maskColor)
    }
}

@Composable
private fun FlowRowScope.SearchTargetFlowItems(
    searchTargets: List<String>,
    onSearchTargetClick: (String) -> Unit
) {
    // One item per target, in list order, all sharing the same click callback.
    searchTargets.forEach { target ->
        SearchTargetItem(target, onSearchTargetClick)
    }
}
