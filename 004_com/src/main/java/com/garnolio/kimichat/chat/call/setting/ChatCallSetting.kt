/*
 * Builds the two bottom-sheet dialogs for a voice call: one picks the speech speed and one picks a
 * topic card. Both wrap their content in DragToCloseDialog and use the same header of a title and
 * a close icon. The speed sheet's visibility comes from model.showSpeedSetting, which the sheet
 * clears itself. A chosen speed goes to ChatCallContext.setSpeed inside a launched coroutine. The
 * topic sheet's visibility comes from model.isSelectPanelShow(), and it hands item clicks and
 * hiding to the caller's callbacks. Topics are paged four per page and two per row, with a default
 * KimiPlusInfo placeholder and a spinner while the list is empty.
 */
package com.garnolio.kimichat.chat.call.setting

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
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiCheckboxV0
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
 * Speed sheet. A drag past the 300f threshold, a tap outside, the close icon and a successful pick
 * all end in ChatCallVoiceSpeedSettingOnClose, which sets showSpeedSetting to false.
 */
@Composable
fun ChatCallVoiceSpeedSetting(model: ChatCallModel) {
    // The scope is remembered in this outer composable, not inside the dialog content, so it lives
    // as long as this composable and not only while the sheet's content is shown.
    val coroutineScope = rememberCoroutineScope()
    DragToCloseDialog(
        model.showSpeedSetting,
        onDismissRequest = {
            ChatCallVoiceSpeedSettingOnClose(model)
        },
        dragToCloseThreshold = 300f,
    ) {
        // Picking a speed launches setSpeed and then closes the sheet right away; the close does
        // not wait for the launched coroutine to finish.
        ChatCallVoiceSpeedSettingInternal(
            onSelectSpeed = {
                coroutineScope.launch {
                    ChatCallContext.setSpeed(it)
                }

                ChatCallVoiceSpeedSettingOnClose(model)
            },
            onClose = {
                ChatCallVoiceSpeedSettingOnClose(model)
            }
        )
    }
}

/**
 * Draws a header row, then one clickable row per speed option. A row is highlighted with the brand
 * text colour and a checked box when its speed equals the user's stored speed.
 */
@Composable
private fun ChatCallVoiceSpeedSettingInternal(
    onSelectSpeed: (Float) -> Unit,
    onClose: () -> Unit
) {
    // The option list is read once, when this content enters composition; later results of
    // getSpeedList are not seen until it is composed again.
    val speedSettingList = remember { ChatCallContext.getSpeedList() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                KimiComposeTheme.callColors.bgShareActionCard,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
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
                ),
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(Res.drawable.icon_close),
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
        speedSettingList.forEach {
            // Exact Float equality, so a row is marked only when its speed is the very same float
            // as userSelectedSpeed. If no option matches, no row is highlighted.
            val speedSelected = it.speed == ChatCallContext.callSetting.value.userSelectedSpeed
            Row(
                modifier = Modifier
                    .clickable {
                        // Tapping the row that is already selected does nothing: setSpeed is not
                        // called again and the sheet stays open.
                        if (speedSelected.not())
                            onSelectSpeed(it.speed)
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = it.title,
                    style = TextStyle(
                        color = if (speedSelected)
                            KimiComposeTheme.callColors.textBrand
                        else
                            KimiComposeTheme.callColors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    ),
                )
                Spacer(modifier = Modifier.weight(1f))
                // The checkbox is display-only (clickable = false); taps are handled by the
                // enclosing row.
                KimiCheckboxV0(
                    Modifier.size(24.dp),
                    clickable = false,
                    isChecked = speedSelected,
                    tintColor = KimiComposeTheme.callColors.iconPrimary
                )
            }
        }

    }
}

/**
 * Topic sheet. Unlike the speed sheet, it changes no model state on close; onTopicPanelHide must
 * make isSelectPanelShow() false. Item clicks are passed to onTopicItemClick as they are, and this
 * code does not hide the panel after a click.
 */
@Composable
fun ChatCallTopicSetting(
    model: ChatCallModel,
    onTopicItemClick: (KimiPlusInfo) -> Unit,
    onTopicPanelHide: () -> Unit
) {
    DragToCloseDialog(
        model.isSelectPanelShow(),
        onDismissRequest = {
            ChatCallTopicSettingOnClose(onTopicPanelHide)
        },
        dragToCloseThreshold = 300f,
    ) {
        ChatCallTopicSettingInternal(model, onTopicItemClick) {
            ChatCallTopicSettingOnClose(onTopicPanelHide)
        }
    }
}

/**
 * Lays out the header, a horizontal pager of topic pages, an optional dot indicator and a loading
 * overlay while topics are empty.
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
                KimiComposeTheme.callColors.bgShareActionCard,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
            )
            .padding(vertical = 16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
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
                ),
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(Res.drawable.icon_close),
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
        val topicPageList = remember {
            // Splits topics into pages of up to four. For example, 9 topics become pages of 4, 4
            // and 1. An empty list becomes one page holding a single default KimiPlusInfo, so the
            // pager always has at least one page and indexing by page stays in range.
            // derivedStateOf recomputes only when a snapshot state read inside it changes.
            derivedStateOf { model.topicList.chunked(4).ifEmpty { listOf(listOf(KimiPlusInfo())) } }
        }

        Box(Modifier, contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.padding(bottom = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The page-count lambda reads the derived pages, so the pager's count follows
                // topicList as it changes.
                val pagerState = rememberPagerState { topicPageList.value.size }
                // Keyed on Unit, this runs once each time the content enters composition, using
                // whatever pages exist at that moment.
                LaunchedEffect(Unit) {
                    // 滚动到对的页面
                    val selectedTopic = model.selectedTopic
                    // With no valid selected topic, the pager stays on its initial page 0.
                    if (selectedTopic.isValid().not()) return@LaunchedEffect
                    // Finds the page that holds the selected id. For example, with pages of four,
                    // the 6th topic (index 5) is on page 1.
                    val targetPage = topicPageList.value.indexOfFirst {
                        it.any { info -> info.id == selectedTopic.id }
                    }
                    // indexOfFirst gives -1 when the id is on no page; in that case no scroll
                    // happens.
                    if (targetPage != -1) {
                        pagerState.scrollToPage(targetPage)
                    }
                }
                HorizontalPager(
                    pagerState
                ) { page ->
                    CallTopicPage(
                        model = model,
                        list = topicPageList.value[page],
                        onTopicItemClick = onTopicItemClick
                    )
                }
                // Dots appear only when there are at least two pages, so the empty-list
                // placeholder and a single page of four or fewer show none.
                if (topicPageList.value.size > 1) {
                    DotPagerIndicator(
                        modifier = Modifier,
                        pageCount = pagerState.pageCount,
                        currentPage = pagerState.currentPage
                    )
                }
            }

            // The spinner is centred in the Box over the placeholder page and shows only while
            // topicList is empty.
            if (model.topicList.isEmpty()) {
                LoadingContent(Modifier.size(24.dp))
            }
        }

    }
}

/**
 * Renders one page as rows of two cards. An empty list again falls back to one placeholder item,
 * so row[0] always exists.
 */
@Composable
private fun CallTopicPage(
    model: ChatCallModel,
    list: List<KimiPlusInfo>,
    onTopicItemClick: (KimiPlusInfo) -> Unit
) {
    val data = list.ifEmpty { listOf(KimiPlusInfo()) }
    // Pairs items into rows. For example, 3 items give rows [a, b] and [c].
    val rows = data.chunked(2)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rows.forEach { row ->
            Row(
                modifier = Modifier.padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The RowScope is passed in so CallTopicItem can use weight(1f) to share the row
                // width.
                CallTopicItem(
                    this,
                    isSelected = model.isSelected(row[0]),
                    isSelecting = model.isSelecting(row[0]),
                    row[0],
                    onTopicItemClick
                )
                Spacer(modifier = Modifier.width(12.dp))
                // A lone last item is paired with a weighted spacer. The item and the spacer each
                // take weight 1f beside the fixed 12.dp gap, so a single card keeps the same width
                // as cards in full rows.
                if (row.size == 2) {
                    CallTopicItem(
                        this,
                        isSelected = model.isSelected(row[1]),
                        isSelecting = model.isSelecting(row[1]),
                        row[1],
                        onTopicItemClick
                    )
                } else {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * One topic card. An invalid item, such as the default placeholder, gets no border, no fill and no
 * icon, but it is still clickable and is passed to onTopicItemClick.
 */
@Composable
private fun CallTopicItem(
    scope: RowScope,
    isSelected: Boolean,
    isSelecting: Boolean,
    item: KimiPlusInfo,
    onTopicItemClick: (KimiPlusInfo) -> Unit,
) {
    // valid decides the border, the background and the icon below. Selection and loading marks use
    // isSelected and isSelecting directly.
    val valid = item.isValid()
    with(scope) {
        Column(
            modifier = Modifier
                .weight(1f)
                .noRippleClickable {
                    onTopicItemClick(item)
                }
                .border(
                    0.6.dp,
                    if (isSelected || valid.not()) Color.Transparent else KimiComposeTheme.callColors.borderNormal,
                    RoundedCornerShape(16.dp)
                )
                .background(
                    if (isSelected && valid) KimiComposeTheme.callColors.surfaceBgGrayThemeCard else Color.Transparent,
                    RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.heightIn(min = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (valid) {
                    // The icon comes from voiceConfig?.icon and is only shown for valid items.
                    AsyncImage(
                        model = item.voiceConfig?.icon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                }
                // The name takes the remaining row width and is cut to one line with an ellipsis,
                // so the trailing indicator always keeps its space.
                KimiText(
                    text = item.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = KimiComposeTheme.callColors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 24.sp,
                    ),
                )

                // The loading spinner takes priority: when both flags are true, the spinner shows
                // and the check mark does not.
                if (isSelecting) {
                    LoadingContent(
                        modifier = Modifier.size(24.dp),
                        type = LoadingType.Circle,
                        tint = KimiComposeTheme.callColors.iconPrimary
                    )
                } else if (isSelected) {
                    Image(
                        painterResource(Res.drawable.icon_checked),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }

            // With minLines and maxLines both 2, every introduction takes exactly two lines, so
            // cards in a row line up whatever the text length.
            KimiText(
                text = item.introduction,
                modifier = Modifier.padding(top = 12.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textInvert,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}

/**
 * This is the only place in this code that hides the speed sheet, by clearing the model flag that
 * the dialog reads.
 */
private fun ChatCallVoiceSpeedSettingOnClose(model: ChatCallModel) {
    model.showSpeedSetting = false
}

/**
 * This only forwards to the caller; hiding the topic sheet depends entirely on what
 * onTopicPanelHide changes.
 */
private fun ChatCallTopicSettingOnClose(onTopicPanelHide: () -> Unit) {
    onTopicPanelHide()
}
