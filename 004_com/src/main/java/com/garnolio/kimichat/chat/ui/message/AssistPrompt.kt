/*
 * Renders an assistant chat message in Compose. AssistantMessage wraps everything in
 * AssistantArea, which adds the share checkbox and the welcome avatar. Inside, it shows a waiting
 * moon, a retraction error or AssistantContent. AssistantContent draws the block groups through
 * DrawBlocksContent, VisitBlockNode and DrawBlock, then the footer, the showcase cases, the
 * recommendation prompts and the slides button. Shared state lives on ChatModel (ipAvatarState,
 * hasShowWelcome, the share selection) and in composition locals (LocalMessageUIData,
 * LocalOnChatEvent, LocalBlockUIData), which an ancestor must provide. User actions leave as
 * ChatEvents through the onChatEvent callback.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.biz.discount.DiscountShareCard
import com.garnolio.kimichat.chat.ui.recommend.RecommendPromptsArea
import com.garnolio.kimichat.chat.ui.slides.GenerateSlidesButton
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.utils.extractPPTMarkdown
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.ui.LocalKeyboardHeight
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.utils.hexColorCode2ColorOrNull
import com.garnolio.kimichat.data.config.isAgent
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.ui.clickInterceptAndClick
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiCheckbox
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.DisposableEffect
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.ui.noRippleClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.ui.components.LoadAvatar
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_kimiclaw
import kimi.shared.generated.resources.icon_openclaw
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.fillMaxSize
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.ShakeDetector
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState
import androidx.compose.runtime.CompositionLocalProvider
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.ToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.model.BlockNode
import androidx.compose.foundation.text.selection.DisableSelection
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.chat.ui.animate.AnimatedCharText
import com.garnolio.kimichat.chat.ui.block.ArtifactCodeBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactMarkdownBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactPPTBlock
import com.garnolio.kimichat.chat.ui.block.SearchBlock
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.base.Event
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptData
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptType
import com.garnolio.kimichat.chat.welcome.WelcomeTracker
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.spAsDp
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.case_cny_bg
import org.jetbrains.compose.resources.imageResource
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.ui.block.MultiTaskUI
import com.garnolio.kimichat.chat.ui.block.SlidesBlocks
import com.garnolio.kimichat.chat.ui.block.SlidesToolBlocks
import com.garnolio.kimichat.chat.ui.block.ToolGroupUI
import com.garnolio.kimichat.chat.ui.block.okc.OkcArtifacts
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Severity
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.needRetractBlock
import com.garnolio.kimichat.chat.ui.block.ElemeOrderBlock
import com.garnolio.kimichat.chat.ui.block.ResearchBlock
import com.garnolio.kimichat.chat.ui.block.ResearchReAnswerBlock
import com.garnolio.kimichat.chat.ui.block.StageBlock
import com.garnolio.kimichat.chat.ui.block.ThinkBlock
import com.garnolio.kimichat.chat.ui.block.ToolBlock
import com.garnolio.kimichat.chat.ui.block.VideoBlock
import com.garnolio.kimichat.com.moonshot.kimichat.chat.ui.block.ResourceLinkBlock
import com.garnolio.kimichat.common.state.KimiMutableState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.requiredWidth
import com.garnolio.kimichat.chat.extensions.isEmpty
import com.garnolio.kimichat.chat.ui.block.ElemeMenuBlock
import com.garnolio.kimichat.ui.LocalBlockUIData
import androidx.compose.ui.platform.LocalDensity
import com.garnolio.kimichat.loadImage
import com.garnolio.kimichat.common.log.Log



// Lays out an assistant message: its blocks, the bubble footer, the recommendation
// prompts, the slides controls, and the callbacks it wires up.
@Composable
internal fun ColumnScope.AssistantContent(model: ChatModel, item: MessageItem) {
    // Read from a composition local, so an ancestor must provide LocalMessageUIData. It supplies
    // the last-message flag used to gate the discount card, the min height and the recommendation
    // prompts below.
    val messageUIData = LocalMessageUIData.current
    val isLastMessage = messageUIData.isLastMessage
    val onChatEvent = LocalOnChatEvent.current
    // Keyed on id and status, so the flag is recomputed whenever the status changes and survives
    // configuration changes. While the message is generating it is false. On the next status
    // change it becomes true only if a slides artifact exists by then.
    val hasSlidesArtifactAtStart = rememberSaveable(item.data.id, item.data.status) {
        mutableStateOf(item.hasSlidesArtifact() && !item.isGenerating())
    }

    // Keyed only on the block count, so this is recomputed when blocks are added or removed, not
    // when an existing block's fields change.
    val hasSlidesView = remember(item.data.blocks.size) { item.data.blocks.any { it.hasSlidesView } }

    LaunchedEffect(item.data.status) {
        val isGenerateSlides =
            !hasSlidesArtifactAtStart.value && !item.isGenerating() && !item.hasSlidesArtifact() && extractPPTMarkdown(item.contentString()).isNotEmpty()
    }

    // remember has no key, so isSlides() is evaluated once for this call site. Later changes to
    // the message are not seen here.
    val hasAddedInChat = remember { item.isSlides() }
    // Blocks come first. The discount card, streaming tips, footer and prompt column are stacked
    // beneath them in this order.
    DrawBlocks(model, item)
    // The discount share card appears only in the overseas package, in a sale Kimi Plus chat, and
    // only under the last message.
    if (AppEnv.isOverseaPackage() && model.isSaleKimiPlusChat() && messageUIData.isLastMessage) {
        DiscountShareCard(model)
    }
    StreamingTipsArea(model, item)

    // The footer can be turned off through the item UI config. It receives the slides flag
    // captured above, not a fresh check.
    if (LocalKimiChatItemUIConfig.current.showChatItemFooter) {
        BubbleFooter(item, model, hasSlidesArtifactAtStart.value)
    }

    // The last message keeps at least 8dp of height here, even when every child of this column is
    // hidden.
    Column(
        modifier = Modifier.heightIn(min = if (isLastMessage) 8.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A tapped Kimi Plus prompt is sent as a Send event tagged as a recommend prompt. The
        // input box is cleared only if the send result reports success.
        KimiPlusRecommendPrompt(model, item) { text ->
            sendRecommendPrompt(onChatEvent, model, text)
        }
        val router = LocalKimiRouter.current
        // Each shown case is reported to the tracker. A tap goes to onShowcaseClick, which also
        // needs the router to open deep links.
        AssistantHomeCase(item, model,
            onItemShow = { case -> showCaseShown(case) },
            onItemClick = { case -> onShowcaseClick(model, onChatEvent, router, case) })

        // Offer slides generation unless the slides are already shown in the chat
        if (hasSlidesArtifactAtStart.value && (!hasSlidesView || !hasAddedInChat)) {
            // Example: a slides artifact existed at start and no block has a slides view, so the
            // button shows. If a block has the view and isSlides() was true at first composition,
            // the button is hidden.
            GenerateSlidesButton(model, item, isLastMessage)
        }

        // Recommendation prompts belong only under the newest message, and only when it is an
        // assistant message.
        if (isLastMessage && item.isAssistant()) {
            RecommendPromptsArea(
                model,
                item,
                onRecommendPromptClick = { prompt -> onRecommendPromptClick(onChatEvent, item, prompt) },
                onRecommendPromptShow = { prompt -> showRecommendPromptTrack(model, item, prompt) }
            )
        }
    }
}

/**
 * Shows the homepage showcase cases under the welcome message. Visibility and the case list are
 * derived from model state. Exposure is reported each time the visible list changes, and taps are
 * forwarded through onItemClick.
 */
@Composable
internal fun AssistantHomeCase(
    item: MessageItem,
    model: ChatModel,
    onItemShow: (MobileHomepageShowcase) -> Unit = {},
    onItemClick: (MobileHomepageShowcase) -> Unit = {},
) {

    // remember has no keys, so this lambda keeps the item and model of the first composition. It
    // re-evaluates only when snapshot state it reads changes.
    val visible by remember {
        derivedStateOf {
            item.isWelcomeMessage()
                    && model.showHomeCases()
                    && !model.isCommunityHomeCase
                    && !model.chatTasksState.selectedTask.isAgent()
                    && (model.hasShowWelcome || model.inKimiClawMode())
                    && !model.isAgentReplay
        }
    }
    val casesState = remember {
        derivedStateOf {
            // In claw mode the cases come from the current claw bot. Otherwise the first three
            // homepage showcases are used, or fewer if fewer exist, or none if the list is empty.
            if (model.inKimiClawMode()) {
                WelcomeServiceManager.getKimiClawHomeCases(model.kimiClawState.bot)
            } else {
                WelcomeServiceManager.homeCases.showcases.take(3)
            }
        }
    }
    val cases by casesState
    if (visible) {
        // The effect is keyed on the list, so a new list reports every showcase again. The
        // exposure log is launched in the main scope, so leaving composition does not cancel it.
        LaunchedEffect(cases) {
            cases.forEach { showcase ->
                onItemShow(showcase)
            }
            getMainScope().launch {
                sendHomeCaseExposure(model)
            }
        }
    }

    // The cases hide while the keyboard height is 100 or more. They fade in with the default tween
    // and fade out almost at once (10ms).
    AnimatedVisibility(
        visible = visible && LocalKeyboardHeight.current < 100,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween(10))
    ) {
        // The State object itself is passed, not its value, so the content reads the latest list
        // when it recomposes.
        homeCaseContent(onItemClick, casesState)
    }
}

/**
 * Public wrapper that fades the cards in over 300ms from full transparency once the list is
 * non-empty. A null title becomes empty and shows no header. Passing null for either callback
 * turns that callback into a no-op.
 */
@Composable
fun HomeCasesPrompts(
    caseTitle: String? = "",
    horizontalPadding: Dp = 0.dp,
    list: List<MobileHomepageShowcase>,
    onRecommendPromptShow: ((showcase: MobileHomepageShowcase) -> Unit)? = {},
    onRecommendPromptClick: ((showcase: MobileHomepageShowcase, index: Int) -> Unit)? = { _, _ -> },
) {
    AnimatedVisibility(
        visible = list.isEmpty().not(),
        enter = fadeIn(
            animationSpec = tween(300),
            initialAlpha = 0f
        ),
    ) {
        homeCasesPromptsContent(
            horizontalPadding = horizontalPadding,
            title = caseTitle ?: "",
            prompts = list,
            visitCallback = { showcase -> onRecommendPromptShow?.invoke(showcase) },
            clickCallback = { showcase, index -> onRecommendPromptClick?.invoke(showcase, index) },
            scope = this
        )
    }
}

// Splits the title around a "{{...}}" marker and colours the enclosed part.
internal fun parseText(prompt: MobileHomepageShowcase, highlightColor: Color): AnnotatedString {
    // Only the first "{{" and the first "}}" are found. Any later markers stay in the text as they
    // are.
    val content = prompt.title
    // Example: "Try {{this}} now" gives startIndex 4 and endIndex 10. That yields before "Try ",
    // highlighted "this" and after " now".
    val startIndex = content.indexOf("{{")
    val endIndex = content.indexOf("}}")
    // If either marker is missing, the whole title is returned unstyled, with the braces kept.
    if (startIndex == -1 || endIndex == -1) {
        return buildAnnotatedString {
            append(content)
        }
    }
    val before = if (startIndex > 0) content.substring(0, startIndex) else ""
    // When "}}" comes before "{{", startIndex is not below endIndex and the highlighted part is
    // empty.
    val highlighted = if (startIndex in 0 until endIndex && endIndex < content.length) {
        content.substring(startIndex + 2, endIndex)
    } else ""
    // Markers at the very end leave nothing after them. For "Go {{x}}", endIndex 6 is not below
    // length 8 minus 2, so after is empty.
    val after = if (endIndex > 0 && endIndex < content.length - 2) {
        content.substring(endIndex + 2)
    } else ""

    return buildAnnotatedString {
        if (before.isNotEmpty()) {
            append(before)
        }

        if (highlighted.isNotEmpty()) {
            withStyle(
                style = SpanStyle(
                    color = prompt.styleHint.color.hexColorCode2ColorOrNull() ?: highlightColor,
                )
            ) {
                append(highlighted)
            }
        }
        if (after.isNotEmpty()) {
            append(after)
        }
    }
}

/**
 * Wraps message content in a row. In chat share mode a 44dp column holds a selection checkbox. The
 * content column draws the welcome avatar and then the content, and records its height for the
 * checkbox offset.
 */
@Composable
internal fun AssistantArea(
    model: ChatModel,
    item: MessageItem,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val itemIndex = LocalMessageUIData.current.itemIndex
    val onChatEvent = LocalOnChatEvent.current
    // Written in pixels by onSizeChanged on the content column. Read by the checkbox offset, so
    // the checkbox never slides past the bottom of the message.
    val areaHeight = remember { KimiMutableIntState(0) }
    Row {
        if (model.shareState.inChatShareMode()) {
            Box(Modifier.width(44.dp)) {
                if (item.canShare()) {
                    // Pixel sizes at the current density: the checkbox is 24dp and 20dp is the top
                    // inset kept from the viewport edge.
                    val px24 = 24.dp.roundToPx()
                    val px20 = 20.dp.roundToPx()
                    // Keeps the share checkbox inside the visible part of the message while the list scrolls
                    val offsetY by remember {
                        derivedStateOf {
                            val itemInfo = model.listState.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.index == itemIndex }
                            if (itemInfo == null) {
                                0
                            } else {
                                // Example at density 1 with a 500px message: maxOffset is 500 - 24
                                // - 20 = 456. Scrolled 100px above the top (offset -100), the
                                // checkbox moves down 120px. At offset 50 it stays at 0. When the
                                // item is not among the visible items, it also stays at 0.
                                val maxOffset = (areaHeight.intValue - px24 - px20).coerceAtLeast(0)
                                (px20 - itemInfo.offset).coerceIn(0, maxOffset)
                            }
                        }
                    }
                    // Selection is matched by message id against the selected list, so a different
                    // MessageItem instance with the same id also counts as checked.
                    val checked = model.shareSelectedMessages.map { it.data.id }.contains(item.data.id)
                    val offsetDp = with(LocalDensity.current) { offsetY.toDp() }
                    KimiCheckbox(
                        modifier = Modifier.size(24.dp).offset(y = offsetDp),
                        isChecked = checked,
                        onCheckedChange = remember(onChatEvent, item) {
                            { _: Boolean ->
                                onChatEvent(ChatEvents.ToggleMessageShareSelect(item))
                            }
                        },
                    )
                }
            }
        }
        // The size callback is remembered once, so the same lambda keeps writing into areaHeight.
        Column(
            Modifier.onSizeChanged(
                remember { { size: IntSize -> areaHeight.intValue = size.height } }
            )
        ) {
            // The welcome message gets 4dp of side padding. Other messages get none.
            val showWelcome = model.showWelcome(itemIndex)
            // The avatar is shifted 16dp to the left of the content column. It draws only for
            // welcome items.
            LeftBubbleAvatar(Modifier.offset(x = -(16.dp)), model, item, itemIndex)
            // Taps and long presses are intercepted in any share mode or in message edit mode. A
            // selection toggle happens only in chat share mode on a shareable message.
            Column(
                Modifier
                    .padding(horizontal = if (showWelcome) 4.dp else 0.dp)
                    .clickInterceptAndClick(
                        model.shareState.inShareMode() || model.isEditMessageMode,
                        shortOrLongClick = remember(model, item, onChatEvent) {
                            { _: Offset ->
                                // In chat share mode a tap on the message toggles its selection.
                                if (model.shareState.inChatShareMode() && item.canShare()) {
                                    onChatEvent(ChatEvents.ToggleMessageShareSelect(item))
                                }
                            }
                        },
                    )
            ) {
                content()
            }
        }
    }
}

@Composable
internal fun KimiHomeBanner(
    modifier: Modifier = Modifier,
    model: ChatModel,
    homeBannerData: HomeBannerData,
) {
    val router = LocalKimiRouter.current
    DisposableEffect(Unit) {
        onDispose { }
    }
    // A Rive banner reuses the IP avatar with the banner's own animation path. Any other banner is
    // drawn as a 120 by 114 dp image.
    if (with(HomeBannerManager) { homeBannerData.banner.isRive() }) {
        // Avatar updates are written back to model.ipAvatarState. Recomposition then passes the
        // new state into KimiIPAvatar.
        var m = model.ipAvatarState
        KimiIPAvatar(
            // Only clickable when the banner carries a link
            modifier = if (homeBannerData.banner.link.isNotEmpty()) {
                modifier.noRippleClickable {
                    HomeBannerManager.onBannerClick(homeBannerData, router)
                }
            } else {
                modifier
            },
            resourcePath = homeBannerData.path,
            ipAvatarState = m,
            alignment = Alignment.CenterStart,
            onUpdateAvatarState = remember(model) {
                { state: IpAvatarState ->
                    model.ipAvatarState = state
                }
            }
        )
    } else {
        Box(modifier = modifier.width(120.dp).height(114.dp), contentAlignment = Alignment.CenterStart) {
            // FillHeight with fillMaxHeight scales the banner image to the box height of 114dp and
            // keeps its aspect ratio.
            AsyncImage(
                model = homeBannerData.banner.assetUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .let {
                        if (homeBannerData.banner.link.isNotEmpty()) {
                            it.noRippleClickable {
                                HomeBannerManager.onBannerClick(homeBannerData, router)
                            }
                        } else {
                            it
                        }
                    },
                contentScale = ContentScale.FillHeight
            )
        }
    }
}

// Avatar shown beside the assistant's welcome message: the claw bot icon, the Kimi Plus
// avatar, the home banner or the IP avatar, in that order of preference.
@Composable
internal fun LeftBubbleAvatar(modifier: Modifier, model: ChatModel, messageItem: MessageItem, itemIndex: Int) {
    // Nothing is drawn unless the model says this index shows the welcome.
    var showWelcome = false
    if (model.showWelcome(itemIndex)) {
        showWelcome = true
    }
    if (showWelcome) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Banner data is fetched on every composition of this avatar. A null result skips the
            // banner branch.
            val homeBannerData = HomeBannerManager.getData()

            if (model.inKimiClawMode()) {
                val size = 48.dp
                Box(
                    modifier
                        .width(120.dp)
                        .height(114.dp)
                        .padding(start = 36.dp, bottom = 24.dp),
                    contentAlignment = Alignment.BottomStart
                ) {
                    Image(
                        painter = painterResource(if (model.currentClawBot.isLocalBot()) Res.drawable.icon_openclaw else Res.drawable.icon_kimiclaw),
                        contentDescription = null,
                        modifier = Modifier.size(size)
                    )
                }
            } else if (model.isKimiPlusChat() && !model.currentSession.kimiPlus.isSlides(special = true) &&
                model.currentSession.kimiPlus.avatarUrl.isNotEmpty()
            ) {
                // The Kimi Plus avatar is used when the chat is Kimi Plus, is not the special
                // slides one, and has an avatar URL.
                KimiPlusAvatar(modifier = Modifier.padding(start = 20.dp, top = 42.dp, bottom = 24.dp), kimiPlus = model.currentSession.kimiPlus)
            } else if (model.showHomeBanner(itemIndex) && homeBannerData != null) {
                KimiHomeBanner(
                    model = model,
                    homeBannerData = homeBannerData
                )
            } else {
                // The fallback uses the default Rive resource path and centered alignment. State
                // updates go back into model.ipAvatarState.
                KimiIPAvatar(
                    modifier = Modifier,
                    ipAvatarState = model.ipAvatarState,
                    onUpdateAvatarState = remember(model) { { state: IpAvatarState -> model.ipAvatarState = state } }
                )
            }
        }
    }
}


@Composable
private fun KimiPlusAvatar(modifier: Modifier, kimiPlus: KimiPlus) {
    // The avatar URL is loaded into a 48dp circle.
    LoadAvatar(
        modifier = modifier
            .size(48.dp)
            .clip(CircleShape),
        data = kimiPlus.avatarUrl,
        contentDescription = null
    )
}

@Composable
internal fun KimiIPAvatar(
    modifier: Modifier,
    resourcePath: String = "files/kimiavator_homepage.riv",
    ipAvatarState: IpAvatarState,
    alignment: Alignment = Alignment.Center,
    onUpdateAvatarState: (IpAvatarState) -> Unit = {}
) {
    // Plays the Rive avatar in a 120 by 114 dp row. It drives the theme input and the click, shake
    // and angry inputs from ipAvatarState and from the shake detector.
    Row(
        modifier = modifier.width(120.dp).height(114.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val riveState =
            rememberRiveState("KimiAvator_homepage", "change_to_kimi")
        // Both counters live only as long as this avatar stays in composition. They are also reset
        // whenever the angry input fires.
        var shakeCount by remember {
            KimiMutableIntState(0)
        }
        var clickCount by remember {
            KimiMutableIntState(0)
        }
        var darkTheme = KimiThemeManager.isDarkTheme()
        // Runs again when the theme flag changes. It sets the "light/dark" number input to 1 for
        // dark and 0 for light.
        LaunchedEffect(darkTheme) {
            if (KimiThemeManager.isDarkTheme())
                riveState.triggerFloatValue("light/dark", 1f)
            else
                riveState.triggerFloatValue("light/dark", 0f)

        }
        // Runs each time ipAvatarState changes. A noop state is skipped. A click and a shake can
        // both be handled from one state.
        LaunchedEffect(ipAvatarState) {
            if (ipAvatarState.isNoop()) {
                return@LaunchedEffect
            }

            if (ipAvatarState.clicked) {
                riveState.triggerInput("click_avator")
                clickCount++
            }
            if (ipAvatarState.shake) {
                riveState.triggerInput("shake")
                shakeCount++
            }
            // Too many shakes or clicks make the avatar angry and reset both counters.
            if (shakeCount > 5 || clickCount > 10) {
                riveState.triggerInput("angry")
                shakeCount = 0
                clickCount = 0
            }
            // Resetting to noop changes the key. The next click or shake then restarts the effect
            // even if it equals the previous state.
            onUpdateAvatarState(IpAvatarState.noop)
        }
        // A detected shake is sent out as a state update. It comes back in as ipAvatarState and is
        // handled by the effect above.
        ShakeDetector {
            onUpdateAvatarState(IpAvatarState.shake)
        }
        ComposeRiveAnimation(
            modifier = Modifier.fillMaxSize(),
            resourcePath = resourcePath,
            riveState = riveState,
            alignment = alignment,
        )
    }
}

// ---- block rendering
/**
 * Blocks of an assistant message, inside the selection container that offers the copy toolbar.
 */
@Composable
private fun DrawBlocks(model: ChatModel, item: MessageItem) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The claw mode flag, the streaming or canceling flag and the event callback are passed to
        // the container. The container wraps all block groups of the message.
        ToolBarSelectionContainer(
            model,
            model.inKimiClawMode(),
            item.isStreamingOrCancelingMessage(),
            LocalOnChatEvent.current
        ) {
            DrawBlocksContent(item, model)
        }
    }
}

@Composable
fun VisitBlockNode(item: MessageItem, node: BlockNode) {
    // Builds the per-block UI data from the block and its message before choosing how to draw the
    // block.
    val block = node.block
    val blockUIData = block.toBlockUIData(item)
    // Blocks drawn below read their per-block data from LocalBlockUIData.
    CompositionLocalProvider(
        LocalBlockUIData provides blockUIData
    ) {
        // Retraction is checked first, so a retracted block shows its error text even when it has
        // a stage. Staged blocks receive the whole node, other blocks only the block.
        if (block.needRetractBlock()) {
            DrawError(getErrBlockText(item, block))
        } else if (block.hasStage) {
            StageBlock(item, node)
        } else {
            DrawBlock(Modifier, block, blockUIData)
        }
    }
}

@Composable
private fun getErrBlockText(item: MessageItem, block: Block): AnnotatedString {
    // The block's error message is wrapped as unstyled annotated text.
    return buildAnnotatedString {
        append(block.getErrorMessage())
    }
}

@Composable
private fun DrawBlock(modifier: Modifier = Modifier, block: Block, data: BlockUIData) {
    // The chat model and message data come from composition locals, so this needs the same
    // providers as the message above it.
    val chatModel = LocalChatModel.current
    val messageUIData = LocalMessageUIData.current
    // A block counts as done unless the message is streaming and this is its last block. Example:
    // in a streaming message with three blocks, the first two are done and the third is not.
    val done = !messageUIData.isStreaming || !data.isLastBlock
    if (block.hasText) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Welcome messages show the current welcome text instead of the block's own content.
            val text = if (messageUIData.isWelcome && !chatModel.isKimiPlusChat()) {
                chatModel.getWelcomeText("")
            } else {
                block.text.content
            }
            // Marks the welcome as shown when the banner is up, because the animated text below is
            // skipped then and its callback never runs. AssistantHomeCase reads this flag for
            // visibility.
            val showHomeBanner = chatModel.showHomeBanner(messageUIData.itemIndex)
            if (showHomeBanner) {
                chatModel.hasShowWelcome = true
            }
            // The animated welcome text is used only in a normal chat without the home banner.
            val showWelcome = !showHomeBanner && !chatModel.isKimiPlusChat() && !chatModel.inKimiClawMode()

            if (messageUIData.isWelcome && showWelcome) {
                // AnimatedCharText is told whether the welcome already played. When the animation
                // finishes, the flag is set so it does not play again.
                AnimatedCharText(text, modifier = Modifier.padding(top = 4.dp), hasShowWelcome = chatModel.hasShowWelcome) {
                    chatModel.hasShowWelcome = true
                }
            } else {
                // Markdown renders in streaming mode only while this block is unfinished and the
                // model is streaming.
                KimiMarkdownView(text, streaming = !done && chatModel.isStreaming())
            }
            // Tips appear under the text only once the block is done and the tips are non-empty.
            if (done && block.text.tips.isNotEmpty()) {
                KimiText(
                    text = block.text.tips,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.markdownB1Content,
                )
            }
        }
    } else {
        // The first matching field wins, so this order decides what a block carrying several
        // fields shows. A block matching none draws nothing.
        DisableSelection {
            when {
                // Search results are drawn only once the block is done. Before that the branch
                // matches and draws nothing.
                block.hasSearch -> if (done) DrawSearchBlock(modifier = modifier, model = chatModel, block = block)
                block.hasArtifact -> DrawArtifactBlock(chatModel, block, done)
                block.hasThink -> ThinkBlock(chatModel, block)
                block.hasTool -> ToolBlock(chatModel, block)
                block.hasVideoCards -> VideoBlock(chatModel, block)
                block.hasExplorerResearch -> ResearchBlock(model = chatModel, block = block)
                block.hasExplorerResearchReanswer -> ResearchReAnswerBlock(chatModel, block)
                block.hasElemeMenuCard -> DrawElemeMenuBlock(block, 16.dp, chatModel)
                block.hasElemeOrderCard -> ElemeOrderBlock(block = block)
                // Only info-severity exceptions are drawn here. An exception with any other
                // severity matches no later branch unless the block has a resource link.
                block.hasException && block.exception.error.severity == Severity.SEVERITY_INFO ->
                    DrawError(AnnotatedString(block.getErrorMessage()))
                block.hasResourceLink -> ResourceLinkBlock(chatModel, block)
            }
        }
    }
}

/**
 * The home banner replaces the IP avatar beside the welcome message of a normal chat when banner
 * data is available.
 */
private fun ChatModel.showHomeBanner(index: Int): Boolean =
    showWelcome(index) && !isKimiPlusChat() && !inKimiClawMode() && HomeBannerManager.getData() != null

@Composable
private fun DrawSearchBlock(modifier: Modifier = Modifier, model: ChatModel, block: Block) {
    val config = LocalKimiChatItemUIConfig.current
    // The search section can be turned off through the item UI config.
    if (config.showSearchSection) {
        SearchBlock(model, block)
    }
}

@Composable
private fun DrawArtifactBlock(model: ChatModel, block: Block, done: Boolean) {
    // Markdown, code and slides JSON artifacts each have their own block. Any other artifact type
    // draws nothing.
    when (block.artifact.type) {
        ArtifactType.ARTIFACT_TYPE_MARKDOWN -> {
            // Markdown Artifact
            ArtifactMarkdownBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_CODE -> {
            // Code Artifact
            ArtifactCodeBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_SLIDES_JSON -> {
            // PPT Artifact
            ArtifactPPTBlock(block)
        }

        else -> {}
    }
}

@Composable
private fun DrawError(string: AnnotatedString) {
    // Error and retraction text uses the primary label colour and the markdown body style,
    // matching normal message text.
    KimiText(
        string,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.markdownB1Content
    )
}

/**
 * 外卖卡片
 */
@Composable
private fun DrawElemeMenuBlock(
    block: Block,
    padding: Dp,
    model: ChatModel
) {
    // Message data decides whether the card animates in; the event callback feeds the copy
    // toolbar.
    val data = LocalMessageUIData.current
    val onChatEvent = LocalOnChatEvent.current
    BoxWithConstraints {
        // Selection is enabled but sharing is off. The copy-all content is empty and the copy
        // request does nothing.
        CopyToolBarSelectionContainer(
            enabled = true,
            shareEnable = false,
            copyAllContent = "",
            onCopyRequested = { },
            onEvent = onChatEvent,
        ) {
            Column(
                Modifier.requiredWidth(this.maxWidth + 32.dp).then(
                    if (data.isStreaming) Modifier.animateContentSize(tween(1000)) else Modifier
                ),
            ) {
                // While streaming, start from an empty card and let the effect fill it in
                val state = remember {
                    KimiMutableState(if (data.isStreaming) ElemeMenuCardBlock() else block.elemeMenuCard)
                }

                // Keyed on the card, this runs after the first composition and whenever the card
                // changes. While streaming, the empty card is swapped for the real one a frame
                // later, and animateContentSize animates that growth over 1000ms.
                LaunchedEffect(block.elemeMenuCard) {
                    state.value = block.elemeMenuCard
                }

                // An empty card takes no height. Otherwise the given padding is placed above the
                // menu block.
                if (state.value.isEmpty()) {
                    Spacer(Modifier.height(0.dp))
                } else {
                    Spacer(Modifier.height(padding))
                    ElemeMenuBlock(model, block)
                }
            }
        }
    }
}

@Composable
fun AssistantMessage(model: ChatModel, item: MessageItem) {
    // The area adds the share checkbox and the welcome avatar around the message content.
    AssistantArea(model, item) {
        // Waiting is checked before retraction, so a message still waiting shows the moon even if
        // it would later be retracted.
        Column(Modifier, horizontalAlignment = Alignment.Start, content = {
            when {
                item.needShowWaiting() -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The moon is 16sp converted to dp, so it scales with the font size
                        // setting.
                        AnimatedMoon(modifier = Modifier.size(16.spAsDp()))
                    }
                }

                // A retracted message shows only its error text, with no blocks, footer or
                // prompts.
                item.needRetractMessage() -> DrawError(buildAnnotatedString { append(item.getRetractMessageError()) })
                else -> AssistantContent(model, item)
            }
        })
    }
}

private fun clearInputText(model: ChatModel, value: Boolean) {
    // The input text is cleared only when the send result reports true.
    if (value) {
        model.inputText = ""
    }
}

/**
 * 发送推荐问题。
 */
private fun sendRecommendPrompt(callback: (Event) -> Unit, model: ChatModel, text: String) {
    // The prompt text is sent both as the message text and wrapped in a normal recommend prompt
    // item that records where it came from.
    callback(
        ChatEvents.Send(
            text = text,
            sendBy = ChatEvents.SendBy.RecommendPrompt(RecommendPromptItem.Normal(RecommendPromptData(text))),
            resultBlock = { sent -> clearInputText(model, sent) }
        )
    )
}

private fun showCaseShown(case: MobileHomepageShowcase) {
    // Forwards the showcase id, target, title and tracking info to the welcome tracker as a show
    // event.
    WelcomeTracker.onShowCaseShow(
        caseId = case.id,
        directedTo = case.directedTo,
        title = case.title,
        recEventLog = case.trackInfo
    )
}

private fun sendShowcasePrompt(callback: (Event) -> Unit, message: MobileHomepageShowcase, sendAfterDone: Boolean) {
    // Nothing is sent unless the flag is true. When sent, the showcase prompt goes out as if typed
    // and sent with the send button.
    if (sendAfterDone) {
        callback(
            ChatEvents.Send(
                text = message.prompt,
                sendBy = ChatEvents.SendBy.SendBtn
            )
        )
    }
}

private fun openShowcaseDeepLink(router: KimiRouter, directedTo: String) {
    // The showcase target string is handed to the router as a deep link.
    router.handleDeepLink(directedTo)
}

private fun onShowcaseClick(model: ChatModel, callback: (Event) -> Unit, router: KimiRouter, case: MobileHomepageShowcase) {
    // In claw mode the bot status is checked first. The showcase prompt is sent only if the check
    // reports true, and no click tracking is sent in this branch.
    if (model.inKimiClawMode()) {
        callback(ChatEvents.KimiClawEvents.CheckBotStatus {
            sendShowcasePrompt(callback, case, it)
        })
    } else {
        WelcomeTracker.onShowCaseClick(
            caseId = case.id,
            directedTo = case.directedTo,
            title = case.title,
            recEventLog = case.trackInfo
        )
        // Outside claw mode the click is tracked first. Selection is then handed to
        // WelcomeServiceManager, which may call back with a target to open as a deep link.
        WelcomeServiceManager.onSelectCase(case, callback, model) {
            openShowcaseDeepLink(router, it)
        }
    }
}

private fun onRecommendPromptClick(callback: (Event) -> Unit, message: MessageItem, prompt: RecommendPromptItem) {
    // The message and the tapped prompt are sent together as one event. The event handler decides
    // what to do with them.
    callback(ChatEvents.RecommendPromptClick(message, prompt))
}

private fun showRecommendPromptTrack(model: ChatModel, message: MessageItem, case: RecommendPromptItem) {
    // The search flag is true only when the prompt type equals the FORCE_SEARCH value.
    ChatTracker.showRecommendPrompt(
        conversationId = model.currentSession.id,
        item = message,
        isSearchResponse = case.prompt.type == RecommendPromptType.FORCE_SEARCH.value
    )
}

// 首页案例列表，点击时只转发案例本身
@Composable
private fun AnimatedVisibilityScope.homeCaseContent(onSelectCase: (MobileHomepageShowcase) -> Unit, showCase: State<List<MobileHomepageShowcase>>) {
    // The click lambda is remembered per onSelectCase and drops the row index before forwarding
    // the case.
    HomeCasesPrompts(
        list = showCase.value,
        onRecommendPromptClick = remember(onSelectCase) { { case: MobileHomepageShowcase, _: Int -> onSelectCase(case) } }
    )
}

private fun homeCasesPromptsShowcaseClick(
    showcase: MobileHomepageShowcase,
    index: Int
) {
}

// Scales the bitmap to the scope's height, pivoting on the top-right corner, and draws it right-aligned.
private fun drawBitmapFitHeight(imageBitmap: ImageBitmap, contentDrawScope: DrawScope) {
    // Example: a 300 by 60 scope and a 200 by 100 bitmap give a scale of 0.6. The image is placed
    // at x 100 and scaled around (300, 0), so it ends up spanning x 180 to 300 at full height.
    val scale = contentDrawScope.size.height / imageBitmap.height
    val center = Offset(contentDrawScope.size.width, 0f)
    val drawContext = contentDrawScope.drawContext
    val canvasSize = drawContext.size
    // The canvas state is saved before scaling. The finally block restores it and the draw context
    // size even if drawing throws, so later draws are not scaled.
    drawContext.canvas.save()
    try {
        drawContext.transform.scale(scale, scale, center)
        val offsetToDraw =
            Offset(contentDrawScope.size.width - imageBitmap.width, 0F)
        contentDrawScope.drawImage(
            image = imageBitmap, topLeft = offsetToDraw
        )
    } finally {
        drawContext.canvas.restore()
        drawContext.size = canvasSize
    }
}

private fun drawTrailingBackgroundPicFitHeight(imageBitmap: ImageBitmap, contentDrawScope: DrawScope) {
    // Uses the same height-fit, right-aligned drawing as drawBitmapFitHeight, here for the
    // downloaded trailing picture.
    val scale = contentDrawScope.size.height / imageBitmap.height
    val center = Offset(contentDrawScope.size.width, 0f)
    val drawContext = contentDrawScope.drawContext
    val canvasSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.scale(scale, scale, center)
        val offsetToDraw =
            Offset(contentDrawScope.size.width - imageBitmap.width, 0F)
        contentDrawScope.drawImage(
            image = imageBitmap, topLeft = offsetToDraw
        )
    } finally {
        drawContext.canvas.restore()
        drawContext.size = canvasSize
    }
}

/**
 * Exposes the state's value under the name bitmap for reading and writing.
 */
private var MutableState<ImageBitmap>.bitmap: ImageBitmap
    get() = value
    set(newBitmap) {
        value = newBitmap
    }

// Lays out the homepage showcase prompt cards: a header line, then one row per
// showcase with its background, prefix icon and highlighted text. It relies on
// helpers declared elsewhere in the file:
//   private fun parseText(prompt: MobileHomepageShowcase, highlightColor: Color): AnnotatedString
//   private fun drawBitmapFitHeight(bitmap: ImageBitmap, scope: DrawScope)
//   private fun drawTrailingBackgroundPicFitHeight(bitmap: ImageBitmap, scope: DrawScope)
@Composable
private fun homeCasesPromptsContent(
    horizontalPadding: Dp,
    title: String,
    prompts: List<MobileHomepageShowcase>,
    visitCallback: (MobileHomepageShowcase) -> Unit,
    clickCallback: (MobileHomepageShowcase, Int) -> Unit,
    scope: AnimatedVisibilityScope
) {
    // The whole list gets the caller's horizontal padding. Each card adds its own inner padding.
    Column(
        modifier = Modifier
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (title.isNotEmpty()) {
            KimiText(
                text = title,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
            )
        }
        // The bundled background image is loaded once for all rows. It is drawn only for showcases
        // whose style hint asks for the background picture.
        val cnCbgImage = imageResource(Res.drawable.case_cny_bg)
        val themeDarkMode = KimiThemeManager.isDarkTheme()
        // Remembered values are kept by list position. The keyed ones are recomputed when the
        // prompt or theme at that position changes.
        prompts.forEachIndexed { index, prompt ->
            LaunchedEffect(prompt) {
                // Keyed on the prompt, so each prompt is reported when it first appears at a
                // position and again if it changes.
                visitCallback(prompt)
            }
            // The background colour follows the current theme. It is null when the hex is missing
            // or cannot be parsed, and then a thin border is drawn instead.
            val backgroundColor = remember(themeDarkMode, prompt) {
                if (themeDarkMode) {
                    prompt.styleHint.backgroundColorDark.hexColorCode2ColorOrNull()
                } else {
                    prompt.styleHint.backgroundColorLight.hexColorCode2ColorOrNull()
                }
            }
            // Holds the downloaded picture. It starts null, so the card draws without the picture
            // until loading finishes.
            val backgroundBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
            val pictureKey = remember(themeDarkMode, prompt) {
                if (themeDarkMode) prompt.styleHint.trailingBackgroundPicDark
                else prompt.styleHint.trailingBackgroundPicLight
            }
            if (pictureKey.isNotEmpty()) {
                // Loading runs only for a non-empty URL. It restarts when the URL changes, for
                // example when the theme switches between the light and dark pictures.
                LaunchedEffect(pictureKey, prompt) {
                    loadTrailingBackgroundPic(pictureUrl = pictureKey, backgroundBitmap = backgroundBitmap)
                }
            }
            // The first card sits 20dp below a title, or 24dp below the top when there is no
            // title. Each later card is 12dp below the one before.
            val topPadding = if (index == 0) {
                if (title.isNotEmpty()) {
                    20.dp
                } else {
                    24.dp
                }
            } else {
                12.dp
            }
            val backgroundShape = RoundedCornerShape(10.dp)
            // Order matters here. The top padding is outside the clip, so the gap is not painted.
            // The ripple comes after the drawing, and the inner 12 by 8 dp padding is last, so the
            // whole card is tappable.
            val background = Modifier
                .padding(top = topPadding)
                .clip(backgroundShape)
                .let { if (backgroundColor != null) it.background(backgroundColor) else it }
                .let {
                    if (backgroundColor == null) it.border(
                        width = 0.5.dp,
                        shape = backgroundShape,
                        color = KimiComposeTheme.colors.separatorsS1
                    ) else it
                }
                .let {
                    // With the background picture flag, a gradient runs from caseBg at the
                    // bottom-right corner to transparent a third of the way. The bundled image is
                    // drawn behind the content, fit to height and right-aligned. Without the flag,
                    // the downloaded picture is drawn only once it has loaded.
                    if (prompt.styleHint.useBackgroundPic) {
                        it.background(
                            brush = Brush.linearGradient(
                                0f to KimiComposeTheme.colors.caseBg,
                                0.333f to Color.Transparent,
                                start = Offset.Infinite,
                                end = Offset.Zero
                            ),
                            shape = backgroundShape
                        ).drawBehind {
                            drawBitmapFitHeight(cnCbgImage, this)
                        }
                    } else {
                        val backgroundImage = backgroundBitmap.value
                        if (backgroundImage != null) {
                            it.drawBehind {
                                drawTrailingBackgroundPicFitHeight(backgroundImage, this)
                            }
                        } else {
                            it
                        }
                    }
                }
                .roundRippleClickable(
                    cornerRadius = 10.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    onClick = { clickCallback(prompt, index) }
                )
                .padding(horizontal = 12.dp, vertical = 8.dp)
            Row(
                modifier = background,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The prefix icon URL follows the theme. An empty URL shows neither the icon nor
                // its 4dp spacer.
                val icon = remember(themeDarkMode, prompt) {
                    if (themeDarkMode) {
                        prompt.styleHint.prefixIconDark
                    } else {
                        prompt.styleHint.prefixIconLight
                    }
                }
                if (icon.isNotEmpty()) {
                    AsyncImage(
                        model = icon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(4.dp))
                }
                val labelsPrimary = KimiComposeTheme.colors.labelsPrimary
                // The text colour comes from the theme-specific hex and falls back to
                // labelsPrimary when that hex cannot be parsed.
                val fontColor = remember(themeDarkMode, prompt) {
                    val colorHex = if (themeDarkMode) {
                        prompt.styleHint.fontForegroundColorDark
                    } else {
                        prompt.styleHint.fontForegroundColorLight
                    }
                    colorHex.hexColorCode2ColorOrNull()?:labelsPrimary
                }
                val kmBlue = KimiComposeTheme.colors.colorsKMBlue
                // The highlight colour for the marked part of the title falls back to the theme
                // blue when the hex cannot be parsed.
                val highlightColor = remember(themeDarkMode, prompt) {
                    val colorHex = if (themeDarkMode) {
                        prompt.styleHint.highlightedTextColorDark
                    } else {
                        prompt.styleHint.highlightedTextColorLight
                    }
                    colorHex.hexColorCode2ColorOrNull() ?: kmBlue
                }
                // The styled title is rebuilt only when the prompt or the highlight colour
                // changes.
                val annotatedPromptText = remember(prompt, highlightColor) {
                    parseText(prompt, highlightColor)
                }
                // A non-filling weight lets long titles shrink to one ellipsized line without
                // stretching short ones. The end padding comes from the style hint's inset width
                // in dp.
                KimiText(
                    text = annotatedPromptText,
                    modifier = Modifier
                        .weight(1f, false)
                        .padding(end = prompt.styleHint.trailingSpaceInsetWidth.dp),
                    color = fontColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}

/**
 * Draws each block group of the message in a column, picking the UI by the group's type.
 */
@Composable
private fun DrawBlocksContent(
    item: MessageItem,
    viewModel: ChatModel
) {
    // Groups are spaced 16dp apart. Normal groups emit each node straight into this column, so
    // their nodes get the same spacing.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        item.blockGroups.forEach { group ->
            when (group.type) {
                BlockGroupType.Normal -> {
                    // Each node of a normal group is drawn on its own through VisitBlockNode,
                    // which provides its block data.
                    group.blockNodes.forEach { node ->
                        VisitBlockNode(item, node)
                    }
                }

                BlockGroupType.Slides -> {
                    // The slides UI receives the session id, the message id and the raw blocks,
                    // not the nodes.
                    SlidesBlocks(
                        viewModel,
                        viewModel.currentSession.id,
                        item.data.id,
                        group.blockNodes.map { it.block }
                    )
                }

                BlockGroupType.SlidesTool -> {
                    // The slides tool UI takes the same inputs as the slides group.
                    SlidesToolBlocks(
                        viewModel,
                        viewModel.currentSession.id,
                        item.data.id,
                        group.blockNodes.map { it.block }
                    )
                }

                BlockGroupType.MultiTask -> {
                    // The multi-task UI gets only the group's raw blocks.
                    MultiTaskUI(viewModel, group.blockNodes.map { it.block })
                }

                BlockGroupType.Tool -> {
                    // Tool groups get the message and the nodes themselves.
                    ToolGroupUI(item, group.blockNodes)
                }

                BlockGroupType.OkcArtifacts -> {
                    val router = LocalKimiRouter.current
                    // Navigation requests from the OKC artifacts go straight to the router.
                    OkcArtifacts(viewModel, item, group.blockNodes.map { it.block }, { router.navigate(it) })
                }

            }

        }
    }
}

/** Loads the trailing background picture of a home case card into [backgroundBitmap]. */
private suspend fun loadTrailingBackgroundPic(pictureUrl: String, backgroundBitmap: MutableState<ImageBitmap?>) {
    // When loading returns null, the state is left unchanged and the card keeps drawing without a
    // picture.
    loadImage(pictureUrl)?.let { backgroundBitmap.value = it }
}

/** Logs the home cases exposed with the welcome message. */
private fun sendHomeCaseExposure(model: ChatModel) {
    // The count is the size of the full homepage showcase list. It can differ from what was
    // displayed, which is at most three cases, or the claw cases in claw mode.
    Log.d("AssistantHomeCase") {
        "home cases shown: chat=${model.currentSession.id}, count=${WelcomeServiceManager.homeCases.showcases.size}"
    }
}
