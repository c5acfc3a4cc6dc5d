/*
 * Holds ready-made composable lambdas that a widget catalog screen passes as slot content: list
 * section headers, icons, tooltip bodies, button rows, a menu demo, expandable text, a like button
 * and a popup body. Each value is built once when the object is initialized and reused on every
 * composition. Several lambdas are built from others: the flow-row lambdas pass row-scoped text
 * lambdas as button content, the lazy-row lambda uses the six-tooltip strip, and the
 * expandable-text lambda uses the two ellipsis lambdas. Any state lives in `remember` calls inside
 * a lambda, so each place that composes it gets its own copy.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.ExpandableText
import com.garnolio.kimichat.community.ui.widget.LikeButton
import com.garnolio.kimichat.community.ui.widget.rememberLikeButtonState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiOutlinedButton
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent
import com.garnolio.kimichat.ui.menu.ToolTipContentV2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.checkbox
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_item_name
import kimi.shared.generated.resources.more_actions_local_files
import kimi.shared.generated.resources.more_actions_wechat_files
import kimi.shared.generated.resources.multi_select
import kimi.shared.generated.resources.primary_button
import kimi.shared.generated.resources.secondary_button
import kimi.shared.generated.resources.uploadfile
import kimi.shared.generated.resources.uploadwechat
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Shared composable pieces of the debug widget catalog.
@OptIn(ExperimentalMaterial3Api::class)
object `ComposableSingletons$WidgetCatlogKt` {

    /**
     * Header for the primary-button section. The LazyItemScope receiver lets it be passed straight
     * to a lazy list `item`, and the 20dp top padding separates it from the item above.
     */
    internal val `lambda$-441508549`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.primary_button),
            modifier = Modifier.padding(top = 20.dp),
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * Icon slot for the uploadwechat drawable, tinted alwaysWhite. The null content description
     * makes the icon decorative, so accessibility services give it no label.
     */
    internal val `lambda$224805586`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadwechat),
            null,
            tint = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * First of three uploadfile icon lambdas that draw the same thing. Each is a separate value,
     * so each call site can take its own.
     */
    internal val `lambda$347709523`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * Same white uploadfile icon as the lambda above.
     */
    internal val `lambda$470613460`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * Same white uploadfile icon as the two lambdas above.
     */
    internal val `lambda$593517397`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * Header for the secondary-button section, styled the same way as the primary header.
     */
    internal val `lambda$-1138572042`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.secondary_button),
            modifier = Modifier.padding(top = 20.dp),
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * The uploadfile icon tinted labelsPrimary instead of alwaysWhite. That tint is the only
     * difference from the white icon lambdas.
     */
    internal val `lambda$-1528410136`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * Same labelsPrimary uploadfile icon as the lambda above.
     */
    internal val `lambda$-1405506199`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * Same labelsPrimary uploadfile icon again.
     */
    internal val `lambda$-1282602262`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * Last of the four labelsPrimary uploadfile icon lambdas.
     */
    internal val `lambda$-1159698325`: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.uploadfile),
            null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }

    /**
     * Two stacked texts that span the full width: a title and a description beneath it.
     */
    internal val `lambda$-2073066873`: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The title wraps its own width, so `align(CenterHorizontally)` from the Column scope
            // centers it. The 8dp bottom padding keeps it close to the description.
            KimiText(
                text = "\u8fd9\u91cc\u662f\u6807\u9898\u90e8\u5206",
                style = KimiComposeTheme.typography.uiT2Emphasized,
                color = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.padding(top = 20.dp, bottom = 8.dp).align(Alignment.CenterHorizontally),
            )
            // The description fills the width and also sets TextAlign.Center, so each wrapped line
            // is centered and not only the block as a whole.
            KimiText(
                text = "\u63cf\u8ff0\u5e94\u662f\u7b80\u77ed\u3001\u5b8c\u6574\u7684\u53e5\u5b50\u63cf\u8ff0\u5e94\u662f\u7b80\u77ed\u3001\u5b8c\u6574\u7684\u53e5\u5b50\u63cf\u8ff0",
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 20.dp).fillMaxWidth(),
            )
        }
    }

    /**
     * Menu section: a header, then one row holding a dropdown picker and two buttons that open
     * tooltip menus.
     */
    internal val `lambda$-158541258`: @Composable LazyItemScope.() -> Unit = {
        Column {
            Text(
                text = "Menu\u83dc\u5355",
                modifier = Modifier.padding(top = 20.dp),
                style = KimiComposeTheme.typography.uiT2Emphasized,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
            // Options shown by the dropdown. The first entry is the same string used as the
            // starting selection and as the third MenuBox argument.
            val languages = listOf("\u81ea\u52a8\u68c0\u6d4b", "\u4e2d\u6587\u7b80\u4f53", "\u82f1\u8bed")
            // `remember` keeps the selection across recompositions. Without it, every
            // recomposition would reset the selection to the first entry.
            var selectedLanguage by remember { KimiMutableState("\u81ea\u52a8\u68c0\u6d4b") }
            Row(modifier = Modifier.padding(top = 10.dp)) {
                // The callback writes the picked entry into selectedLanguage. The next composition
                // then passes it back in as the current value, which closes the loop between
                // picker and state.
                MenuBox(
                    Modifier.wrapContentWidth(),
                    selectedLanguage,
                    "\u81ea\u52a8\u68c0\u6d4b",
                    false,
                    true,
                    false,
                    languages,
                    { selectedLanguage = it },
                )
                // Each Box creates its own coroutine scope and tooltip state, so the two menu
                // buttons open and close their tooltips independently.
                Box {
                    var historyClicked by remember { KimiMutableState(false) }
                    val scope = rememberCoroutineScope()
                    // These strings are read here, not inside `remember` below, because
                    // stringResource is composable and the `remember` calculation block is not.
                    val editName = stringResource(Res.string.edit_item_name)
                    val multiSelect = stringResource(Res.string.multi_select)
                    val delete = stringResource(Res.string.delete)
                    // Read once and passed twice to the delete item, giving it red for both of its
                    // colors.
                    val red = KimiComposeTheme.colors.colorsRed
                    // A persistent tooltip stays open until it is dismissed in code or by the
                    // user, rather than hiding after a timeout.
                    val tooltipState = rememberTooltipState(isPersistent = true)
                    // `remember` builds the item list and its click lambdas once. The lambdas
                    // capture the tooltip state and scope created just above.
                    val items = remember {
                        mutableListOf(
                            KimiMenuItem(Res.drawable.edit, editName) {
                                // Every item toggles the tooltip. It is open whenever an item can
                                // be clicked, so the toggle closes it. The scope is passed along
                                // because showing or dismissing a tooltip state suspends.
                                tooltipState.toggleVisible(scope)
                            },
                            KimiMenuItem(Res.drawable.checkbox, multiSelect) {
                                tooltipState.toggleVisible(scope)
                            },
                            KimiMenuItem(Res.drawable.delete, delete, red, red) {
                                tooltipState.toggleVisible(scope)
                            },
                        )
                    }
                    // The tooltip body draws the remembered items with ToolTipContentV2. The
                    // button passed as trailing content is the anchor the tooltip attaches to.
                    KimiSimpleTooltip(
                        state = tooltipState,
                        tooltip = { ToolTipContentV2(items) },
                    ) {
                        // A click sets historyClicked and then toggles the tooltip, so a second
                        // press closes a tooltip that is already open.
                        PrimaryButton(
                            Modifier.padding(start = 20.dp),
                            "\u5386\u53f2\u8bb0\u5f55\u64cd\u4f5c",
                            ButtonSizeToken.SMALL,
                        ) {
                            historyClicked = true
                            tooltipState.toggleVisible(scope)
                        }
                    }
                }
                // File menu. It has the same structure as the box above, but uses ToolTipContent
                // and different item callbacks.
                Box {
                    val scope = rememberCoroutineScope()
                    val tooltipState = rememberTooltipState(isPersistent = true)
                    // The icon and text colors both come from labelsPrimary. They are passed to
                    // each item explicitly, not left to defaults.
                    val iconColor = KimiComposeTheme.colors.labelsPrimary
                    val textColor = KimiComposeTheme.colors.labelsPrimary
                    val wechatFiles = stringResource(Res.string.more_actions_wechat_files)
                    val localFiles = stringResource(Res.string.more_actions_local_files)
                    val items = remember {
                        mutableListOf(
                            KimiMenuItem(Res.drawable.uploadwechat, wechatFiles, iconColor, textColor) {
                                // `setVisible(scope, false)` always hides, whatever the current
                                // state is, unlike the toggle used by the history menu items.
                                tooltipState.setVisible(scope, false)
                            },
                            KimiMenuItem(Res.drawable.uploadfile, localFiles, iconColor, textColor) {
                                tooltipState.setVisible(scope, false)
                            },
                        )
                    }
                    KimiSimpleTooltip(
                        state = tooltipState,
                        tooltip = { ToolTipContent(items) },
                    ) {
                        // The button label is a literal string, while the menu entries use string
                        // resources.
                        PrimaryButton(
                            Modifier.padding(start = 20.dp),
                            "\u6587\u4ef6\u64cd\u4f5c",
                            ButtonSizeToken.SMALL,
                        ) {
                            // The button toggles, so pressing it opens the file menu and pressing
                            // it again closes it.
                            tooltipState.toggleVisible(scope)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tooltip body. Clipping and background use the same 10dp rounded shape, so the white fill and
     * any overflow share the rounded corners. Padding comes after the background, so the text sits
     * inset inside the white area.
     */
    internal val `lambda$-956991885`: @Composable () -> Unit = {
        Text(
            text = "\u8fd9\u662f\u4e00\u6bb5\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u7684\u63d0\u793a",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }

    /**
     * Same white rounded tooltip body and text as the lambda above, held as a separate value.
     */
    internal val `lambda$1515816668`: @Composable () -> Unit = {
        Text(
            text = "\u8fd9\u662f\u4e00\u6bb5\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u7684\u63d0\u793a",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }

    /**
     * "Buttons" header. It uses uiT2 and labelsSecondary, unlike the emphasized primary-colored
     * headers, with a 16dp top gap.
     */
    internal val `lambda$87266616`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Buttons",
            modifier = Modifier.padding(top = 16.dp),
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsSecondary,
        )
    }

    /**
     * Row-scoped label used as the content of the enabled outlined button in the next lambda. It
     * is white regardless of theme.
     */
    internal val `lambda$-1855586456`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Enabled",
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * An enabled filled button and an enabled outlined button, both with 8dp corners. The click
     * handlers do nothing, so pressing them only shows the pressed state.
     */
    internal val `lambda$-923223180`: @Composable FlowRowScope.() -> Unit = {
        SimpleKimiButtonV2("\u53ef\u70b9", {}, shape = RoundedCornerShape(8.dp))
        KimiOutlinedButton({}, shape = RoundedCornerShape(8.dp), content = `lambda$-1855586456`)
    }

    /**
     * FlowRow moves a button to the next line when the width runs out. `spacedBy(16dp)` puts the
     * same gap between neighbors on each line.
     */
    internal val `lambda$210170553`: @Composable LazyItemScope.() -> Unit = {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = `lambda$-923223180`,
        )
    }

    /**
     * Plain Text with no style or color arguments, so it falls back to the default text style
     * rather than the theme tokens the other headers use.
     */
    internal val `lambda$333074490`: @Composable LazyItemScope.() -> Unit = {
        Text("Disabled buttons", modifier = Modifier.padding(top = 16.dp))
    }

    /**
     * Row-scoped white label for the disabled outlined button below.
     */
    internal val `lambda$-1609778582`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Disabled",
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.alwaysWhite,
        )
    }

    /**
     * Both buttons pass `enabled = false` and no shape, so they show each component's default
     * disabled look and shape.
     */
    internal val `lambda$-677415306`: @Composable FlowRowScope.() -> Unit = {
        SimpleKimiButtonV2("\u4e0d\u53ef\u70b9", {}, enabled = false)
        KimiOutlinedButton({}, enabled = false, content = `lambda$-1609778582`)
    }

    /**
     * Lays out the disabled pair with the same 16dp flow spacing as the enabled pair.
     */
    internal val `lambda$455978427`: @Composable LazyItemScope.() -> Unit = {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = `lambda$-677415306`,
        )
    }

    /**
     * Six ToolTipsSample calls with five 16dp spacers between them, so there is no spacer before
     * the first or after the last.
     */
    internal val `lambda$-1081487649`: @Composable LazyItemScope.() -> Unit = {
        ToolTipsSample()
        Spacer(Modifier.width(16.dp))
        ToolTipsSample()
        Spacer(Modifier.width(16.dp))
        ToolTipsSample()
        Spacer(Modifier.width(16.dp))
        ToolTipsSample()
        Spacer(Modifier.width(16.dp))
        ToolTipsSample()
        Spacer(Modifier.width(16.dp))
        ToolTipsSample()
    }

    /**
     * The whole strip is a single LazyRow item. All six samples are composed together and scroll
     * horizontally as one unit rather than being created lazily one by one.
     */
    internal val `lambda$578882364`: @Composable LazyItemScope.() -> Unit = {
        LazyRow(contentPadding = PaddingValues(top = 16.dp)) {
            item(content = `lambda$-1081487649`)
        }
    }

    /**
     * Ellipsis slot content for the first ExpandableText.
     */
    internal val `lambda$1438838377`: @Composable () -> Unit = {
        KimiText(
            text = "...",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB1,
        )
    }

    /**
     * Ellipsis slot content for the second ExpandableText. It is identical to the first but kept
     * as its own value.
     */
    internal val `lambda$117429138`: @Composable () -> Unit = {
        KimiText(
            text = "...",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB1,
        )
    }

    /**
     * Two ExpandableText instances with the same color, style and modifier. They differ only in
     * their fourth boolean argument, their text and the ellipsis lambda they receive.
     */
    internal val `lambda$701786301`: @Composable LazyItemScope.() -> Unit = {
        ExpandableText(
            true,
            "\u4f60\u597d\u554a\n \n ,hello\uff0cIm fine\n\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8",
            2,
            true,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2,
            modifier = Modifier.fillMaxWidth().animateContentSize(),
            ellipsis = `lambda$1438838377`,
        )
        ExpandableText(
            true,
            "\u4f60\u597d\u554a2\n \n ,hello\uff0cIm fine\n\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8",
            2,
            false,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2,
            modifier = Modifier.fillMaxWidth().animateContentSize(),
            ellipsis = `lambda$117429138`,
        )
    }

    /**
     * A fixed 70dp box centers the 20dp like button, so the surrounding row height stays the same
     * whatever the button draws.
     */
    internal val `lambda$-889294381`: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.size(70.dp), contentAlignment = Alignment.Center) {
            // The like button state is remembered per composition of this item. The click callback
            // runs platformPlayVibrate for haptic feedback.
            LikeButton(state = rememberLikeButtonState(), size = 20.dp) {
                platformPlayVibrate()
            }
        }
    }

    /**
     * Long tooltip body on a yellow 8dp rounded background with 10dp padding inside the colored
     * area.
     */
    internal val `lambda$1790127138`: @Composable () -> Unit = {
        Text(
            text = "\u6211\u662f \u4e00\u4e2a\u7279\u522b\u957f\u7684tooltip\uff0c\u7528\u6765\u5c55\u793a\u5de6\u4e2d\u53f3\u7684\u5c55\u73b0\u6548\u679c",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color.Yellow, RoundedCornerShape(8.dp))
                .padding(10.dp),
        )
    }

    /**
     * Row-scoped button label, passed with a bare Modifier.
     */
    internal val `lambda$-442532655`: @Composable RowScope.() -> Unit = {
        Text("\u663e\u793a tooltip", Modifier)
    }

    /**
     * Popup body. The explicit TextStyle (black, 16sp, bold) does not read from the theme, so it
     * keeps those colors in every theme.
     */
    internal val `lambda$648861550`: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(10.dp)) {
            KimiText(
                text = "\u8fd9\u662f\u4e00\u4e2aPopup",
                style = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )
        }
    }
}
