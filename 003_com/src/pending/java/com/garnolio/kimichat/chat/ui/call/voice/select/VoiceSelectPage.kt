/*
 * Renders the screen for picking a voice and routes every user action on it to
 * VoiceSelectViewModel. VoiceSelectPage creates the view model, reports page visibility to it, and
 * turns VoiceManager.userAllVoice into an ordered list of VoiceGroup sections that VoiceList lays
 * out. Clicks and menu actions become event objects passed to the view model's take method;
 * navigation to cloning and sharing is done here with the NavHostController. Each VoiceItem row
 * reads the model's selected item, preview item and preview status to choose its leading indicator
 * and check mark, and opens a popup menu built by buildMenuItems. When the model holds an edit
 * target with a valid id, VoiceEditPage is drawn over the page until its close callback clears
 * that target.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.edit.VoiceEditPage
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Loading
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Playing
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.route.navigationToVoiceClone
import com.garnolio.kimichat.route.navigationToVoiceShareCreate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.VerticalPopupMenu
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_error_screen_retry
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.delete_sound
import kimi.shared.generated.resources.edit_name
import kimi.shared.generated.resources.icon_edit_no_underline
import kimi.shared.generated.resources.icon_setting_voice_select
import kimi.shared.generated.resources.icon_titlebar_menu
import kimi.shared.generated.resources.kimi_speak_with_your_sound
import kimi.shared.generated.resources.max_clone_sound_num
import kimi.shared.generated.resources.my_voice
import kimi.shared.generated.resources.official_voice
import kimi.shared.generated.resources.received_voice
import kimi.shared.generated.resources.recordvoice
import kimi.shared.generated.resources.right_c
import kimi.shared.generated.resources.selected
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_sound
import kimi.shared.generated.resources.sound_select_error_desc
import kimi.shared.generated.resources.speaker_setting_title
import kimi.shared.generated.resources.trash01
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceSelectPage(
    navController: NavHostController,
    initVoiceId: String = "",
    refer: String = "setting_page"
) {
    // The initializer runs only when the view model store has no instance yet, so initVoiceId and
    // refer take effect on first creation only; later recompositions with other arguments reuse
    // the existing instance.
    val viewModel = viewModel {
        VoiceSelectViewModel(initVoiceId, refer) {
            // The view model is given a factory rather than a player, so it builds its audio
            // player from whatever argument it passes to this lambda.
            createAudioPlayer(it)
        }
    }
    val model = viewModel.collectAndroidModel()
    // A bound reference to take, so every UI callback below reaches the view model through this
    // one entry point as an event object.
    val onEvent = viewModel::take


    // System back reports the page as hidden before closing; the dispose callback below reports
    // false again when the page leaves composition, so the view model can see false more than
    // once.
    BackHandler {
        viewModel.onVisibilityChange(false)
        closePage(viewModel, navController)
    }

    // Keyed on Unit, the effect runs once each time the page enters composition, and onDispose
    // pairs each true with a false.
    DisposableEffect(Unit) {
        viewModel.onVisibilityChange(true)
        onDispose {
            viewModel.onVisibilityChange(false)
        }
    }

    val state = rememberRootUiState(model)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        KimiPageRoot(
            state = state,
            pageInfo = PageInfo("VoiceSelectPage"),
            topBarOption = rememberTitleUiState(
                title = stringResource(Res.string.speaker_setting_title)
            ) {
                // The title-bar back path calls only closePage, so its visibility false comes from
                // the DisposableEffect dispose rather than an explicit call.
                onBackClick = {
                    closePage(viewModel, navController)
                }
            },
            containerColor = KimiComposeTheme.colors.bgGpPrimary
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(top = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // A remembered copy of the full voice list; derivedStateOf recomputes it only when
                // snapshot state read inside the block changes, not on every recomposition.
                val allVoice = remember {
                    derivedStateOf {
                        VoiceManager.userAllVoice.toMutableList()
                    }
                }

                // Groups are added in a fixed order: clone guide, my, other, inherent. With a
                // Chinese locale, no "my" voices, 2 "other" and 5 "inherent", the result is
                // [clone_guide, other, inherent]. Items whose kind is none of "my", "other" or
                // "inherent" appear in no group.
                val groupList = remember {
                    derivedStateOf {
                        val result = ArrayList<VoiceGroup>()
                        val allVoice = VoiceManager.userAllVoice.toMutableList()
                        val cloneGuideGroup =
                            VoiceGroup(
                                groupKey = "clone_guide",
                                items = listOf(ToneItem.cloneGuideItem)
                            )
                        val myVoiceGroup = VoiceGroup(
                            title = Res.string.my_voice,
                            groupKey = "my",
                            items = allVoice.filter { it.kind == "my" }
                        )
                        val otherVoiceGroup = VoiceGroup(
                            title = Res.string.received_voice,
                            groupKey = "other",
                            items = allVoice.filter { it.kind == "other" }
                        )
                        val inherentVoiceGroup = VoiceGroup(
                            title = Res.string.official_voice,
                            groupKey = "inherent",
                            items = allVoice.filter { it.kind == "inherent" }
                        )

                        // The "my" group sits inside this branch too, so outside the Chinese
                        // locale a user's own voices are never listed even when present.
                        if (I18NSwitch.isChinese()) {
                            //国内显示音色克隆引导
                            result.add(cloneGuideGroup)
                            if (myVoiceGroup.items.isNotEmpty()) {
                                result.add(myVoiceGroup)
                            }
                        }
                        if (otherVoiceGroup.items.isNotEmpty()) {
                            result.add(otherVoiceGroup)
                        }

                        if (inherentVoiceGroup.items.isNotEmpty()) {
                            result.add(inherentVoiceGroup)
                        }

                        result
                    }
                }

                //数据加载状态
                when (model.pageType.value) {
                    // Emptiness is checked on the full voice list, not on the groups, so a Data
                    // state with no voices keeps showing the spinner instead of an empty list.
                    PageType.Data -> {
                        when {
                            allVoice.value.isEmpty() -> VoiceSelectLoading()

                            else -> VoiceSelectScreen(
                                model, groupList.value,
                                onItemClick = { onEvent(VoiceItemClick(it)) },
                                onShare = {
                                    onEvent(DoVoiceOpt(VoiceOpt.Share(it) {
                                        // The view model receives this navigation as a callback
                                        // and decides when to run it; it opens the share-creation
                                        // route for the voice id.
                                        navigationToVoiceShareCreate(
                                            navController,
                                            it.id
                                        )
                                    }))
                                },
                                onEdit = { onEvent(DoVoiceOpt(VoiceOpt.Edit(it))) },
                                onDelete = { onEvent(DoVoiceOpt(VoiceOpt.Delete(it))) },
                                onCreate = {
                                    val myVoice = allVoice.value.filter { it.isMyVoice() }
                                    if (myVoice.size >= 2) {
                                        // The limit counts isMyVoice items in the full list: with
                                        // 2 such voices the toast shows and nothing navigates,
                                        // with 1 the clone flow opens.
                                        showToast(getStringResource(Res.string.max_clone_sound_num))
                                    } else {
                                        navigationToVoiceClone(navController)
                                    }
                                })
                        }

                    }

                    // Retry sends LoadVoiceList, which is expected to move pageType back to Data
                    // on success.
                    PageType.Error -> VoiceSelectError {
                        onEvent(LoadVoiceList)
                    }
                }

            }
        }

        // Placed after KimiPageRoot in the same Box so the editor draws above the page. Its close
        // callback ignores both arguments and replaces editToneItem with a fresh ToneItem; the
        // overlay is shown only while hasValidId is true.
        if (model.editToneItem.value.hasValidId()) {
            VoiceEditPage(toneItem = model.editToneItem.value) { _, _ ->
                model.editToneItem.value = ToneItem()
            }
        }
    }
}

/**
 * exitVoiceSelect runs before the pop so the view model handles the exit while the page is still
 * on the back stack; both back paths share this order.
 */
private fun closePage(model: VoiceSelectViewModel, navController: NavHostController) {
    model.exitVoiceSelect()
    navController.safePopBackStack()
}

@Composable
private fun VoiceSelectScreen(
    model: VoiceSelectModel,
    list: List<VoiceGroup>,
    onItemClick: (ToneItem) -> Unit,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit,
    onCreate: () -> Unit = {}
) {
    // Width is capped at WidgetWidthSize.BIG so the list does not stretch across wide windows; the
    // parent Box centers it with TopCenter.
    Box(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        VoiceList(model, list, onItemClick, onShare, onEdit, onDelete, onCreate)
    }
}

@Composable
fun VoiceList(
    model: VoiceSelectModel,
    list: List<VoiceGroup>,
    onItemClick: (ToneItem) -> Unit,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit,
    onCreate: () -> Unit = {}
) {
    // Each group is one lazy item, so all rows of a group compose together; a header is drawn only
    // for groups with a non-null title, which the clone guide group lacks.
    LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
        items(list) { group ->
            group.title?.let {
                KimiText(
                    text = stringResource(it),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KdcTextStyles.uiT2
                )
            }
            // The clone guide group shows an entry for cloning a new voice instead of voice rows
            if (group.groupKey == "clone_guide") {
                VoiceCloneItem(onCreate)
            } else {
                group.items.forEach { toneItem ->
                    VoiceItem(model, toneItem, onItemClick, onShare, onEdit, onDelete)
                }
            }
        }
    }
}

@Composable
private fun VoiceCloneItem(onClick: () -> Unit) {
    // clip comes before background and the click modifier so the fill and ripple both follow the
    // 16dp rounded corners; because the clickable comes after the padding, it covers only the area
    // inside the horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.othersKMBlue10)
            .padding(horizontal = 16.dp)
            .roundRippleClickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.recordvoice),
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue, contentDescription = null
        )
        // weight(1f) gives the text all remaining width, so long labels ellipsize on one line and
        // the arrow icon stays at the right edge.
        KimiText(
            text = stringResource(Res.string.kimi_speak_with_your_sound),
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.colorsKMBlue,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized
        )
        Icon(
            painter = painterResource(Res.drawable.right_c), modifier = Modifier
                .size(20.dp), tint = KimiComposeTheme.colors.colorsKMBlue, contentDescription = null
        )
    }
}

@Composable
private fun VoiceItem(
    model: VoiceSelectModel,
    toneItem: ToneItem,
    onClickItem: (ToneItem) -> Unit,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit
) {
    // Selection is matched by id alone, so a different ToneItem instance with the same id also
    // shows the check mark.
    val isSelectedItem = model.selectedItem.value.id == toneItem.id
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .noRippleClickable { onClickItem(toneItem) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        //正在播放中
        if (toneItem.id == model.voicePreviewItem.value.id && model.voicePreviewStatus.value.isPreviewing()) {
            // The indicator is shown only for the row whose id matches voicePreviewItem while
            // isPreviewing is true; any status other than Playing or Loading draws nothing in the
            // leading slot.
            when (model.voicePreviewStatus.value) {
                is Playing -> {
                    SoundWaveAnimation(
                        modifier = Modifier.size(20.dp),
                        tint = KimiComposeTheme.colors.colorsKMBlue,
                        isPlaying = true
                    ) {}
                }

                is Loading -> {
                    LoadingContent(
                        modifier = Modifier.size(20.dp),
                        type = LoadingType.Circle, tint = KimiComposeTheme.colors.iconPrimary
                    )
                }

                else -> {}
            }

            //空闲状态
        } else {
            // Invalid voices get disabled colors for the icon and title, but the row's click
            // handler is still attached and still fires.
            val color = if (toneItem.valid) KimiComposeTheme.colors.iconInvert
            else KimiComposeTheme.colors.iconDisable
            Icon(
                painter = painterResource(Res.drawable.icon_setting_voice_select),
                modifier = Modifier.size(20.dp),
                tint = color,
                contentDescription = null
            )
        }

        // The weighted middle row takes the space left after the leading icon, check mark and menu
        // icon; heightIn sets a 24dp minimum height.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .heightIn(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val titleColor =
                if (toneItem.valid) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.textDisable
            KimiText(
                text = toneItem.title,
                color = titleColor, overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KdcTextStyles.uiT2
            )
            // The divider and brief text appear only together, when brief is non-empty.
            if (toneItem.brief.isNotEmpty()) {
                Box(
                    Modifier
                        .padding(horizontal = 12.dp)
                        .width(1.dp)
                        .height(12.dp)
                        .background(
                            KimiComposeTheme.colors.labelsTertiary,
                            RoundedCornerShape(8.dp)
                        )
                )
                KimiText(
                    text = toneItem.brief,
                    color = KimiComposeTheme.colors.labelsTertiary, overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KdcTextStyles.uiT2
                )
            }
        }
        if (isSelectedItem) {
            Icon(
                painter = painterResource(Res.drawable.check),
                contentDescription = stringResource(Res.string.selected),
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        }

        // Per-row menu state, remembered across recompositions; the menu icon sets it true and
        // VerticalPopupMenu receives the same state object.
        val expand = remember { KimiMutableState(false) }

        if (toneItem.canOperate()) {
            // Holds the menu icon's top edge in window pixels, updated on every layout pass so it
            // follows scrolling.
            val offsetHeight = remember {
                KimiMutableState(0)
            }
            Column {
                Icon(
                    painter = painterResource(Res.drawable.icon_titlebar_menu),
                    contentDescription = "", modifier = Modifier
                        .padding(start = 16.dp)
                        .size(20.dp)
                        .noRippleClickable(singleClick = false) {
                            expand.value = true
                        }
                        .onGloballyPositioned {
                            val offset = it.positionInWindow()
                            offsetHeight.value = offset.y.toInt()
                        },
                    tint = KimiComposeTheme.colors.labelsTertiary
                )

                val windowHeight = getKimiWindowSize().heightDp

                // The flip threshold is 150dp above the window bottom, in pixels. For an 800dp
                // window at density 2.75 it is 650dp, or 1787.5px; an icon at y = 1800px is past
                // it and selects BottomEnd.
                val windowHeightOffset = (windowHeight - 150.dp).toPx()

                // Recomputes only when offsetHeight changes; the threshold compared against is the
                // value captured in the remember block.
                val offsetAlign by remember {
                    derivedStateOf {
                        if (offsetHeight.value > windowHeightOffset) {
                            Alignment.BottomEnd
                        } else {
                            Alignment.TopEnd
                        }
                    }
                }
                // The horizontal offset is always 16dp; the vertical offset is +24dp for TopEnd
                // and −24dp for BottomEnd, so the shift follows the chosen alignment.
                val offset = IntOffset(
                    UIUtils2.dpToPx(16.dp).toInt(), UIUtils2.dpToPx(
                        if (offsetAlign == Alignment.TopEnd) 24.dp else -24.dp
                    ).toInt()
                )

                // Rebuilt on every composition of the row; the click lambdas capture this
                // toneItem.
                val menuItemList = buildMenuItems(toneItem, onShare, onEdit, onDelete)

                VerticalPopupMenu(
                    horizontalAlignment = offsetAlign,
                    offset = offset,
                    isExpand = expand,
                    menuItemList = menuItemList
                )
            }
        }
    }
}

/**
 * Items come in the order share, edit, delete: share and edit are added only when canShare and
 * canEdit allow, and delete is always appended last, so the list holds one to three entries. It is
 * called only for items where canOperate is true.
 */
@Composable
private fun buildMenuItems(
    item: ToneItem,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit
): MutableList<KimiMenuItem> {
    val menuItemList = mutableListOf<KimiMenuItem>()
    if (item.canShare()) {
        menuItemList.add(
            KimiMenuItem(
                icon = Res.drawable.share,
                label = stringResource(Res.string.share_sound),
                onClick = { onShare(item) }
            )
        )
    }

    if (item.canEdit()) {
        menuItemList.add(
            KimiMenuItem(
                icon = Res.drawable.icon_edit_no_underline,
                label = stringResource(Res.string.edit_name),
                onClick = { onEdit(item) }
            )
        )
    }
    menuItemList.add(
        KimiMenuItem(
            icon = Res.drawable.trash01,
            label = stringResource(Res.string.delete_sound),
            textColor = KimiComposeTheme.colors.error,
            iconColor = KimiComposeTheme.colors.error,
            onClick = { onDelete(item) }
        )
    )
    return menuItemList
}

@Composable
private fun VoiceSelectLoading() {
    // The spinner is centered in the available space and then shifted up 40dp.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        LoadingContent(
            modifier = Modifier
                .size(32.dp)
                .offset(y = (-40).dp),
            type = LoadingType.Circle,
        )
    }
}

@Composable
private fun VoiceSelectError(onRetry: () -> Unit) {
    // The message and retry button are stacked and centered both ways; the retry text itself is
    // the clickable target, inside its 12dp rounded border and padding.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.sound_select_error_desc),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
        Spacer(Modifier.height(16.dp))
        KimiText(
            text = stringResource(Res.string.chat_error_screen_retry),
            modifier = Modifier
                .border(
                    1.dp,
                    KimiComposeTheme.colors.borderStroke,
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .noRippleClickable {
                    onRetry()
                },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        )
    }
}
