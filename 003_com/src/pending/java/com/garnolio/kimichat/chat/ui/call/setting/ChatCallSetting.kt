/*
 * Shows two bottom-sheet dialogs for a voice call: one picks the speech speed and one picks a
 * topic. Each sheet opens and closes through a flag on ChatCallModel (showSpeedSetting, or
 * isSelectPanelShow for topics). Picking a speed starts updateChatCallSpeed in a coroutine and
 * closes the sheet. The topic list is split into pages of four for a horizontal pager, and each
 * page is split into rows of two cards. An empty list still gets one page holding a blank
 * KimiPlusInfo, with a spinner drawn over it.
 */
package com.garnolio.kimichat.chat.ui.call.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallSetting
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.ChatCallModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.pager.DotPagerIndicator
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_checked
import kimi.shared.generated.resources.icon_close
import kimi.shared.generated.resources.scene_selection
import kimi.shared.generated.resources.speech_speed_adjustment
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Public entry for the speed sheet; it is visible only while model.showSpeedSetting is true, and
 * every way of closing it (drag, close icon, picking a speed) sets that flag back to false.
 */
@Composable
fun ChatCallVoiceSpeedSetting(model: ChatCallModel) {
    // The scope is created outside the dialog content, so hiding the sheet does not cancel an
    // update started from it; the update runs as long as this composable stays in composition.
    val scope = rememberCoroutineScope()
    DragToCloseDialog(
        showDialog = model.showSpeedSetting,
        onDismissRequest = {
            model.showSpeedSetting = false
        },
        dragThreshold = 300f
    ) {
        ChatCallVoiceSpeedSettingInternal(
            onSpeedSelect = {
                scope.launch {
                    // The update is launched and the flag below is cleared right away, so the
                    // sheet closes without waiting for the update to finish.
                    updateChatCallSpeed(it)
                }
                model.showSpeedSetting = false
            },
            onClose = {
                model.showSpeedSetting = false
            }
        )
    }
}

/**
 * Lists every entry of ChatCallContext.speedList as a row, and marks the one whose speed equals
 * the user's stored speed.
 */
@Composable
private fun ChatCallVoiceSpeedSettingInternal(onSpeedSelect: (Float) -> Unit, onClose: () -> Unit) {

    // The speed list is read once per composition of this sheet, so later changes to
    // ChatCallContext.speedList are not picked up until the sheet is composed again.
    val speedList = remember { ChatCallContext.speedList }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.callColors.bgShareActionCard,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                )
            )
            .navigationBarsPadding()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            KimiText(
                text = stringResource(Res.string.speech_speed_adjustment),
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp,
                )
            )

            // The weighted spacer takes the leftover width, which pushes the close icon to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painterResource(Res.drawable.icon_close),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(5.dp)
                    .noRippleClickable {
                        onClose()
                    },
                tint = KimiComposeTheme.callColors.iconPrimary
            )
        }
        Spacer(modifier = Modifier.size(16.dp))
        // The selection is found by exact Float equality with userSelectedSpeed, so a stored value
        // that matches no entry leaves every row unchecked.
        speedList.forEach { speed ->
            val selected = speed.speed == ChatCallContext.callSetting.value.userSelectedSpeed
            // Tapping the speed that is already selected does nothing, and the sheet stays open;
            // only a different speed reaches onSpeedSelect.
            Row(
                modifier = Modifier
                    .clickable { if (!selected) onSpeedSelect(speed.speed) }
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = speed.title,
                    style = TextStyle(
                        color = if (selected) KimiComposeTheme.callColors.textBrand
                        else KimiComposeTheme.callColors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )

                Spacer(modifier = Modifier.weight(1f))

                // The checkbox is disabled so it only shows state; the row's own clickable handles
                // the tap.
                KimiCheckbox(
                    modifier = Modifier
                        .size(24.dp),
                    enabled = false,
                    checked = selected,
                    disableIconColor = KimiComposeTheme.callColors.iconPrimary
                )
            }
        }
    }
}

/**
 * Public entry for the topic sheet; closing it is left to the caller through onTopicPanelHide, and
 * visibility follows model.isSelectPanelShow.
 */
@Composable
fun ChatCallTopicSetting(
    model: ChatCallModel,
    onTopicItemClick: (KimiPlusInfo) -> Unit,
    onTopicPanelHide: () -> Unit
) {
    DragToCloseDialog(
        showDialog = model.isSelectPanelShow,
        onDismissRequest = {
            onTopicPanelHide()
        },
        dragThreshold = 300f
    ) {
        ChatCallTopicSettingInternal(
            model,
            onTopicItemClick,
            onTopicPanelHide
        )
    }
}

/**
 * Lays out the header, then a pager of topic pages, a dot indicator when there is more than one
 * page, and a loading spinner while the topic list is empty.
 */
@Composable
private fun ChatCallTopicSettingInternal(
    model: ChatCallModel,
    onTopicItemClick: (KimiPlusInfo) -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.callColors.bgShareActionCard,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                )
            )
            .padding(vertical = 16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.scene_selection),
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp,
                )
            )

            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painterResource(Res.drawable.icon_close),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(5.dp)
                    .noRippleClickable {
                        onClose()
                    },
                tint = KimiComposeTheme.callColors.iconPrimary
            )
        }
        Spacer(modifier = Modifier.size(16.dp))

        // derivedStateOf recomputes only when snapshot state read inside it changes, so the pages
        // are re-chunked only when that state changes rather than on every recomposition.
        val topicPageList = remember {
            derivedStateOf {
                // Splits the list into pages of at most four; for example, 9 topics give pages of
                // 4, 4 and 1, which is 3 pages.
                val topicList = model.topicList.chunked(4)
                // An empty list becomes one page holding a single blank KimiPlusInfo, so the pager
                // always has at least one page.
                topicList.ifEmpty { listOf(listOf(KimiPlusInfo())) }
            }
        }

        Box(contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.padding(bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // The page count is read through a lambda, so the pager follows the derived page
                // list when it grows.
                val pagerState = rememberPagerState(
                    pageCount = { topicPageList.value.size }
                )
                // Scroll to the page that holds the currently selected topic
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this runs once when the content first enters composition;
                    // later changes to the topics or to the selection do not run it again.
                    val topic = model.selectedTopic
                    // Without a valid selected topic there is nothing to jump to, and the pager
                    // stays on page 0.
                    if (!topic.isValid()) return@LaunchedEffect
                    // Finds the page holding the selected topic by matching ids; with 9 topics and
                    // the selected one at position 6, it lands on page 1.
                    val index = topicPageList.value.indexOfFirst { list ->
                        list.any { item -> item.id == topic.id }
                    }
                    // indexOfFirst returns -1 when no page holds the id, and in that case the
                    // pager is not moved.
                    if (index != -1) {
                        pagerState.scrollToPage(index)
                    }
                }

                HorizontalPager(
                    state = pagerState
                ) { index ->
                    CallTopicPage(
                        model = model,
                        list = topicPageList.value[index],
                        onTopicItemClick = onTopicItemClick
                    )
                }

                // The indicator is hidden for a single page, which includes the placeholder page
                // for an empty list.
                if (topicPageList.value.size > 1) {
                    DotPagerIndicator(
                        modifier = Modifier,
                        pageCount = pagerState.pageCount,
                        currentPage = pagerState.currentPage
                    )
                }
            }

            // The spinner sits in the same centred Box, so it is drawn on top of the placeholder
            // card while the list is empty.
            if (model.topicList.isEmpty()) {
                LoadingContent(modifier = Modifier.size(24.dp))
            }
        }
    }
}

/**
 * Draws one page as rows of two equal-width cards; whether each card is selected or being selected
 * is asked of the model for each item.
 */
@Composable
private fun CallTopicPage(
    model: ChatCallModel,
    list: List<KimiPlusInfo>,
    onTopicItemClick: (KimiPlusInfo) -> Unit
) {
    // An empty page is replaced by one blank item, so the row below always has a row[0].
    val topicList = list.ifEmpty {
        listOf(KimiPlusInfo())
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A page of four gives two full rows; a page of 1 or 3 ends with a row holding a single
        // item.
        val topicRowList = topicList.chunked(2)
        topicRowList.forEach { row ->
            Row(
                modifier = Modifier.padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                CallTopicItem(
                    selected = model.isSelected(row[0]),
                    selecting = model.isSelecting(row[0]),
                    item = row[0], onTopicItemClick = onTopicItemClick
                )
                // The fixed gap is added even when the row has only one item, so a lone card keeps
                // the same left column width as a card in a full row.
                Spacer(modifier = Modifier.width(12.dp))
                if (row.size == 2) {
                    CallTopicItem(
                        selected = model.isSelected(row[1]),
                        selecting = model.isSelecting(row[1]),
                        item = row[1], onTopicItemClick = onTopicItemClick
                    )
                } else {
                    // A weighted spacer fills the missing second slot, so a lone card takes half
                    // the row instead of stretching across it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Draws one topic card; it must be called inside a Row because its width comes from weight(1f),
 * which shares the row equally with its neighbour.
 */
@Composable
private fun RowScope.CallTopicItem(
    selected: Boolean,
    selecting: Boolean,
    item: KimiPlusInfo,
    onTopicItemClick: (KimiPlusInfo) -> Unit
) {
    // Validity decides whether the card shows the icon and any border or fill, so the blank
    // placeholder card draws only its text.
    val valid = item.isValid()
    // Clickable comes before border, background and padding, so the whole card, padding included,
    // takes taps, even on invalid items. A valid card shows either an outline (not selected) or a
    // filled background (selected), never both.
    Column(
        modifier = Modifier
            .weight(1f)
            .noRippleClickable { onTopicItemClick(item) }
            .border(
                width = 0.6.dp,
                shape = RoundedCornerShape(16.dp),
                color = if (!selected && valid) KimiComposeTheme.callColors.borderNormal else Color.Transparent
            )
            .background(
                shape = RoundedCornerShape(16.dp),
                color = if (selected && valid) KimiComposeTheme.callColors.surfaceBgGrayThemeCard else Color.Transparent
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon URL is optional; a null voiceConfig passes a null model to AsyncImage.
            if (valid) {
                AsyncImage(
                    model = item.voiceConfig?.icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }

            // The name takes the remaining width and is cut to one line, so the trailing spinner
            // or check icon keeps its place.
            KimiText(
                text = item.name,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 24.sp,
                )
            )

            // The spinner wins over the check mark, so a topic that is selected and still
            // selecting shows only the spinner.
            if (selecting) {
                LoadingContent(
                    modifier = Modifier.size(24.dp),
                    loadingType = LoadingType.Circle,
                    color = KimiComposeTheme.callColors.iconPrimary
                )
            } else if (selected) {
                Image(
                    painterResource(Res.drawable.icon_checked),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp),
                )
            }
        }

        // Setting both minLines and maxLines to 2 gives every card the same height, whether the
        // introduction is short, long or blank.
        KimiText(
            text = item.introduction,
            modifier = Modifier.padding(top = 12.dp),
            maxLines = 2,
            minLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = KimiComposeTheme.callColors.textInvert,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )
        )
    }
}
