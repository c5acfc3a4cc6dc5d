/*
 * Builds the memory settings page: one scrolling list with a header card that shows how much of
 * the memory allowance is used and a switch that turns memory on or off, followed by the saved
 * memories. MemorySettingPage creates the view model and the list state, hands both to
 * MemorySpaceScreen, and reads the same scroll state back to choose the title bar text.
 * MemorySpaceScreen asks the view model for the total count and the loaded list on each
 * composition, then lays out header, caption, rows and spacer, or the placeholder when the count
 * is zero. The rows and the switch read UserSettingManager directly, while paging and delete
 * requests go back to the view model.
 */
package com.garnolio.kimichat.setting.memory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory_space_saved_items_title
import kimi.shared.generated.resources.memory_space_saved_list_content_placeholder
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.memory.MemoryMilestone
import com.garnolio.kimichat.chat.memory.MemorySettingViewModel
import com.garnolio.kimichat.chat.memory.getMemorySizePercent
import com.garnolio.kimichat.chat.memory.getUsedMemoryMilestone
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.UserSettingManager
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.LoadMoreList
import com.garnolio.kimichat.ui.components.Switch
import kimi.shared.generated.resources.eraser
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.memory_space_content
import kimi.shared.generated.resources.memory_space_content_max
import kimi.shared.generated.resources.memory_space_content_max_warning
import kimi.shared.generated.resources.memory_space_content_max_warning_percentage
import kimi.shared.generated.resources.memory_space_toggle_title
import kimi.shared.generated.resources.setting_personalization_to_memory_space
import org.jetbrains.compose.resources.painterResource

/**
 * Fixed list item contents kept as values on an object, so they are created once and every
 * composition hands the same lambda instances to item().
 */
object MemorySettingPage {

    /**
     * Caption above the saved memories; MemorySpaceScreen adds it only when the total count is
     * above zero.
     */
    val itemsTitleLambda: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
            text = stringResource(Res.string.memory_space_saved_items_title),
            style = KimiComposeTheme.typography.uiB2,
            color = KimiComposeTheme.colors.labelsSecondary
        )
    }

    /**
     * Gap placed after the last memory row.
     */
    val dividerSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }

    /**
     * Empty state used in place of the caption, rows and spacer when the total count is zero; the
     * 207dp top padding sets it well below the header card.
     */
    val placeholderLambda: @Composable LazyItemScope.() -> Unit = {
        KimiText(
            modifier = Modifier.fillMaxWidth().padding(top = 207.dp),
            text = stringResource(Res.string.memory_space_saved_list_content_placeholder),
            style = KimiComposeTheme.typography.uiB2,
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
        )
    }

}

@Composable
fun MemorySettingPage(navController: NavHostController) {
    // Created here rather than inside MemorySpaceScreen because the title logic below must read
    // the same scroll position that the list writes.
    val scrollState = rememberLazyListState()
    // Threshold compared against firstVisibleItemScrollOffset, which Compose reports in pixels, so
    // the dp value is converted first.
    val shouldCustomMemoryTitle = 130.dp.toPx()
    // The title only appears once the header has scrolled out of view
    val memoryTitle by remember {
        // derivedStateOf lets readers of memoryTitle recompose only when the chosen string
        // changes, not on every scrolled pixel.
        derivedStateOf {
            // Example: if 130dp converts to 390px, item 0 at offset 100px gives an empty title,
            // while offset 400px, or any later first visible item, gives the page name.
            if (scrollState.firstVisibleItemIndex == 0 && scrollState.firstVisibleItemScrollOffset <= shouldCustomMemoryTitle) ""
            else getStringResource(Res.string.setting_personalization_to_memory_space)
        }
    }

    // The initializer runs only when no instance exists for the current ViewModelStoreOwner;
    // recompositions reuse the same view model.
    val mViewModel = viewModel {
        MemorySettingViewModel()
    }
    val rootUiState = rememberRootUiState(mViewModel.collectAndroidModel())
    KimiPageRoot(state = rootUiState,
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        info = PageInfo("MemorySettingPage"),
        option = rememberTitleUiState(keys = arrayOf(), 
            title = memoryTitle
        ) {
            // The title bar back button and the system back handler below both go through
            // safePopBackStack, so both exits leave the page the same way.
            onBackClick = { navController.safePopBackStack() }
        }) {
        BackHandler {
            navController.safePopBackStack()
        }

        MemorySpaceScreen(scrollState, mViewModel)
    }
}

@Composable
private fun MemorySpaceScreen(state: LazyListState, viewModel: MemorySettingViewModel) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Width is capped at WidgetWidthSize.BIG and the Box aligns it TopCenter, so on wide
        // screens the list stays a centred column.
        LoadMoreList(modifier = Modifier.widthIn(min = 0.dp, max = WidgetWidthSize.BIG)
            .fillMaxSize().padding(horizontal = 16.dp),
            listState = state, onLoadMore = { viewModel.loadMoreMemories() }
        ) {
            // The header is always item 0, which is the item the title logic in MemorySettingPage
            // measures.
            item { MemorySpaceHead(viewModel) }
            // Branches on the view model's total count, not on the size of the loaded list.
            if (viewModel.getMemoryTotalCount() > 0) {
                item(content = MemorySettingPage.itemsTitleLambda)
                // Keys join index and id, so one id at two positions still yields distinct keys;
                // removing an earlier item changes the keys of all items after it.
                itemsIndexed(items = viewModel.getMemoryList(),
                    key = { index, item -> "${index}-${item.id}" }) { index, item ->
                    MemorySpaceItem(index, item, viewModel)
                }
                item(content = MemorySettingPage.dividerSpacerLambda)
            } else {
                item(content = MemorySettingPage.placeholderLambda)
            }
        }
    }
}

/**
 * Header card: icon, page name, a usage badge once the milestone is not ENOUGH, a text that
 * changes with the milestone, a divider, and the memory switch.
 */
@Composable
fun MemorySpaceHead(viewModel: MemorySettingViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary, shape = RoundedCornerShape(16.dp)
            )
            .padding(start = 16.dp, end = 16.dp, top = 24.dp),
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
                painter = painterResource(Res.drawable.memory),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        KimiText(
            text = stringResource(Res.string.setting_personalization_to_memory_space),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT1
        )

        // Starts as the normal content text and is replaced below as the milestone gets more
        // severe.
        var memoryContent = Res.string.memory_space_content
        // Milestone derived from the memory limit and the total count; its thresholds sit in
        // getUsedMemoryMilestone.
        val memoryMilestone =
            getUsedMemoryMilestone(viewModel.getMemoriesLimit(), viewModel.getMemoryTotalCount())
        // Every milestone other than ENOUGH starts from orange colours and the warning text; FULL
        // then overrides both with red colours and the max text.
        if (memoryMilestone != MemoryMilestone.ENOUGH) {
            var memoryColor = KimiComposeTheme.colors.colorsOrange
            var bgColor = KimiComposeTheme.colors.othersLightOrangeBg
            memoryContent = Res.string.memory_space_content_max_warning
            if (memoryMilestone == MemoryMilestone.FULL) {
                memoryColor = KimiComposeTheme.colors.colorsRed
                bgColor = KimiComposeTheme.colors.othersLightRedBg
                memoryContent = Res.string.memory_space_content_max
            }

            Spacer(modifier = Modifier.height(4.dp))

            // Badge text fills the percentage string with getMemorySizePercent of the same limit
            // and count used for the milestone.
            KimiText(
                text = stringResource(
                    Res.string.memory_space_content_max_warning_percentage, getMemorySizePercent(
                        viewModel.getMemoriesLimit(), viewModel.getMemoryTotalCount()
                    )
                ),
                modifier = Modifier
                    .background(color = bgColor, shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = memoryColor,
                style = KimiComposeTheme.typography.uiC1
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Shows whichever string the milestone branch left in memoryContent, the plain content
        // text when the milestone is ENOUGH.
        KimiText(
            text = stringResource(memoryContent),
            color = KimiComposeTheme.colors.labelsSecondary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.markdownB3Content
        )

        Spacer(modifier = Modifier.height(24.dp))

        HorizontalDivider(
            Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 16.dp)
        ) {

            KimiText(
                text = stringResource(Res.string.memory_space_toggle_title),
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2
            )

            // The switch keeps no local state: checked is read from
            // UserSettingManager.enableMemory() on each composition, and a toggle only calls
            // updateMemorySetting with the new value.
            Switch(modifier = Modifier
                .width(44.dp)
                .height(24.dp),
                checked = UserSettingManager.enableMemory(),
                onCheckedChange = {
                    UserSettingManager.updateMemorySetting(it)
                },
                activeColor = KimiComposeTheme.colors.colorsKMBlue,
                thumbContent = {
                    Box(
                        modifier = Modifier
                            .background(
                                color = KimiComposeTheme.colors.alwaysWhite, shape = CircleShape
                            )
                            .size(22.dp)
                            .align(alignment = Alignment.CenterVertically),
                    )
                })
        }
    }
}

/**
 * One memory row; consecutive rows join into a single card whose outer corners are rounded and
 * whose rows are separated by dividers.
 */
@Composable
private fun MemorySpaceItem(index: Int, item: SemanticMemory, viewModel: MemorySettingViewModel) {
    // The first item rounds its top corners, the last one its bottom corners
    var topCorner = 0.dp
    var bottomCorner = 0.dp
    // Example with a total count of 3: index 0 gets 16dp top corners, index 2 gets 16dp bottom
    // corners and index 1 stays square; with a count of 1, index 0 gets both.
    if (index == 0) topCorner = 16.dp
    // Compared with the total count, not the loaded list size, so while more memories remain to
    // load, the last loaded row keeps square bottom corners.
    if (index == viewModel.getMemoryTotalCount() - 1) bottomCorner = 16.dp
    // Rows are drawn at half opacity whenever UserSettingManager reports memory as switched off.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bgGpSecondary,
                shape = RoundedCornerShape(
                    topStart = topCorner, topEnd = topCorner, bottomEnd = bottomCorner, bottomStart = bottomCorner
                )
            )
            .alpha(alpha = if (UserSettingManager.enableMemory()) 1f else 0.5f),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = item.content,
                modifier = Modifier.weight(1f),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2
            )

            Spacer(modifier = Modifier.width(16.dp))

            // The eraser does not delete anything itself; it asks the view model to show a delete
            // dialog for this item's id.
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .kimiClick { viewModel.showDeleteDialog(item.id) },
                painter = painterResource(Res.drawable.eraser),
                contentDescription = null,
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
        // No divider under the row at count minus one, so the card ends on its rounded bottom
        // edge.
        if (index != viewModel.getMemoryTotalCount() - 1) {
            HorizontalDivider(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
    }
}
