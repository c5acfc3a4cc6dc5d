/*
 * Shows a dialog in which the user gets a gift offer, can ask for another one, and can go on to
 * upgrade with the offer on screen. RewardGiftSelectDialog hosts DialogContent in a non-draggable
 * DragToCloseDialog. DialogContent reads the current and previous DiceInfo and the flip switch
 * from RewardManager and formats them into strings. Each pair of strings goes to a holder that
 * stacks two animated copies, so the old offer slides out while the new one slides in whenever the
 * switch flips. An empty string becomes a skeleton bar painted with one shared pulsing brush. The
 * replace button goes through dialogContentReward, with a click throttle, to
 * RewardManager.changeDicePrice, and the upgrade button calls RewardManager.rewardWithPrice with
 * the caller's onEvent sink.
 */
package com.garnolio.kimichat.pay

import kimi.composeapp.generated.resources.icon_info
import com.garnolio.kimichat.pay.model.DiceInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.currentTimeMillis
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.change_another_one
import kimi.shared.generated.resources.gift_default
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.icon_bubble_close
import kimi.shared.generated.resources.icon_circle
import kimi.shared.generated.resources.payment_protocol
import kimi.shared.generated.resources.prioritize_use_during_peak_hours
import kimi.shared.generated.resources.read_and_agreed
import kimi.shared.generated.resources.refresh_again
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Entry point of the reward dialog; onEvent defaults to the logging sink rewardGiftSelectEvent and
 * closeDialog defaults to a no-op, so the preview can build it without arguments.
 */
@Composable
@Preview
fun RewardGiftSelectDialog(onEvent: (Event) -> Unit = { rewardGiftSelectEvent(it) },
                           closeDialog: () -> Unit = {},) {
    // Keeps the first RewardManager.diceState object for the life of this composition; reading its
    // value below subscribes the dialog to state changes.
    val diceState = remember { RewardManager.diceState }
    // Keyed on closeDialog, so DragToCloseDialog gets the same lambda instance until the caller
    // passes a different closeDialog.
    val dragClose = remember(closeDialog) { { closeDialog() } }
    DragToCloseDialog(fullScreen = false, onDismissRequest = dragClose, draggable = false) {
        DialogContent(closeDialog, diceState.value, onEvent)
    }
    // Runs in every composition of this function, not only when the dialog opens, so
    // updateDicePrice is called again on each recomposition while diceCount stays 0.
    if (RewardManager.diceCount == 0) RewardManager.updateDicePrice()
}

// Builds the reward dialog body: the title, the current and previous dice offers,
// the replace and upgrade buttons and the privacy area.
@Composable
private fun DialogContent(onClose: () -> Unit, state: RewardManager.DiceState, onEvent: (Event) -> Unit) {
    // Clip comes before background, so the surface color follows the rounded top corners.
    // navigationBarsPadding comes after fillMaxSize, so the buttons stay above the system
    // navigation bar.
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(KimiComposeTheme.colors.fullSurface)
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp)
    ) {
        val oldDiceInfo = RewardManager.oldDicInfo
        val oldDiceMineItem = oldDiceInfo.image
        // Price is kept in hundredths, for example 990 becomes 9.9f; padEnd then turns "9.9" into
        // "9.90".
        val oldDiceMinePriceValue = oldDiceInfo.price / 100f
        // padEnd only pads to four characters: 1000 gives "10.0", which is already four long and
        // stays as it is, while 5 gives "0.05".
        val oldDiceMinePriceValueString = (oldDiceMinePriceValue).toString().padEnd(4, '0')
        // A price of 0 gives an empty string, which the description text renders as a pulsing
        // skeleton bar.
        val oldDiceMinePrice = if (oldDiceInfo.price == 0) "" else "￥ $oldDiceMinePriceValueString"
        val oldDiceMineDesc = oldDiceInfo.desc
        // Zero days also gives an empty string and so a skeleton in the peak-hours row; otherwise
        // the day count fills the format argument of the string resource.
        val oldDiceMineOffset =
            if (oldDiceInfo.days == 0) "" else stringResource(Res.string.prioritize_use_during_peak_hours, oldDiceInfo.days)

        // Read from a Compose state value, so a new offer from RewardManager recomposes this
        // content.
        val newDiceInfo = RewardManager.diceInfoState.value
        val newDiceMineItem = newDiceInfo.image
        val newDiceMinePriceValue = newDiceInfo.price / 100f
        val newDiceMinePriceValueString = (newDiceMinePriceValue).toString().padEnd(4, '0')
        val newDiceMinePrice = if (newDiceInfo.price == 0) "" else "￥ $newDiceMinePriceValueString"
        val newDiceMineDesc = newDiceInfo.desc
        val newDiceMineOffset =
            if (newDiceInfo.days == 0) "" else stringResource(Res.string.prioritize_use_during_peak_hours, newDiceInfo.days)
        // The switch instance is remembered once; its current value is read on each composition
        // through dialogContentVisible.
        val visibleState = remember { RewardManager.visibleSwitch }

        // weight(1f) takes all the height left after the buttons and privacy row, which pushes
        // them to the bottom of the sheet.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Title and offer column share the same Box: the title sits at the top start and the
            // offer column is centred over the whole area.
            RewardDialogTitle(onClose)
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
            ) {
                // The new offer's values come before the old offer's; RewardDialogContent passes
                // them on as the enter and exit strings.
                RewardDialogContent(
                    dialogContentVisible(visibleState),
                    state == RewardManager.DiceState.Loading,
                    newDiceMineItem,
                    newDiceMinePrice,
                    newDiceMineDesc,
                    newDiceMineOffset,
                    oldDiceMineItem,
                    oldDiceMinePrice,
                    oldDiceMineDesc,
                    oldDiceMineOffset,
                )
            }
        }
        // Holds the time stamp of the last accepted replace click for dialogContentReward, not a
        // price. It starts at 0, so the first click always passes the throttle, and it resets
        // whenever the dialog leaves composition.
        val priceState = remember { mutableLongStateOf(0L) }
        // After a failed roll the same button reads "refresh again"; in every other state it asks
        // for another offer.
        val text = if (state == RewardManager.DiceState.Failed)
            stringResource(Res.string.refresh_again) else
            stringResource(Res
                .string.change_another_one)
        // Disabled only while the state is Loading, so a retry is possible after a failure.
        ReplaceButton(state != RewardManager.DiceState.Loading, text = text) {
            dialogContentReward(
                state,
                newDiceInfo,
                priceState
            )
        }
        Spacer(Modifier.height(12.dp))
        // Enabled in every state except Failed, but the click only acts on Success; in the loading
        // states a press does nothing.
        UpgradeButton(state != RewardManager.DiceState.Failed) {
            if (state == RewardManager.DiceState.Success) {
                // Pays for the offer currently on screen by its price in hundredths; events raised
                // by the flow go to the dialog's onEvent.
                RewardManager.rewardWithPrice(price = newDiceInfo.price, onEvent = onEvent)
            }
        }
        Spacer(Modifier.height(12.dp))
        PrivacyCheckArea()
    }
}

@Composable
private fun RewardDialogTitle(
    onClose: () -> Unit
) {
    // A 56dp row with End arrangement, so the close icon sits at the right edge of the title area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .size(24.dp)
                .kimiClick { onClose() },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

// Gift image on top, followed by the three description blocks sharing one loading brush.
@Composable
private fun RewardDialogContent(
    visible: Boolean,
    isLoading: Boolean,
    newGiftImage: String,
    newPrice: String,
    newDesc: String,
    newOffset: String,
    oldGiftImage: String,
    oldPrice: String,
    oldDesc: String,
    oldOffset: String,
) {
    // Width is capped at 800dp before filling, so on wide screens the content stays at most 800dp
    // wide and centred. Each block slides the old offer out and the new one in when visible flips.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .widthIn(max = 800.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The gift image goes first; its slide runs opposite to the texts, entering from the left
        // and leaving to the right.
        GiftImagePlaceHolder(visible, newGiftImage, oldGiftImage)

        // Built once and shared by all three blocks, so every skeleton bar pulses in step and
        // stops pulsing together when loading ends.
        val loadingBrush = createLoadingBrush(isLoading, KimiComposeTheme.colors.surface02)
        // Price first, then the gift description, then the peak-hours line.
        PrimaryDescHolder(visible, oldPrice, newPrice, loadingBrush)
        SecondaryDescHolder(visible, oldDesc, newDesc, loadingBrush)
        ThirdDescHolder(visible, oldOffset, newOffset, loadingBrush)
    }
}

/**
 * Half-width slide distances: for a 300px wide text, the entering copy starts 150px to the right
 * and the leaving copy ends 150px to the left.
 */
private fun thirdDescTextEnterOffset(boxWidth: Int) = boxWidth / 2

private fun thirdDescTextExitOffset(boxWidth: Int) = -boxWidth / 2

@Composable
private fun ThirdDescHolder(
    visible: Boolean,
    thirdDescExit: String,
    thirdDescEnter: String,
    brush: Brush
) {
    // Two stacked texts with opposite visibility, so one slides in while the other slides out.
    Box(
        modifier = Modifier.height(36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The first copy follows visible and the second follows its inverse. The copy that is
        // entering shows the enter (new) string and the one that is leaving shows the exit (old)
        // string, whichever of the two it is.
        ThirdDescText(visible, thirdDescEnter, thirdDescExit, brush)
        ThirdDescText(!visible, thirdDescEnter, thirdDescExit, brush)
    }
}

@Composable
private fun ThirdDescText(
    visible: Boolean,
    thirdDescEnter: String,
    thirdDescExit: String,
    brush: Brush
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { thirdDescTextEnterOffset(it) }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { thirdDescTextExitOffset(it) }) + fadeOut(),
            label = "award_gift_thitext_anim1"
        ) {
            // Inside the AnimatedVisibility content, visible is false only while this copy
            // animates out, so the leaving copy shows the exit text.
            val thirdDesc = if (visible) thirdDescEnter else thirdDescExit
            // An empty offset string draws a 300dp by 28dp skeleton painted with the shared
            // loading brush instead of text.
            if (thirdDesc.isEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(300.dp)
                        .height(28.dp)
                        .background(brush, RoundedCornerShape(8.dp))
                )
            } else {
                KimiText(
                    text = thirdDesc,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .widthIn(min = 300.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Stacks two animated description texts in a fixed-height box, so one slides
// in while the other slides out.
@Composable
private fun SecondaryDescHolder(
    visible: Boolean,
    exitText: String,
    enterText: String,
    brush: Brush,
) {
    Box(
        modifier = Modifier.height(36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Same pairing as the peak-hours row; the 36dp box height keeps the layout from jumping
        // while both copies overlap.
        SecondaryDescText(visible, enterText, exitText, brush)
        SecondaryDescText(!visible, enterText, exitText, brush)
    }
}

@Composable
private fun SecondaryDescText(
    visible: Boolean,
    enterText: String,
    exitText: String,
    brush: Brush
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Slides in from a full width to the right and slides out to the right as well, unlike the
        // price row, which leaves to the left.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
            label = "award_gift_sectext_anim1"
        ) {
            // The leaving copy keeps rendering the exit string until its animation ends; an empty
            // string gives a 256dp skeleton bar.
            val text = if (visible) enterText else exitText
            if (text.isEmpty()) {
                Spacer(
                    Modifier
                        .padding(top = 8.dp)
                        .width(256.dp)
                        .height(28.dp)
                        .background(
                            brush = brush,
                            shape = RoundedCornerShape(8.dp)
                        )
                )
            } else {
                KimiText(
                    text, modifier = Modifier
                        .padding(top = 8.dp)
                        .widthIn(min = 256.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 28.sp
                    )
                )
            }
        }
    }
}

@Composable
private fun PrimaryDescHolder(
    visibleState: Boolean,
    primaryDescExit: String,
    primaryDescEnter: String,
    shimmerBrush2: Brush
) {
    // Two overlapping texts: one slides in while the other slides out
    Box(
        modifier = Modifier
            .height(64.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The first copy shows the new price while the switch is true; after a flip, the second
        // copy takes over as the one entering.
        PrimaryDescText(visibleState, primaryDescEnter, primaryDescExit, shimmerBrush2)
        PrimaryDescText(
            !visibleState,
            primaryDescEnter,
            primaryDescExit,
            shimmerBrush2
        )
    }
}

@Composable
private fun PrimaryDescText(
    visibleState: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    shimmerBrush2: Brush
) {
    // 文本容器：上下结构，标题+描述文字
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题文字，带动画
        AnimatedVisibility(
            visible = visibleState,
            enter = slideInHorizontally(initialOffsetX = { it }) +
                    fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { -it }) +
                    fadeOut(),
            label = "award_gift_pritext_anim1",
        ) {
            // The price slides in from the right and leaves to the left. The skeleton and the text
            // share the 24dp top padding, so swapping between them does not shift the row.
            val text = if (visibleState) primaryDescEnter else primaryDescExit
            if (text.isEmpty()) {
                // 占位骨架
                Spacer(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .width(228.dp)
                        .height(40.dp)
                        .background(
                            brush = shimmerBrush2,
                            shape = RoundedCornerShape(8.dp)
                        )
                )
            } else {
                // A min width of 228dp matches the skeleton width, so a short price takes the same
                // room as its placeholder.
                KimiText(
                    text = text,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 32.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 40.sp
                    ),
                    modifier = Modifier.padding(top = 24.dp)
                        .widthIn(min = 228.dp),
                    textAlign = TextAlign.Center,


                    )

            }
        }
    }
}

// Two stacked gift images with opposite visibility, so one slides in while the other slides out.
@Composable
private fun GiftImagePlaceHolder(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    // No fixed size: the two 200dp images overlap in the box while they swap.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        AnimateImage(
            visible = visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit,
        )
        AnimateImage(
            visible = !visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit,
        )
    }
}

@Composable
private fun AnimateImage(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Enters from one full width to the left and exits one full width to the right.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(
                initialOffsetX = { fullWidth -> -fullWidth },
            ) + fadeIn(),
            exit = slideOutHorizontally(
                targetOffsetX = { fullWidth -> fullWidth },
            ) + fadeOut(),
            label = "award_gift_image_anim",
        ) {
            // The leaving copy loads the old image URL and the entering copy loads the new one; if
            // a load fails, the gift_default drawable is shown.
            AsyncImage(
                model = if (visible) giftImgUrlEnter else giftImgUrlExit,
                contentDescription = "award_gift_image",
                modifier = Modifier
                    .size(200.dp)
                    .clip(RoundedCornerShape(18.dp)),
                error = painterResource(Res.drawable.gift_default)
            )
        }

    }
}

/**
 * Returns an alpha that pulses between 0.6 and the given alpha, or the given alpha unchanged when
 * animate is false.
 */
@Composable
private fun createLoadingAlpha(
    animate: Boolean = true,
    alpha: Float = 1f
): Float {
    // With animation off, no transition is created and the given alpha comes back as it is.
    if (!animate) {
        return alpha
    }

    val infiniteTransition =
        rememberInfiniteTransition(label = "LoadingInfiniteTransitionAlpha")
    // Linear 700ms tween with Reverse, so the value runs 0.6 to alpha and back in a 1.4s cycle.
    val animatedAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f, // 修改透明度的范围变化
        targetValue = alpha,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 700,
                delayMillis = 0,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "LoadingAlphaTransition"
    )
    return animatedAlpha
}

/**
 * Makes the skeleton brush: a solid color when idle, and a pulsing left-to-right fade while
 * loading.
 */
@Composable
private fun createLoadingBrush(
    loading: Boolean,
    color: Color = Color.Gray
): Brush {
    // Two equal stops give a flat gradient, so the idle skeleton is the plain color with its own
    // alpha.
    if (!loading) {
        return Brush.horizontalGradient(
            colors = listOf(
                color,
                color,
            )
        )
    }
    // Only composed while loading, so the pulse stops and its transition leaves composition as
    // soon as loading ends.
    val infiniteTransition = rememberInfiniteTransition(label = "LoadingInfiniteTransition")
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(700, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "LoadingBrushTransition",
    )
    // The left stop pulses between alpha 0.6 and 1 while the right stop stays at 0.6. At the start
    // of a cycle both ends are 0.6 and the bar is flat; at the peak the left edge is fully opaque.
    // Both stops replace the color's own alpha.
    return Brush.horizontalGradient(
        colors = listOf(
            color.copy(alpha = alpha),
            color.copy(alpha = 0.6f)
        )
    )
}

@Composable
private fun ReplaceButton(
    enabled: Boolean = true,
    text : String = stringResource(Res.string.change_another_one),
    onClick:() -> Unit = {}
){
    // The disabled colors equal the enabled ones, so the only visual sign of the disabled state is
    // the 0.2 alpha below.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .alpha(if (enabled) 1f else 0.2f)
            .padding(
                start = 32.dp,
                top = 0.dp,
                end = 32.dp,
                bottom = 0.dp,
            )
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.iconFloat,
                shape = RoundedCornerShape(16.dp)
            ),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            disabledContainerColor = KimiComposeTheme.colors.bgPrimary,
            disabledContentColor = KimiComposeTheme.colors.labelsPrimary,
            containerColor = KimiComposeTheme.colors.bgPrimary,
            contentColor = KimiComposeTheme.colors.labelsPrimary,
        ),
        contentPadding = PaddingValues(0.dp),
        interactionSource = remember { MutableInteractionSource() }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Refresh icon with a 12dp start inset, then an 8dp gap before the label.
            Image(
                painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "image_replace",
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    )
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(8.dp))
            KimiText(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = TextStyle(
                    KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
            )
        }
    }
}

@Composable
private fun UpgradeButton(
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The caller's onClick is wired only in the non-desktop branch.
    when {
        // On desktop the upgrade can't be done here, so the button only points to the phone app
        isDesktop() -> {
            // On desktop the enabled flag still applies, but a press only shows a toast.
            KimiButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp)
                    .clip(RoundedCornerShape(16.dp)),
                style = KimiButtonStyle(text = "请前往手机端升级", buttonEnable = enabled),
                onClick = {
                    showToast("请前往手机端升级~")
                }
            )
        }

        else -> {
            // Label comes from the goto_upgrade resource; pressing runs the caller's onClick,
            // which DialogContent limits to the Success state.
            KimiButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp)
                    .clip(RoundedCornerShape(16.dp)),
                style = KimiButtonStyle(text = stringResource(Res.string.goto_upgrade), buttonEnable = enabled),
                onClick = onClick
            )
        }
    }
}

@Composable
private fun PrivacyCheckArea() {
    // 34dp of bottom padding keeps the agreement line clear of the bottom edge of the sheet.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 34.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {

        val readAndAgree = stringResource(Res.string.read_and_agreed)
        val privacyProtocol = stringResource(Res.string.payment_protocol)
        // Plain "read and agreed" text, then the protocol name in the brand color wrapped in 《》
        // and tagged "pay_privacy".
        val agreementText = buildAnnotatedString {
            append(readAndAgree)
            // pushStyle returns the index of this style; pop(styleIndex) later closes this style
            // and the string annotation pushed after it.
            val styleIndex = pushStyle(SpanStyle(color = KimiComposeTheme.colors.textBrand))
            try {
                "《${privacyProtocol}》".also {
                    pushStringAnnotation(tag = "pay_privacy", annotation = it)
                    append(it)
                }
            } finally {
                // In finally, so the style and annotation are closed even if building the protocol
                // text throws.
                pop(styleIndex)
            }
        }
        val agreementTextStyle = TextStyle(
            color = KimiComposeTheme.colors.textInvert,
            fontSize = 12.sp,
            lineHeight = 20.sp
        )
        ClickableText(
            text = agreementText,
            modifier = Modifier
                .padding(start = 6.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            style = agreementTextStyle,
            onClick = remember(agreementText) {
                { offset -> agreementText.getStringAnnotations(offset, offset).forEach {
                } }
            }
        )

        Icon(
            painter = painterResource(kimi.composeapp.generated.resources.Res.drawable.icon_info),
            contentDescription = "icon_info",
            modifier = Modifier
                .size(20.dp)
                .noRippleClickable(singleClick = false) {
                },
            tint = KimiComposeTheme.colors.iconInvert
        )
    }
}

/**
 * Default event sink of [RewardGiftSelectDialog] when no chat screen handles its events (such as
 * the share panel opened after paying); the event is only logged.
 */
private fun rewardGiftSelectEvent(event: Event) {
    Log.i("RewardPage") { "unhandled reward event: ${event.name}" }
}

/**
 * Current value of the switch that [RewardManager.updateDicePrice] flips on each new offer; the
 * old and new offer slide past each other when it changes.
 */
private fun dialogContentVisible(visibleState: MutableState<Boolean>): Boolean = visibleState.value

/**
 * The "change another one" click. Clicks within 800 ms of the last accepted one are ignored;
 * a new offer is requested only while no roll is loading. [lastClickTime] keeps the time stamp.
 */
private fun dialogContentReward(
    state: RewardManager.DiceState,
    diceInfo: DiceInfo,
    lastClickTime: MutableLongState,
) {
    // Clicks are timed against the stamp in lastClickTime. For example, with the last accepted
    // click at 10000, a click at 10500 is dropped (500 < 800) and the stamp stays, while a click
    // at 10800 passes (800 >= 800).
    val now = currentTimeMillis()
    if (now - lastClickTime.longValue >= 800L) {
        // Both Loading and PreLoading block a new request; the current offer's price goes to
        // changeDicePrice.
        if (state != RewardManager.DiceState.Loading && state != RewardManager.DiceState.PreLoading) {
            RewardManager.changeDicePrice(diceInfo.price)
        }
        // The stamp is updated for every click that passes the throttle, even when the state
        // blocks the request, so a click during loading still starts a new 800ms window.
        lastClickTime.longValue = now
    }
}
