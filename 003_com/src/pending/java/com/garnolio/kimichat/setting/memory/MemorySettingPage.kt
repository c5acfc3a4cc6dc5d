/*
 * Renders the memory-space settings screen in Compose. The screen has a page shell whose title
 * appears on scroll, a header card showing memory usage and an on/off toggle, and a list of stored
 * memory items. MemorySettingPage creates the LazyListState and the view model and passes both
 * down, so the title reacts to the same scroll position the list drives. The header and rows read
 * currentSize, memoryMaxSize and memoryItemList from MemorySettingViewModel, and read
 * UserSettingManager.enableMemory() for the toggle state and row dimming. Rows do not delete
 * anything themselves; tapping an eraser only asks the view model to show a delete dialog for that
 * item id.
 */
package com.garnolio.kimichat.setting.memory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.memory.MemoryItem
import com.garnolio.kimichat.chat.memory.MemoryMilestone
import com.garnolio.kimichat.chat.memory.getMemorySizePercent
import com.garnolio.kimichat.chat.memory.getUsedMemoryMilestone
import com.garnolio.kimichat.chat.memory.MemorySettingViewModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.UserSettingManager
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.eraser
import kimi.shared.generated.resources.setting_personalization_to_memory_space
import kimi.shared.generated.resources.memory_space_content
import kimi.shared.generated.resources.memory_space_content_max_warning
import kimi.shared.generated.resources.memory_space_content_max
import kimi.shared.generated.resources.memory_space_content_max_warning_percentage
import kimi.shared.generated.resources.memory_space_toggle_title
import kimi.shared.generated.resources.memory_space_toggle_content_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MemorySettingPage(navController: NavHostController) {
    // The list state is created here rather than inside MemorySpaceScreen so the title logic below
    // and the LazyColumn observe one shared scroll position.
    val listState = rememberLazyListState()
    // Converted to pixels because firstVisibleItemScrollOffset is measured in pixels; at a density
    // of 3 this threshold is 390 px.
    val startTitleGradientAnimPx = 130.dp.toPx()
    // derivedStateOf makes the title recompose only when the chosen text flips, not on every
    // scrolled pixel.
    val title by remember {
        derivedStateOf {
            // Index 0 is always the header card, so the title stays empty while the header is at
            // the top or scrolled by at most the threshold. At density 3, an offset of 200 px
            // keeps it empty. An offset of 400 px, or any state where the header has scrolled away
            // entirely, shows the page name.
            if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset <= startTitleGradientAnimPx) {
                ""
            } else {
                getStringResource(Res.string.setting_personalization_to_memory_space)
            }
        }
    }

    // The factory lambda runs only when the current ViewModelStoreOwner has no
    // MemorySettingViewModel yet; later recompositions reuse the same instance and its state.
    val viewModel = viewModel { MemorySettingViewModel() }

    // The page-wide UI state is built from the view model's collectAndroidModel(), so the root
    // shell and the content below share one view model.
    KimiPageRoot(
        globalUiState = rememberRootUiState(viewModel.collectAndroidModel()),
        pageInfo = PageInfo("MemorySettingPage"),
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        titleUiState = rememberTitleUiState(
            titleText = title
        ) {
            // The title-bar back action and the system back handler below both go through
            // safePopBackStack, so either way of leaving behaves the same.
            setOnBackClick { navController.safePopBackStack() }
        }
    ) {
        BackHandler {
            navController.safePopBackStack()
        }
        MemorySpaceScreen(listState, viewModel)
    }
}

@Composable
private fun MemorySpaceScreen(listState: LazyListState, viewModel: MemorySettingViewModel) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The max width caps the list on wide screens, and the Box's TopCenter alignment keeps the
        // capped column centred.
        LazyColumn(
            modifier = Modifier
                .widthIn(min = 0.dp, max = WidgetWidthSize.BIG)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            state = listState
        ) {
            item { MemorySpaceHead(viewModel) }

            // Memory rows are emitted only when currentSize is positive; with zero items the list
            // holds just the header and a bottom spacer.
            if (viewModel.currentSize > 0) {
                item { Spacer(modifier = Modifier.height(16.dp)) }
                // Keys join index and id, so two items with the same id still get distinct keys.
                // Removing an earlier item shifts the indexes, so every row after it is keyed as a
                // new row.
                itemsIndexed(
                    items = viewModel.memoryItemList,
                    key = { index, item -> "$index-${item.id}" }
                ) { index, item ->
                    MemorySpaceItem(index, item, viewModel)
                }
                item { Spacer(modifier = Modifier.height(16.dp)) }
            } else {
                item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }
    }

}

@Composable
private fun MemorySpaceHead(viewModel: MemorySettingViewModel) {
    // The top padding comes before the background so the gap sits outside the rounded card. There
    // is no bottom inner padding because the toggle Row supplies its own vertical padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(start = 16.dp, top = 24.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(
                    color = KimiComposeTheme.colors.othersKMBlue10,
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(resource = Res.drawable.memory),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        KimiText(
            text = stringResource(Res.string.setting_personalization_to_memory_space),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT1
        )

        // Starts with the ordinary description; the milestone checks below may replace it with a
        // warning text.
        var currentContent = Res.string.memory_space_content
        // The milestone is computed from the maximum and current sizes. ENOUGH keeps the default
        // text and shows no badge. Any other milestone shows an orange badge and the warning text.
        // FULL upgrades both to red and the max-reached text.
        val memoryMilestone = getUsedMemoryMilestone(viewModel.memoryMaxSize, viewModel.currentSize)
        if (memoryMilestone != MemoryMilestone.ENOUGH) {
            var textColor = KimiComposeTheme.colors.colorsOrange
            var backgroundColor = KimiComposeTheme.colors.othersLightOrangeBg
            currentContent = Res.string.memory_space_content_max_warning
            if (memoryMilestone == MemoryMilestone.FULL) {
                textColor = KimiComposeTheme.colors.colorsRed
                backgroundColor = KimiComposeTheme.colors.othersLightRedBg
                currentContent = Res.string.memory_space_content_max
            }
            // The spacer lives inside the branch so the 4 dp gap exists only when the badge is
            // shown.
            Spacer(modifier = Modifier.height(4.dp))
            val memorySize = viewModel.memoryMaxSize
            val memoryCurrentSize = viewModel.currentSize
            // The badge text takes the percentage from getMemorySizePercent as a format argument
            // of the percentage string resource.
            KimiText(
                modifier = Modifier
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                text = stringResource(
                    resource = Res.string.memory_space_content_max_warning_percentage,
                    getMemorySizePercent(memorySize, memoryCurrentSize)
                ),
                color = textColor,
                style = KdcTextStyles.uiC1
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Shows whichever text the milestone checks left in currentContent.
        KimiText(
            text = stringResource(currentContent),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KdcTextStyles.markdownB3Content,
            textAlign = TextAlign.Center
        )

        // The divider separates the usage summary from the toggle row beneath it.
        Spacer(modifier = Modifier.height(24.dp))

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column all remaining width, which keeps the switch at the
            // end of the row with its fixed 44 by 24 dp size.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) {
                KimiText(
                    text = stringResource(Res.string.memory_space_toggle_title),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2
                )
                KimiText(
                    text = stringResource(Res.string.memory_space_toggle_content_on),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KdcTextStyles.uiB2
                )
            }
            // The checked state is read from UserSettingManager on each composition, and a change
            // is written back through updateMemorySetting; the view model is not involved in the
            // toggle.
            Switch(
                modifier = Modifier
                    .width(44.dp)
                    .height(24.dp),
                checked = UserSettingManager.enableMemory(),
                onCheckedChange = {
                    UserSettingManager.updateMemorySetting(it) // 更新配置
                },
                checkedTrackColor = KimiComposeTheme.colors.colorsKMBlue,
                thumbContent = {
                    Box(
                        modifier = Modifier
                            .background(
                                color = KimiComposeTheme.colors.alwaysWhite,
                                shape = CircleShape
                            )
                            .size(22.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            )
        }

    }
}

/**
 * Draws one memory row as a slice of a single card made from consecutive list items, dimmed when
 * the memory setting is off.
 */
@Composable
private fun MemorySpaceItem(index: Int, item: MemoryItem, viewModel: MemorySettingViewModel) {
    // Only the first item rounds its top corners and only the last its bottom corners
    var topCorner: Dp = 0.dp
    var bottomCorner: Dp = 0.dp
    if (index == 0) {
        topCorner = 16.dp
    }
    // The last index is taken from currentSize, so corner and divider placement rely on
    // currentSize matching the list length. With 3 items, row 0 rounds its top, row 2 rounds its
    // bottom and drops the divider, and row 1 stays square. A single item rounds all four corners.
    if (index == viewModel.currentSize - 1) {
        bottomCorner = 16.dp
    }
    // The half alpha when memory is disabled only changes appearance; the eraser stays clickable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary,
                shape = RoundedCornerShape(
                    topStart = topCorner,
                    topEnd = topCorner,
                    bottomStart = bottomCorner,
                    bottomEnd = bottomCorner,
                )
            )
            .alpha(if (UserSettingManager.enableMemory()) 1f else 0.5f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) lets long content wrap inside the remaining width instead of pushing the
            // eraser icon out of the row.
            KimiText(
                text = item.content,
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2
            )
            Spacer(modifier = Modifier.width(16.dp))
            Icon(
                painter = painterResource(resource = Res.drawable.eraser),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .kimiClick {
                        // Only the item id is handed over; confirming and removing are left to the
                        // view model's dialog flow.
                        viewModel.showDeleteDialog(item.id)
                    },
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
        // Dividers sit between rows, so the last row skips its divider and the card ends cleanly
        // at the rounded bottom.
        if (index != viewModel.currentSize - 1) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
    }
}
