/*
 * Asks the user whether a tool call may run, inside either an alert dialog or a modal bottom
 * sheet, and both render the same McpToolInfoContent card. ToolPermissionDialog takes its texts
 * and three button actions from KimiToolDialogOptions, and after each action it also calls
 * onDismiss. ToolPermissionSheet passes on its three callbacks unchanged and keeps the card's
 * default texts. Each wrapper holds a local visible flag that only its own dismiss request clears;
 * after that it composes nothing until it leaves composition.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.base.ui.KimiToolDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet

@Composable
fun ToolPermissionDialog(
    options: KimiToolDialogOptions,
    onDismiss: () -> Unit,
) {
    // Once hideAndDismiss clears this flag, the early return below drops the dialog on the next
    // recomposition, even if the caller still composes this function.
    var visible by remember { mutableStateOf(true) }
    if (!visible) return

    // Back press and taps outside are turned off, so neither gesture ends the request through
    // Dialog's own dismissal.
    val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    // Keyed on onDismiss so the newest caller lambda is captured; it hides the dialog first, then
    // tells the caller.
    val hideAndDismiss = remember(onDismiss) { { visible = false; onDismiss.invoke() } }
    KimiBasicAlertDialog(
        onDismissRequest = hideAndDismiss,
        properties = properties,
    ) {
        // The box wraps its content, centered, but grows no taller than 68% of the window height
        // from getKimiWindowSize; for example, an 800 dp window caps it at 544 dp, and the
        // weighted boxes in McpToolInfoContent give up that space.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .heightIn(max = getKimiWindowSize().heightDp * 0.68f)
                .background(KimiComposeTheme.colors.bgPrimary, RoundedCornerShape(16.dp)),
        ) {
            // The button callbacks call onDismiss directly, not hideAndDismiss, so visible stays true
            // and this dialog stays composed until the caller removes it.
            val onAllowOnce = remember(options, onDismiss) {
                { options.buttonOneClick.invoke(); onDismiss.invoke() }
            }
            // Same order as onAllowOnce: the option's own action runs before onDismiss. Keying on
            // options rebuilds the lambda when new options arrive.
            val onAllowAlways = remember(options, onDismiss) {
                { options.buttonTwoClick.invoke(); onDismiss.invoke() }
            }
            // buttonThreeClick backs the decline button, the last of the three in the card.
            val onDisallow = remember(options, onDismiss) {
                { options.buttonThreeClick.invoke(); onDismiss.invoke() }
            }
            // Every text comes from options here, so none of McpToolInfoContent's default strings
            // are shown in the dialog.
            McpToolInfoContent(
                title = options.title,
                name = options.name,
                desc = options.desc,
                content = options.content,
                hint = options.hint,
                onAllowOnce = onAllowOnce,
                onAllowAlways = onAllowAlways,
                onDisallow = onDisallow,
            )
        }
    }
}

@Composable
fun ToolPermissionSheet(
    onAllowAlways: () -> Unit = {},
    onAllowOnce: () -> Unit = {},
    onDecline: () -> Unit = {},
) {
    // Only the sheet's own dismiss request clears this flag; the three button callbacks leave it
    // set, so the sheet stays open after a choice unless the caller removes it.
    var visible by remember { mutableStateOf(true) }
    if (!visible) return
    // initOpenBottomSheet is always true here, because the early return above already handles
    // false.
    KimiModalBottomSheet(
        initOpenBottomSheet = visible,
        skipPartiallyExpanded = true,
        onDismissRequest = remember { { visible = false } }
    ) {
        // Only callbacks are passed, so the title, tool name, description, request and hint are
        // the default values declared on McpToolInfoContent; onDecline is wired to onDisallow.
        McpToolInfoContent(
            onAllowOnce = onAllowOnce,
            onAllowAlways = onAllowAlways,
            onDisallow = onDecline,
        )
    }
}

/**
 * Lays out the card from top to bottom: a title, a bordered box with the tool's initial, name,
 * description and request text, a centered hint, a divider and three full-width buttons. It holds
 * no state beyond the derived initial and the scroll position, and every button goes straight to
 * its callback.
 */
@Composable
private fun McpToolInfoContent(
    modifier: Modifier = Modifier,
    title: String = "Kimi 想使用这个工具",
    name: String = "apple Script",
    desc: String = "Control your Mac",
    content: String = """
        {
          `script`: `tell application \"Notes\" to activate`
        }
    """.trimIndent(),
    hint: String = "在允许之前仔细检查每个动作\n确认工具调用的安全性和隐私性",
    onAllowOnce: () -> Unit,
    onAllowAlways: () -> Unit,
    onDisallow: () -> Unit,
) {
    // The card fills the width its parent gives it; its height is the sum of its parts unless the
    // parent caps it, as the dialog does.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        //title
        KimiText(
            text = title,
            modifier = Modifier.padding(bottom = 12.dp),
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsSecondary
        )
        //content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .background(
                    color = KimiComposeTheme.colors.bgSecondary,
                    shape = RoundedCornerShape(16.dp)
                )
                .border(
                    width = 1.dp,
                    color = KimiComposeTheme.colors.fillsF1,
                    shape = RoundedCornerShape(16.dp)
                )
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                //top
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Icon letter taken from name: a first char in 'a'..'z' is uppercased, any
                    // other first char is kept, and an empty name gives 'K'. For example, "apple
                    // Script" yields 'A' and "9tools" yields '9'.
                    val initial by remember {
                        derivedStateOf {
                            name.firstOrNull()?.let {
                                if (it in 'a'..'z') {
                                    it.uppercaseChar()
                                } else {
                                    it
                                }
                            } ?: 'K'
                        }
                    }
                    // A 36 dp rounded tile. The shadow comes before clip in the chain, so the clip
                    // does not cut it away; the clip then shapes the background to the 12 dp
                    // corners.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .dropShadow(
                                RoundedCornerShape(12.dp),
                                Shadow(
                                    radius = 6.dp,
                                    color = KimiComposeTheme.colors.shadow
                                )
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                color = KimiComposeTheme.colors.bgTertiary
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = initial.toString(),
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.textPrimary
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // The name sits above the description, to the right of the tile after a 12 dp
                    // gap.
                    Column {
                        KimiText(
                            text = name,
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.textPrimary
                        )
                        KimiText(
                            text = desc,
                            style = KimiComposeTheme.typography.uiT2,
                            color = KimiComposeTheme.colors.labelsTertiary
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                //中部内容
                KimiText(
                    text = "Request",
                    style = KimiComposeTheme.typography.uiC2,
                    color = KimiComposeTheme.colors.labelsTertiary
                )
                Spacer(modifier = Modifier.height(4.dp))
                // With weight and fill = false, this box never grows past its text and is held to
                // the height left in the inner column. Together with the weighted outer box, it
                // lets the request area shrink first when the card is capped.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .background(
                            color = KimiComposeTheme.colors.bgTertiary,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(8.dp)
                ) {
                    // The full request text is laid out; the box takes only the space left after
                    // the other parts, and the vertical scroll reveals the rest of a longer request.
                    KimiText(
                        text = content,
                        modifier = Modifier
                            .verticalScroll(rememberScrollState()),
                        style = KimiComposeTheme.typography.uiC2,
                        color = KimiComposeTheme.colors.labelsPrimary
                    )
                }

            }
        }

        // The hint box has no weight, so it keeps its full height, while the request box above
        // gives up space.
        Spacer(modifier = Modifier.height(16.dp))
        //提示信息
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = KimiComposeTheme.colors.colorsYellow,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
        ) {
            // The text fills the box width with centered alignment, so each line of a multi-line
            // hint, such as the two-line default, is centered on its own.
            KimiText(
                text = hint,
                modifier = Modifier.fillMaxWidth(),
                style = KimiComposeTheme.typography.uiC2,
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center
            )
        }
        //按钮
        Spacer(modifier = Modifier.height(16.dp))
        // A thin divider with 16 dp above and below separates the hint from the buttons.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.fillsF4
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The buttons stack vertically 12 dp apart. In the dialog, each callback runs its option
        // action and then onDismiss.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The allow-once action comes first, followed by allow-always; both use PrimaryButton.
            PrimaryButton(
                text = "允许一次",
                modifier = Modifier.fillMaxWidth(),
                style = ButtonSizeToken.BIG,
                onClick = onAllowOnce
            )
            PrimaryButton(
                text = "始终允许",
                modifier = Modifier.fillMaxWidth(),
                style = ButtonSizeToken.BIG,
                onClick = onAllowAlways
            )
            // Declining uses SecondaryButton and is wired to onDisallow, which the sheet fills
            // from onDecline.
            SecondaryButton(
                text = "不允许",
                modifier = Modifier.fillMaxWidth(),
                style = ButtonSizeToken.BIG,
                onClick = onDisallow
            )
        }
    }
}
