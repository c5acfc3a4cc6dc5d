/*
 * Renders a collapsible card for a slides-outline tool block in a chat message: a header row shows
 * progress or completion, and tapping the card expands a scrollable, height-capped list of the
 * outline pages decoded from the block. The block is decoded into SlidesPages once synchronously
 * on first composition and again off the main thread whenever the block instance changes, so the
 * list follows updates to the block. A one-time effect reports the card to ChatTracker only when
 * the slides task is in Adaptive mode. The toolUiState object is passed to CommonToolInfoArea in
 * the header, and its expand flag decides whether the list below is composed.
 */
package com.garnolio.kimichat.chat.ui.block.tool

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.SlidesPages
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.block.CommonToolInfoArea
import com.garnolio.kimichat.chat.ui.block.CommonToolMainArea
import com.garnolio.kimichat.chat.ui.block.rememberToolUiState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.BoxWithLazyColumnScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generate_ppt_outline
import kimi.shared.generated.resources.generating_ppt_outline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource

@Composable
fun GenerateSlidesTool(
    block: Block,
    done: Boolean 
) {
    // The initial value is decoded synchronously so the first frame already has pages; remember
    // has no keys, so this initializer runs only once while the card stays in composition.
    var slidesPages by remember {
        mutableStateOf(SlidesPages.decodeFromBlock(block))
    }

    // Keyed on block: a new block instance cancels any running decode and re-decodes on
    // Dispatchers.Default, and assigning the state triggers recomposition. It also runs on first
    // launch, so the initial block is decoded a second time.
    LaunchedEffect(block) {
        withContext(Dispatchers.Default) {
            slidesPages = SlidesPages.decodeFromBlock(block)
        }
    }

    val messageUIData = LocalMessageUIData.current
    val chatModel = LocalChatModel.current
    // Keyed on Unit, so tracking fires once per entry into composition, not on each block update;
    // the mode, session id and message id are read at that moment.
    LaunchedEffect(Unit) {
        when (chatModel.chatTasksState.slidesTaskState.mode) {
            SlidesMode.Adaptive -> ChatTracker.onPptOutlineToolShow(
                chatModel.currentSession.id,
                messageUIData.id
            )

            else -> {}
        }
    }

    // The same done flag also picks the header label below, so icon status and text always agree.
    val status = if (!done) {
        ToolStatus.IN_PROGRESS
    } else {
        ToolStatus.DONE
    }
    // The card click toggles its expand flag, and that flag gates the expanded list further down.
    val toolUiState = rememberToolUiState(false)
    Column(
        Modifier.border(
            0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp)
        ).roundRippleClickable(
            cornerRadius = 10.dp
        ) {
            // Taps are ignored while no pages are decoded, so an empty outline cannot open a blank
            // list; if pages become empty while expanded, the flag stays true.
            if (slidesPages.pages.isNotEmpty()) {
                toolUiState.expand = !toolUiState.expand
            }
        }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            CommonToolMainArea(
                toolStatus = status,
                toolIcon = ToolIcon.SlidesOutline,
                content = stringResource(
                    if (done) {
                        Res.string.generate_ppt_outline
                    } else {
                        Res.string.generating_ppt_outline
                    }
                )
            )
            CommonToolInfoArea(
                state = toolUiState
            )
        }
        // animateContentSize animates the height change as the divider and list appear or
        // disappear.
        Column(
            Modifier.fillMaxWidth()
                .animateContentSize()
        ) {
            if (toolUiState.expand) {
                // Created only inside the expanded branch, so the scroll position is dropped on
                // collapse and the list reopens at the top.
                val listState = rememberLazyListState()
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
                // Sharing listState with the LazyColumn lets the wrapper draw 22dp scroll shadows
                // that follow the list's scroll position.
                BoxWithLazyColumnScrollShadow(
                    // Swallows clicks so the expanded list does not toggle the card
                    modifier = Modifier.noRippleClickable {}
                        .fillMaxWidth(),
                    state = listState,
                    shadowHeight = 22.dp
                ) {
                    // heightIn caps the list at 240dp; longer outlines scroll inside the card
                    // instead of growing it.
                    LazyColumn(
                        Modifier.fillMaxWidth()
                            .padding(
                                horizontal = 10.dp
                            ).heightIn(max = 240.dp),
                        state = listState,
                        contentPadding = PaddingValues(
                            vertical = 10.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // index is zero-based; the page number shown is index plus one.
                        itemsIndexed(slidesPages.pages) { index, slidesPage ->
                            Column(
                                Modifier,
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Row(
                                    Modifier,
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    // The badge size is given in sp and converted to dp, so the
                                    // square grows with the user's font scale along with its
                                    // number.
                                    Box(
                                        Modifier.background(
                                            KimiComposeTheme.colors.fillsF1,
                                            RoundedCornerShape(6.dp)
                                        ).size(24.sp.toDp()),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // padStart pads to two digits: index 0 shows "01", index 9
                                        // shows "10", and index 99 shows "100" unchanged.
                                        KimiText(
                                            text = (index + 1).toString().padStart(2, '0'),
                                            color = KimiComposeTheme.colors.labelsTertiary,
                                            style = KimiComposeTheme.typography.uiC1
                                        )
                                    }
                                    // trim strips leading and trailing whitespace that the decoded
                                    // title may carry, so spacing around the text stays even.
                                    KimiText(
                                        modifier = Modifier
                                            .padding(horizontal = 4.dp, vertical = 2.dp),
                                        text = slidesPage.title.trim(),
                                        style = TextStyle(
                                            color = KimiComposeTheme.colors.labelsPrimary,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            lineHeight = 22.sp
                                        )
                                    )
                                    // getTypeStr is cached per page type; a null result skips the
                                    // tag entirely, so pages without a known type show only number
                                    // and title.
                                    remember(slidesPage.type) { slidesPage.getTypeStr() }?.let { typeI18n ->
                                        KimiText(
                                            modifier = Modifier.background(
                                                KimiComposeTheme.colors.othersKMBlue10,
                                                RoundedCornerShape(4.dp)
                                            ).padding(horizontal = 4.dp, vertical = 1.dp),
                                            text = stringResource(typeI18n),
                                            color = KimiComposeTheme.colors.colorsKMBlue,
                                            style = KimiComposeTheme.typography.uiC1
                                        )
                                    }
                                }
                                // The start padding equals the badge width plus the 4dp row
                                // spacing, and the extra 4dp horizontal padding matches the
                                // title's, so the content lines up under the title text.
                                KimiText(
                                    modifier = Modifier
                                        .padding(start = 24.sp.toDp() + 4.dp)
                                        .padding(horizontal = 4.dp, vertical = 2.dp),
                                    text = slidesPage.content.trim(),
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.labelsSecondary,
                                        fontSize = 14.sp,
                                        lineHeight = 22.sp
                                    )
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
