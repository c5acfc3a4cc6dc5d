/*
 * Shows a centered popup for choosing a reward gift. A dimmed full-screen backdrop closes it when
 * tapped, and the panel reads the dice state and the current dice price from RewardManager. While
 * the state is Loading or PreLoading, the panel keeps the previous gift's texts and image on
 * screen, paints the texts with a moving shimmer, and disables the replace button, which pulses.
 * Once the state leaves those two values, each text and the image slide in from the right with the
 * new gift. The replace button asks RewardManager for a new price at most once per 800 ms, the
 * upgrade button forwards PayUpgradeButtonClickedEvent through onEvent, and a checkbox toggles
 * RewardManager.isPrivacyCheck next to a tappable agreement text.
 */
package com.garnolio.kimichat.pay

import androidx.compose.animation.AnimatedContent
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
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.pay.model.DiceInfo

/**
 * Wraps the panel in a Popup with clipping enabled. Both a dismiss request from the popup and a
 * tap on the dim backdrop call closeDialog. Both callbacks default to no-ops, so a caller that
 * passes neither gets a dialog that never closes itself.
 */
@Composable
fun RewardGiftSelectDialog(
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = {}
) {
    // Read through the State delegate, so this composable recomposes whenever RewardManager
    // changes the dice state, and it passes the fresh value down to DialogContent.
    val diceState by RewardManager.diceState

    Popup(
        properties = PopupProperties(
            clippingEnabled = true,
        ),
        onDismissRequest = closeDialog,
        alignment = Alignment.Center
    ) {
        // Full-screen scrim at 60% black. Its click handler shows no ripple and dismisses the
        // dialog, so the panel below has to consume its own clicks.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black.copy(alpha = 0.6f))
                .clickable(
                    interactionSource = remember {
                        // Remembered, so the same interaction source survives recomposition
                        // instead of a new one being created on every pass.
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = closeDialog
                )
        ) {
            // The panel fills the width but is capped at window_width, and only its top corners
            // are rounded.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    // Swallows clicks so they don't reach the dismissing background
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = { }
                    )
                    .fillMaxWidth()
                    .widthIn(max = window_width)
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(
                            topStart = 28.dp,
                            topEnd = 28.dp
                        )
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DialogContent(closeDialog, diceState, onEvent)
            }
        }
    }
}

/**
 * Builds the dialog body: the title, then either a spinner until a price is known or the gift
 * texts, image, buttons and agreement row. Three pieces of remembered state drive the old-to-new
 * animation and the click throttle: whether the new gift is revealed, a snapshot of the gift shown
 * before rolling, and the time of the last accepted replace click.
 */
@Composable
private fun DialogContent(
    onClose: () -> Unit,
    state: RewardManager.DiceState,
    onEvent: (Event) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RewardDialogTitle(onClose)

        // Collected on each composition. A null value means no price has arrived yet, and the
        // spinner branch below is shown instead of any gift content.
        val diceInfo = RewardManager.dicePrice.collectAsState().value
        // PreLoading counts as rolling as well, so the button disables and the snapshot is taken
        // as soon as either state begins.
        val isRolling = state == RewardManager.DiceState.Loading || state == RewardManager.DiceState.PreLoading
        // Starts true, so outside a roll every animated part targets the current diceInfo.
        var revealed by remember { mutableStateOf(true) }
        // Holds whatever diceInfo was at first composition, which can be null. The null case falls
        // back to diceInfo further down.
        var previousInfo by remember { mutableStateOf<DiceInfo?>(diceInfo) }
        // Starting at zero means the first click passes the 800 ms check as long as the clock
        // reads at least 800.
        var lastClickTime by remember { mutableLongStateOf(0L) }

        // While rolling, the previous gift stays shown; the new one is revealed afterwards
        LaunchedEffect(isRolling) {
            // The snapshot is taken when rolling starts, so at that moment the exit values equal
            // the current ones. Flipping revealed to false then swaps in identical text and
            // nothing visibly moves. When rolling stops, revealed turns true, the targets switch
            // to the new diceInfo, and the slide runs from the snapshot to the new gift, even if
            // diceInfo changed several times mid-roll.
            if (isRolling) {
                previousInfo = diceInfo
            }
            revealed = !isRolling
        }

        if (diceInfo == null) {
            CircularProgressIndicator(
                color = Color.White.copy(alpha = 0.4f),
                modifier = Modifier.padding(60.dp).size(40.dp),
            )
        } else {
            // Falls back to the current info when there is no snapshot, for example when the
            // dialog opened before any price arrived. This way the exit values are never null.
            val exitInfo = previousInfo ?: diceInfo
            RewardDialogContent(
                isLoading = isRolling,
                visible = revealed,
                primaryDescEnter = diceInfo.primaryDesc,
                primaryDescExit = exitInfo.primaryDesc,
                secondDescEnter = diceInfo.secondDesc,
                secondDescExit = exitInfo.secondDesc,
                thirdDescEnter = diceInfo.thirdDesc,
                thirdDescExit = exitInfo.thirdDesc,
                giftImgUrlEnter = diceInfo.giftImgUrl,
                giftImgUrlExit = exitInfo.giftImgUrl
            )
            // Example of the throttle: an accepted click at 10000 ms sets lastClickTime. A click
            // at 10500 is dropped because 500 < 800, and one at 10800 goes through because 800 >=
            // 800.
            ReplaceButton(
                isEnabled = !isRolling,
                text = replace_gift,
                onClick = {
                    // Ignores clicks that come within 800 ms of the last accepted one
                    val currentTimeMillis = currentTimeMillis()
                    if (currentTimeMillis - lastClickTime >= 800L) {
                        // Checks the state captured in this lambda again, even though the button
                        // is already disabled while rolling. The click time is still recorded when
                        // this check fails, which restarts the 800 ms window.
                        if (state != RewardManager.DiceState.Loading && state != RewardManager.DiceState.PreLoading) {
                            // Sends the price of the gift now on screen to RewardManager. The
                            // dialog reacts only through the diceState and dicePrice it observes
                            // from there.
                            RewardManager.changeDicePrice(diceInfo.price)
                        }
                        lastClickTime = currentTimeMillis
                    }
                }
            )
            // Only forwards PayUpgradeButtonClickedEvent. Whatever follows, including closing the
            // dialog, is up to the caller's onEvent.
            UpgradeButton(
                onClick = {
                    onEvent(PayUpgradeButtonClickedEvent)
                }
            )
            // Sits in the branch that has a price, so the agreement row stays hidden while the
            // spinner shows.
            PrivacyCheckArea()
        }
    }
}

/**
 * A 64 dp header with the title centered and a 20 dp close icon pinned to the end. The icon calls
 * onClose directly rather than going through the popup's dismiss request.
 */
@Composable
private fun RewardDialogTitle(
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 18.dp)
    ) {
        AppText(
            modifier = Modifier.align(Alignment.Center),
            text = surround_gift,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onBackground
        )
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(20.dp)
                .clickable(onClick = onClose)
        )
    }
}

/**
 * Stacks the four animated parts and picks their brushes. While loading, all three texts share one
 * shimmer brush made here; otherwise each text gets its own fixed gradient. Every Enter/Exit pair
 * is switched by visible alone, so the caller decides which gift shows and this composable keeps
 * no state of its own.
 */
@Composable
private fun RewardDialogContent(
    isLoading: Boolean = false,
    visible: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    secondDescEnter: String,
    secondDescExit: String,
    thirdDescEnter: String,
    thirdDescExit: String,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // createLoadingBrush is called only while loading, so its infinite transition exists only
        // then. When loading ends it leaves composition, and the next loading phase starts the
        // sweep again from offset 0.
        val loadingBrush = if (isLoading) createLoadingBrush(Color.White) else null
        PrimaryDescHolder(
            visible = visible,
            primaryDescEnter = primaryDescEnter,
            primaryDescExit = primaryDescExit,
            brush = loadingBrush ?: Brush.horizontalGradient(
                colors = listOf(Color.Red, Color.Blue, Color.Yellow),
            )
        )
        SecondaryDescHolder(
            visible = visible,
            secondDescEnter = secondDescEnter,
            secondDescExit = secondDescExit,
            brush = loadingBrush ?: Brush.linearGradient(listOf(Color(0xFFFF8D92), Color(0xFFF7AB72)))
        )
        GiftImagePlaceHolder(
            visible = visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit
        )
        ThirdDescHolder(
            visible = visible,
            thirdDescEnter = thirdDescEnter,
            thirdDescExit = thirdDescExit,
            brush = loadingBrush ?: Brush.linearGradient(listOf(Color(0xFF72F5A1), Color(0xFF59D7F0)))
        )
    }
}

/**
 * Wraps the text in a box sized to its content and aligned to the start, and adds nothing else.
 */
@Composable
private fun ThirdDescHolder(
    visible: Boolean,
    thirdDescEnter: String,
    thirdDescExit: String,
    brush: Brush
) {
    Box(modifier = Modifier.wrapContentSize(Alignment.CenterStart)) {
        ThirdDescText(
            visible = visible,
            thirdDescEnter = thirdDescEnter,
            thirdDescExit = thirdDescExit,
            brush = brush
        )
    }
}

/**
 * Uses AppTheme's onBackgroundMedium12 style instead of a MaterialTheme style. Apart from that it
 * has the same swap as the other texts: the new string enters from one full width to the right
 * over 700 ms while the old one leaves to the left, each fading over the shorter 400 ms.
 */
@Composable
private fun ThirdDescText(
    visible: Boolean,
    thirdDescEnter: String,
    thirdDescExit: String,
    brush: Brush
) {
    val textStyle = AppTheme.typography.onBackgroundMedium12
    // AnimatedContent animates only when the target string changes, so two gifts with the same
    // third description swap without any motion.
    AnimatedContent(
        targetState = if (visible) thirdDescEnter else thirdDescExit,
        transitionSpec = {
            (fadeIn(animationSpec = tween(durationMillis = 400)) + slideInHorizontally(
                initialOffsetX = { it },
                animationSpec = tween(durationMillis = 700)
            )) togetherWith (fadeOut(animationSpec = tween(durationMillis = 400)) + slideOutHorizontally(
                targetOffsetX = { -it },
                animationSpec = tween(durationMillis = 700)
            ))
        }
    ) { text ->
        AppText(
            modifier = Modifier,
            text = AnnotatedString(
                text = text,
                spanStyle = SpanStyle(
                    background = Color.Transparent,
                    brush = brush
                )
            ),
            style = textStyle,
            color = Color.Transparent,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Same content-sized, start-aligned wrapper as the third text's holder.
 */
@Composable
private fun SecondaryDescHolder(
    visible: Boolean,
    secondDescEnter: String,
    secondDescExit: String,
    brush: Brush
) {
    Box(modifier = Modifier.wrapContentSize(Alignment.CenterStart)) {
        SecondaryDescText(
            visible = visible,
            secondDescEnter = secondDescEnter,
            secondDescExit = secondDescExit,
            brush = brush
        )
    }
}

/**
 * Glyphs are painted by the span brush over a transparent base color, at 18 sp on a 22 sp line.
 * Long strings are cut to one line with an ellipsis.
 */
@Composable
private fun SecondaryDescText(
    visible: Boolean,
    secondDescEnter: String,
    secondDescExit: String,
    brush: Brush
) {
    val textStyle = MaterialTheme.typography.labelLarge.copy(
        lineHeight = 22.sp,
        fontSize = 18.sp
    )
    AnimatedContent(
        targetState = if (visible) secondDescEnter else secondDescExit,
        transitionSpec = {
            (fadeIn(
                animationSpec = tween(durationMillis = 400)
            ) + slideInHorizontally(
                initialOffsetX = { it },
                animationSpec = tween(durationMillis = 700)
            )) togetherWith (fadeOut(
                animationSpec = tween(durationMillis = 400)
            ) + slideOutHorizontally(
                targetOffsetX = { -it },
                animationSpec = tween(durationMillis = 700)
            ))
        }
    ) { text ->
        AppText(
            modifier = Modifier,
            text = AnnotatedString(
                text = text,
                spanStyle = SpanStyle(
                    background = Color.Transparent,
                    brush = brush
                )
            ),
            style = textStyle,
            color = Color.Transparent,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun PrimaryDescHolder(
    visible: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    brush: Brush
) {
    // The 0.99 alpha graphics layer makes this box draw into its own layer, which the other two
    // holders do not do. The three-colour gradient or the shimmer is drawn inside it.
    Box(modifier = Modifier.wrapContentSize(Alignment.CenterStart).graphicsLayer { alpha = 0.99f }) {
        PrimaryDescText(
            visible = visible,
            primaryDescEnter = primaryDescEnter,
            primaryDescExit = primaryDescExit,
            brush = brush
        )
    }
}

/**
 * The largest text, at 24 sp on a 32 sp line. Otherwise it has the same brush-painted single line
 * and the same 400 ms fade with a 700 ms slide as the other descriptions.
 */
@Composable
private fun PrimaryDescText(
    visible: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    brush: Brush
) {
    val textStyle = MaterialTheme.typography.labelLarge.copy(
        lineHeight = 32.sp,
        fontSize = 24.sp
    )
    AnimatedContent(
        targetState = if (visible) primaryDescEnter else primaryDescExit,
        transitionSpec = {
            (fadeIn(
                animationSpec = tween(durationMillis = 400)
            ) + slideInHorizontally(
                initialOffsetX = { it },
                animationSpec = tween(durationMillis = 700)
            )) togetherWith (fadeOut(
                animationSpec = tween(durationMillis = 400)
            ) + slideOutHorizontally(
                targetOffsetX = { -it },
                animationSpec = tween(durationMillis = 700)
            ))
        }
    ) { text ->
        AppText(
            modifier = Modifier,
            text = AnnotatedString(
                text = text,
                spanStyle = SpanStyle(
                    background = Color.Transparent,
                    brush = brush
                )
            ),
            style = textStyle,
            color = Color.Transparent,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The fixed 140 dp height keeps the rows below in place whatever the image's own height is. The
 * image is aligned to the top.
 */
@Composable
private fun GiftImagePlaceHolder(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        AnimateImage(
            visible = visible,
            giftImgUrlEnter = giftImgUrlEnter,
            giftImgUrlExit = giftImgUrlExit
        )
    }
}

/**
 * Same slide-and-fade swap as the texts, but the slide lasts 1000 ms. The URL string is the
 * animation key, so the image moves only when the URL differs. Each image is 300 dp wide and
 * scaled to fill that width.
 */
@Composable
private fun AnimateImage(
    visible: Boolean,
    giftImgUrlEnter: String,
    giftImgUrlExit: String
) {
    AnimatedContent(
        targetState = if (visible) giftImgUrlEnter else giftImgUrlExit,
        transitionSpec = {
            (fadeIn(
                animationSpec = tween(durationMillis = 400)
            ) + slideInHorizontally(
                initialOffsetX = { it },
                animationSpec = tween(durationMillis = 1000)
            )) togetherWith (fadeOut(
                animationSpec = tween(durationMillis = 400)
            ) + slideOutHorizontally(
                targetOffsetX = { -it },
                animationSpec = tween(durationMillis = 1000)
            ))
        }
    ) { url ->
        AppImage(
            contentScale = ContentScale.FillWidth,
            url = url,
            modifier = Modifier.width(300.dp)
        )
    }
}

// Pulsing alpha for content that is still loading
@Composable
private fun createLoadingAlpha(): Float {
    val transition = rememberInfiniteTransition()
    // Runs from 0.4 to 1 over 800 ms and back again, so one full pulse lasts 1600 ms.
    val alpha by transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800),
            repeatMode = RepeatMode.Reverse
        )
    )
    return alpha
}

// Shimmering brush for text that is still loading
@Composable
private fun createLoadingBrush(color: Color): Brush {
    val transition = rememberInfiniteTransition()
    // A linear 1200 ms sweep of offset from 0 to 1000 that jumps back to 0 instead of reversing,
    // since no repeat mode is given.
    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing)
        )
    )
    // The gradient spans 300 px and ends at offset. At offset 500 it runs from x 200 to x 500,
    // with full colour at 350. Outside that band the default clamping keeps the 30% alpha ends, so
    // a bright stripe moves rightwards across the text.
    return Brush.linearGradient(
        colors = listOf(color.copy(alpha = 0.3f), color, color.copy(alpha = 0.3f)),
        start = Offset(offset - 300f, 0f),
        end = Offset(offset, 0f)
    )
}

@Composable
private fun ReplaceButton(
    isEnabled: Boolean,
    text: String,
    onClick: () -> Unit = {},
) {
    // The pulsing alpha is composed only while the button is disabled; when enabled, the button is
    // fully opaque.
    val alpha = if (isEnabled) 1f else createLoadingAlpha()
    // The size bounds match the upgrade button's, and the test tag lets UI tests find this button
    // as Replace.
    PrimaryButton(
        modifier = Modifier
            .sizeIn(maxHeight = 48.dp, minWidth = 80.dp, maxWidth = 160.dp)
            .alpha(alpha)
            .testTag("Replace"),
        onClick = onClick,
        enabled = isEnabled,
        text = text
    )
}

/**
 * isEnabled defaults to true, and DialogContent does not pass it, so this button stays enabled
 * even while a roll is running.
 */
@Composable
private fun UpgradeButton(
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    PrimaryButton(
        modifier = Modifier
            .sizeIn(maxHeight = 48.dp, minWidth = 80.dp, maxWidth = 160.dp)
            .testTag("Upgrade"),
        enabled = isEnabled,
        onClick = onClick,
        text = upgrade_to_ultra
    )
}

@Composable
private fun PrivacyCheckArea() {
    // Collected from RewardManager's flow, so changes made elsewhere also update the checkbox.
    val isChecked by RewardManager.isPrivacyCheck.collectAsState()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The toggle ignores the value the checkbox passes in and writes the negation of the
        // collected isChecked back to RewardManager's flow.
        AppCheckbox(
            checked = isChecked,
            onCheckedChange = { RewardManager.isPrivacyCheck.value = !isChecked },
            enabled = true,
            modifier = Modifier.requiredSize(12.dp).testTag("isCheck")
        )
        // The whole agreement text sits inside one annotation with an empty payload, so the tag is
        // the only thing checked on a tap.
        val privacyText = buildAnnotatedString {
            pushStringAnnotation(tag = "pay_privacy", annotation = "")
            append(dice_payment_agreement)
            pop()
        }
        // ClickableText reports the character offset under the tap. Matching that offset against
        // the annotation ties the page to the agreement text.
        ClickableText(
            text = privacyText,
            style = AppTheme.typography.onBackgroundMedium12,
            modifier = Modifier.padding(start = 4.dp),
            onClick = { offset ->
                // Only the annotated agreement span opens the page
                privacyText.getStringAnnotations("pay_privacy", offset, offset).firstOrNull()?.let {
                    // Opens the agreement page through openWebPage. The dialog itself stays open.
                    openWebPage("https://app.example/user/agreement/userPrivacy/reward?version=v2")
                }
            }
        )
    }
}
