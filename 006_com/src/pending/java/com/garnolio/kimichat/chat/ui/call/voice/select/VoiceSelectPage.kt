/*
 * Shows a voice picker screen: VoiceSelectPage creates a VoiceSelectViewModel, reads its page type
 * and the shared VoiceManager.userAllVoice list, and shows a spinner, an error with retry, or the
 * voice list. Row clicks and share, edit and delete choices become events sent to the view model's
 * take method. Clone creation goes straight to navigation after a count check. VoiceList puts a
 * header at the first index of each kind, and VoiceItem draws the selection, the preview state and
 * an overflow menu built by buildMenuItems. Visibility is reported on enter and on dispose, and
 * every close path calls exitVoiceSelect before popping the back stack.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.edit.VoiceEditPage
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.route.navigationToVoiceClone
import com.garnolio.kimichat.route.navigationToVoiceShareCreate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightBrandSelect
import com.garnolio.kimichat.theme.textPrimary
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.VerticalPopupMenu

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_check
import kimi.composeapp.generated.resources.icon_edit_no_underline
import kimi.composeapp.generated.resources.icon_setting_voice_select
import kimi.composeapp.generated.resources.icon_titlebar_menu
import kimi.composeapp.generated.resources.share
import kimi.composeapp.generated.resources.trash01

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Page entry point. from and source reach only the view model factory, so they matter only when
 * the view model is first created for the current ViewModelStoreOwner; later recompositions with
 * other values reuse the existing instance.
 */
@Composable
fun VoiceSelectPage(navController: NavHostController, from: String = "",source:String="setting_page") {
    // The viewModel factory lambda runs only when no instance exists yet, so the first from and
    // source values are kept for the view model's lifetime.
    val vm: VoiceSelectViewModel = viewModel { VoiceSelectViewModel(from,source) }
    val uiState = vm.getModel()
    // A bound reference, so every list callback below sends its event through the same take
    // dispatcher.
    val onEvent = vm::take
    
    // System back reports the page as hidden before closing. The DisposableEffect below also
    // reports false when the page leaves composition, so the view model can receive false twice on
    // one exit.
    BackHandler {
        vm.onVisibilityChange(false)
        closePage(vm, navController)
    }

    // Keyed on Unit, so it runs once when the page enters composition and its onDispose runs once
    // when the page leaves.
    DisposableEffect(Unit){
        vm.onVisibilityChange(true)
        onDispose {
            vm.onVisibilityChange(false)
        }
    }

    // Root page state derived from the model, handed to the shared page root with the themed
    // background and the title bar.
    val rootUiState = rememberRootUiState(uiState)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        KimiPageRoot(
            pageState = rootUiState,
            backgroundColor = KimiComposeTheme.colors.mainSurface,
            titleUiState = rememberTitleUiState(title = "声音选择", onNavBack = { closePage(vm, navController) }),
            pageInfo = PageInfo("VoiceSelectPage")
        ) {
            // navigationBarsPadding keeps the list above the system navigation bar, and a further
            // 16dp sits under it.
            Box(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 16.dp), contentAlignment = Alignment.TopCenter
            ) {
                // Recomputed only when snapshot state read inside changes. The clone guide entry
                // is put at index 0 only when there are voices, so [A, B] becomes [guide, A, B]
                // while an empty source stays empty and selects the loading branch below.
                val voiceList = remember {
                    derivedStateOf {
                        VoiceManager.userAllVoice.toMutableList().apply {
                            if(this.isNotEmpty()) add(0, ToneItem.cloneGuideItem)
                        }
                    }
                }
                when (uiState.pageType.value) {
                    PageType.Data -> {
                        // In the Data state an empty list means no voices have arrived yet, so a
                        // spinner is shown rather than an empty screen.
                        if (voiceList.value.isEmpty()) {
                            VoiceSelectLoading()
                        } else {
                            VoiceSelectScreen(
                                uiState,
                                voiceList.value,
                                { onEvent(VoiceItemClick(it)) },
                                { onEvent(DoVoiceOpt(VoiceOpt.Share(it, navigationToVoiceShareCreate = {item->
                                    navigationToVoiceShareCreate(navController, item.id)
                                }))) },
                                { onEvent(DoVoiceOpt(VoiceOpt.Edit(it))) },
                                { onEvent(DoVoiceOpt(VoiceOpt.Delete(it))) },
                                { 
                                    // Counts entries whose isMyVoice is true. Two or more shows a
                                    // toast and blocks navigation, while zero or one opens the
                                    // clone flow. The guide entry is in this list too, so it
                                    // counts only if isMyVoice returns true for it.
                                    val myVoice = voiceList.value.filter { it.isMyVoice() }
                                    if(myVoice.size>=2){
                                        showToast("最多只能克隆2个声音", false)
                                    }else{
                                        navigationToVoiceClone(navController)
                                    }
                                }
                            )
                        }
                    }

                    PageType.Error -> {
                        // Retry sends LoadVoiceList, which is expected to move pageType back to
                        // Data once loading succeeds.
                        VoiceSelectError { onEvent(LoadVoiceList) }
                    }
                }
            }
        }

        // Drawn after the page root inside the same Box, so the edit page stacks above the list.
        // It shows while editToneItem has a valid id, and its callback resets the field to an
        // empty ToneItem to hide it.
        val toneItem = uiState.editToneItem.value
        if(toneItem.hasValidId()){
            VoiceEditPage(toneItem) { oldItem, newItem ->
                uiState.editToneItem.value = ToneItem()
            }
        }

    }
}

/**
 * Caps the list width at WidgetWidthSize.BIG on wide windows and forwards onCreateClone as
 * VoiceList's onCloneClick.
 */
@Composable
private fun VoiceSelectScreen(
    model: VoiceSelectModel,
    list: List<ToneItem>,
    onToneItemClick: (ToneItem) -> Unit,
    onShareClick: (ToneItem) -> Unit,
    onEditClick: (ToneItem) -> Unit,
    onDeleteClick: (ToneItem) -> Unit,
    onCreateClone: () -> Unit = {}
) {
    Box(
        modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        VoiceList(model, list, onToneItemClick, onShareClick, onEditClick, onDeleteClick, onCreateClone)
    }
}

/**
 * Public list composable. The same callbacks are passed down to each row, and the guide entry gets
 * onCloneClick instead of the row callbacks.
 */
@Composable
fun VoiceList(
    model: VoiceSelectModel,
    list: List<ToneItem>,
    onToneItemClick: (ToneItem) -> Unit,
    onShareClick: (ToneItem) -> Unit,
    onEditClick: (ToneItem) -> Unit,
    onDeleteClick: (ToneItem) -> Unit,
    onCloneClick: () -> Unit = {}
) {
    // Maps each kind to the index where it first appears, rebuilt when list changes. Kinds [x, y,
    // y, z] give {x:0, y:1, z:3}, so headers sit at indices 0, 1 and 3 and the others get a 12dp
    // gap. A kind that comes back later without being adjacent gets no second header.
    val kindToIndex = remember(list) {
        derivedStateOf {
            val map = mutableMapOf<String, Int>()
            list.forEachIndexed { index, toneItem ->
                if (map[toneItem.kind] == null) {
                    map[toneItem.kind] = index
                }
            }
            map
        }
    }

    LazyColumn(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // Items are indexed by position with no keys, so row-local remembered state follows the
        // index when the list changes.
        items(list.size) { index ->
            val toneItem = list[index]
            val providedKind = kindToIndex.value[toneItem.kind]

            // Only the first item of a kind gets the 72dp header with kindDisplayName. Every other
            // item gets a 12dp spacer above it.
            if (providedKind == index) {
                Box(
                    modifier = Modifier.height(72.dp), contentAlignment = Alignment.CenterStart
                ) {
                    KimiText(
                        toneItem.kindDisplayName, style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            lineHeight = 24.sp
                        )
                    )
                }
            } else {
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The guide entry, always at index 0 when present, draws the clone card instead of a
            // normal voice row.
            if(toneItem.isCloneGuide()){
                VoiceCloneItem(onCloneClick)
            }else{
                VoiceItem(
                    model = model,
                    item = toneItem,
                    onToneItemClick = onToneItemClick,
                    onShareClick = onShareClick,
                    onEditClick = onEditClick,
                    onDeleteClick = onDeleteClick
                )
            }

            // Extra 40dp after the last item only, so the final row can scroll clear of the bottom
            // edge.
            if (index == list.size - 1) {
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * The whole card is clickable without a ripple. The themed background image is stretched with
 * FillBounds, and padding comes after paint, so the image also covers the 16dp inset.
 */
@Composable
private fun VoiceCloneItem(onClick: () -> Unit) {
    val modifier = Modifier.noRippleClickable { onClick() }.fillMaxWidth().paint(
        painterResource(KimiComposeTheme.icons.voiceCLoneItemBg), contentScale = ContentScale.FillBounds
    ).padding(16.dp)

    // Dark theme uses the primary text color, and light theme uses the brand select color for both
    // text and arrow.
    val textColor = if(KimiThemeManager.isDarkTheme()) textPrimary else lightBrandSelect
    Row(
        modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            "让 Kimi 用你的声音说话", overflow = TextOverflow.Ellipsis, maxLines = 1, style = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        )

        Icon(
            painterResource(Res.drawable.icon_arrow_right), contentDescription = null, modifier = Modifier.size(24.dp), tint = textColor
        )
    }
}

/**
 * One voice row. It reads selection and preview state straight from the model, so it recomposes
 * when those states change.
 */
@Composable
private fun VoiceItem(
    model: VoiceSelectModel,
    item: ToneItem,
    onToneItemClick: (ToneItem) -> Unit,
    onShareClick: (ToneItem) -> Unit,
    onEditClick: (ToneItem) -> Unit,
    onDeleteClick: (ToneItem) -> Unit
) {

    val selectToneItem = model.selectedItem.value
    // Selection is matched by id, not by object identity.
    val isSelected = selectToneItem.id == item.id

    val borderColor = if (isSelected) {
        KimiComposeTheme.colors.borderBrand
    } else {
        Color.Transparent
    }

    // Border and background come before padding, so they cover the full row. The click is added
    // after padding, so it responds only inside the 16dp inset.
    Row(
        modifier = Modifier.fillMaxWidth().border(0.6f.dp, borderColor, RoundedCornerShape(16.dp)).background(
                KimiComposeTheme.colors.bubbleSurface, RoundedCornerShape(16.dp)
            ).padding(16.dp).noRippleClickable {
                onToneItemClick(item)
            }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {

        val preview = model.voicePreviewItem.value

        val previewState = model.voicePreviewStatus.value
        //显示波形还是小喇叭
        if (item.id == preview.id && previewState.isPreviewing()) {


            // The leading slot shows a wave while Playing and a spinner while Loading. Any other
            // previewing state leaves the slot empty, and a row not being previewed shows the
            // speaker icon.
            val loading = previewState is VoicePreviewStates.Loading
            val showAnim =
                previewState is VoicePreviewStates.Playing

            if (showAnim) {
                SoundWaveAnimation(
                    modifier = Modifier.size(20.dp),
                    brush = KimiComposeTheme.colors.brandNormal,
                    isPlaying = true,
                ) {}
            } else if (loading) {
                LoadingContent(
                    modifier = Modifier.size(20.dp), LoadingType.Normal, tint = KimiComposeTheme.colors.iconPrimary
                )
            }
        } else {
            // Invalid voices get the disabled tint, matching the disabled title color below.
            Icon(
                painter = painterResource(Res.drawable.icon_setting_voice_select),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (item.valid) KimiComposeTheme.colors.iconInvert else KimiComposeTheme.colors.iconDisable
            )
        }

        // weight(1f) gives the text all the width left over, so the title and brief are cut short
        // with an ellipsis before they can push out the check and menu icons.
        Row(
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp).heightIn(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            val titleTextColor = if (item.valid) {
                KimiComposeTheme.colors.textPrimary
            } else {
                KimiComposeTheme.colors.textDisable
            }
            KimiText(
                item.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = titleTextColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp
                )
            )
            // The divider and brief appear only when a brief exists, so rows without one show the
            // title alone.
            if (item.brief.isNotEmpty()) {
                Box(
                    modifier = Modifier.padding(horizontal = 8.dp).width(1.dp).height(12.dp)
                        .background(KimiComposeTheme.colors.borderNormal, RoundedCornerShape(8.dp))
                )

                KimiText(
                    item.brief,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textInvert, fontSize = 14.sp, lineHeight = 22.sp
                    )
                )
            }

        }


        // A check icon marks the selected row, next to the brand-colored border set above.
        if (isSelected) {
            Icon(
                painter = painterResource(Res.drawable.icon_check),
                contentDescription = "them icon",
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.textBrand
            )
        }

        // Popup open state is remembered per row even when the menu is not shown, and the menu
        // click sets it to true.
        val showPopup = remember { mutableStateOf(false) }
        if (item.canOperate()) {
            // Window y of the menu icon in pixels, updated on every layout pass by
            // onGloballyPositioned.
            val localY = remember {
                mutableStateOf(0)
            }
            Column() {
                val modifier = Modifier.padding(start = 12.dp).size(24.dp).noRippleClickable(singleClick = false) {
                    showPopup.value = true
                }.onGloballyPositioned {
                    val pos = it.positionInWindow()
                    localY.value = pos.y.toInt()
                }
                Icon(
                    painterResource(Res.drawable.icon_titlebar_menu),
                    contentDescription = "",
                    modifier = modifier,
                    tint = KimiComposeTheme.colors.iconPrimary
                )
                // Window height minus 150dp, in pixels. For example, an 800dp window gives a
                // threshold at 650dp: an icon at 700dp opens the menu upward (BottomEnd, y offset
                // -24dp), while an icon at 300dp opens it downward (TopEnd, +24dp).
                val toLocalThreshold = kimiWindowSize.heightDp - 150.dp
                val thresholdPx = toLocalThreshold.toPx()
                // Only localY is read inside derivedStateOf, so the alignment changes when the
                // icon's position crosses the threshold.
                val mode = remember {
                    derivedStateOf { if (localY.value > thresholdPx) Alignment.BottomEnd else Alignment.TopEnd }
                }.value
                // Fixed horizontal offset of 16dp converted to pixels, used for both alignments.
                val x = UIUtils2.dpToPx(16.dp).toInt()
                val y = (mode == Alignment.TopEnd).let {
                    if (it) 24.dp else -24.dp
                }
                // The menu list is rebuilt on each recomposition of this row from the current item
                // and callbacks.
                VerticalPopupMenu(alignment = mode, offset = IntOffset(x, UIUtils2.dpToPx(y).toInt()), openState = showPopup, menuList = buildMenuItems(item, onShareClick, onEditClick, onDeleteClick))
            }
        }

    }
}

/**
 * The order is share, then edit, then delete. Share and edit depend on canShare and canEdit, while
 * delete is always added last in the error color. For example, an item that can be edited but not
 * shared gets [edit, delete].
 */
@Composable
private fun buildMenuItems(
    item: ToneItem, onShareClick: (ToneItem) -> Unit, onEditClick: (ToneItem) -> Unit, onDeleteClick: (ToneItem) -> Unit
): MutableList<KimiMenuItem> {
    val menuList = mutableListOf<KimiMenuItem>()
    if (item.canShare()) {
        menuList.add(KimiMenuItem(imageRes = Res.drawable.share, text = "分享声音") {
            onShareClick(item)
        })
    }
    if (item.canEdit()) {
        menuList.add(KimiMenuItem(imageRes = Res.drawable.icon_edit_no_underline, text = "编辑名称") {
            onEditClick(item)
        })
    }
    menuList.add(KimiMenuItem(imageRes = Res.drawable.trash01, text = "删除声音", textColor = KimiComposeTheme.colors.error, tint = KimiComposeTheme.colors.error) {
        onDeleteClick(item)
    })

    return menuList
}

/**
 * Centered spinner lifted 40dp so it sits a little above the visual center.
 */
@Composable
private fun VoiceSelectLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingContent(
            modifier = Modifier.size(32.dp).offset(y = -40.dp)
        )
    }
}

/**
 * Centered failure message with a bordered retry text. onRetry runs only when the inner padded
 * area is tapped.
 */
@Composable
private fun VoiceSelectError(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            "声音加载失败\n请检查网络后再重试", style = TextStyle(
                color = KimiComposeTheme.colors.textInvert, fontSize = 14.sp, textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        KimiText(
            "重试",
            modifier = Modifier.border(1.dp, KimiComposeTheme.colors.borderStroke, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp).noRippleClickable { onRetry() },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Must be called inside a Box scope, since it aligns itself to the bottom center of the parent at
 * 56dp high.
 */
@Preview
@Composable
private fun BoxScope.VoiceCloneButton( onCloneClick: () -> Unit = {}) {
    Box(
        modifier = Modifier.height(56.dp).fillMaxWidth().align(Alignment.BottomCenter), contentAlignment = Alignment.TopStart
    ) {
        // A gradient from 10% alpha surface to the opaque surface over the first 100px fades the
        // content behind the button.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0.1f to KimiComposeTheme.colors.mainSurface.copy(alpha = 0.1f), 1.0f to KimiComposeTheme.colors.mainSurface, startY = 0f, endY = 100f
                )
            )
        )
        // Padding comes before background, so the button is inset 32dp on each side while the
        // gradient spans the full width.
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp).background(
                KimiComposeTheme.colors.buttonPrimaryNormal, RoundedCornerShape(16.dp)
            )
                .noRippleClickable(singleClick = false) {
                    onCloneClick()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                "让 Kimi 用你的声音说话", style = TextStyle(
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight(600), lineHeight = 24.sp,
                )
            )
        }
    }
}

/**
 * Shared by the system back handler and the title back arrow. exitVoiceSelect runs before the back
 * stack is popped.
 */
private fun closePage(vm: VoiceSelectViewModel, navController: NavHostController) {
    vm.exitVoiceSelect()
    navController.popBackStack()
}
