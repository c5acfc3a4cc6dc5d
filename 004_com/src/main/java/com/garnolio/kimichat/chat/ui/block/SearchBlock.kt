/*
 * Renders a search tool block inside a chat message and connects it to tracking and the search
 * side panel. SearchBlock reads block and message UI data from composition locals, works out
 * whether the search is still running, and passes the first keyword and the web pages to
 * SearchBlockUI. A click hides the keyboard, puts a copy of the pages into the model's search
 * detail state, and logs tracker events. A DisposableEffect logs a show event for each block id.
 * SearchBlockUI draws the tool row and shows site icons only while searching.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_block_searching
import kimi.shared.generated.resources.search_entrance_view_search
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
internal fun SearchBlock(model: ChatModel, block: Block) {
  val blockData = LocalBlockUIData.current
  val messageData = LocalMessageUIData.current
  val webPages = block.search.webPages
  SearchBlockUI(
    searchText = block.search.keywords.firstOrNull() ?: "",
    isSearching = messageData.isStreaming && blockData.isLastBlock,
    items = webPages,
    onClick = {
      val messageItem = model.getMessage(messageData.id)
      messageItem?.let {
        // 用户展开搜索结果 点击排查搜索任务条
        SearchTracker.searchtoolBubbleClick(messageItem)
        // 用户展开搜索共享侧边栏
        SearchTracker.searchSideBarOpen(messageItem)
        model.setKeyboard(false)
        // The pages are copied into a new mutable list, so the detail state does not hold the
        // proto's list.
        model.searchDetailState = SearchDetailState(true, webPages.toMutableList(), messageItem)

        // 记录搜索结果停留时间
        SearchTracker.startTrackStayTime(messageItem)
      }
    },
  )
  // Keyed on block.id, so the show event fires again only when the block changes, and onDispose
  // has nothing to undo.
  DisposableEffect(block.id) {
    // If the message is missing, the show event is still sent with MessageItem.empty.
    val messageItem = model.getMessage(messageData.id) ?: MessageItem.empty
    // 搜索结果bubble展示
    SearchTracker.searchtoolBubbleShow(messageItem)
    onDispose {
    }
  }
}

@Composable
private fun SearchBlockUI(
  searchText: String,
  isSearching: Boolean,
  items: List<SearchResultBase>,
  onClick: () -> Unit = {},
) {
  BlockArea(onClick = onClick) {
    // Keyed on item count only, so a new list of the same size keeps the earlier icons.
    val iconUrls by remember(items.size) {
      derivedStateOf {
        // For example, icon URLs "a", "a", "" give ["a"].
        items.map { it.iconUrl }.distinct().filter { it.isNotEmpty() }
      }
    }
    CommonToolUi(
      mainArea = {
        val status = if (isSearching) ToolStatus.IN_PROGRESS else ToolStatus.DONE
        val textId =
          if (isSearching) Res.string.search_block_searching else Res.string.search_entrance_view_search
        CommonToolMainArea(
          toolStatus = status,
          toolIcon = ToolIcon.Search,
          content = stringResource(textId),
        )
      },
      infoArea = { toolUiState ->
        CommonToolInfoArea(
          state = toolUiState,
          icons = if (isSearching) iconUrls else emptyList(),
          desc = buildAnnotatedString {
            append(searchText)
          },
          withArrow = items.isNotEmpty(),
          textStyle = KimiComposeTheme.typography.uiB2
            .copy(color = KimiComposeTheme.colors.labelsSecondary),
        )
      },
    )
  }
}

@Preview(name = "搜索block预览", showBackground = true)
@Composable
fun SearchBlockUIPreview(modifier: Modifier = Modifier) {
  // Previews the searching state with one result.
  SearchBlockUI("搜索", true, listOf(
    SearchResultBase(title = "搜索title", siteName = "搜索siteName", snippet = "摘要内容")
  ))
}
