/*
 * Draws one snippet card for a lazy list. The class is built once with the snippet list, the view
 * model, the callbacks and a coroutine scope, and `invoke` is then called for each list index to
 * draw `items[index]`. Tapping the card calls `onItemClick`. When `showMenu` is set, a small
 * anchor opens a tooltip menu. Its edit and delete entries each dismiss the tooltip in
 * `coroutineScope` and then call their callback, and while the menu is visible a back handler
 * dismisses it.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContentV2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.edit
import org.jetbrains.compose.resources.stringResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds fixed inputs rather than state, so every card drawn from one instance shares the same
 * list, flags and scope. `contentMaxLine` caps the number of lines shown for each card's body
 * text.
 */
internal class SnippetItemContent(
    private val items: List<SnippetItem>,
    private val viewModel: SnippetViewModel,
    private val onItemClick: (SnippetItem) -> Unit,
    private val contentMaxLine: Int,
    private val showMenu: Boolean,
    private val coroutineScope: CoroutineScope,
    private val onItemEdit: (SnippetItem) -> Unit,
    private val onItemDelete: (SnippetItem) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must be a valid position in `items`, or this throws; the list size given to the
        // lazy list should match `items`.
        val item = items[index]
        // A persistent tooltip stays open until `dismiss()` is called, which is why each menu
        // action and the back handler dismiss it themselves. It is remembered per item slot, so
        // each card has its own menu state.
        val tooltipState = rememberTooltipState(isPersistent = true)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
                        KimiComposeTheme.colors.bgGpSecondary
                    } else {
                        KimiComposeTheme.colors.bgTertiary
                    },
                    shape = RoundedCornerShape(14.dp),
                ).roundRippleClickable(
                    cornerRadius = 14.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                ) {
                    // Tapping anywhere on the padded card, apart from the menu anchor, passes the
                    // whole item to `onItemClick`.
                    onItemClick(item)
                }
                .padding(16.dp)
        ) {
            // The joined text is rebuilt only when the emoji or name changes. If both are blank,
            // it is just a space, so the `isNotBlank` checks below treat the card as having no
            // title.
            val emojiAndName = remember(item.emoji, item.name) { "${item.emoji} ${item.name}" }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weight lets the title take the free width and shrink with an ellipsis, so
                // the menu anchor stays at the row's end.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    if (emojiAndName.isNotBlank()) {
                        KimiText(
                            text = emojiAndName,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiT2Emphasized,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                if (showMenu) {
                    // Back presses are caught only while the menu is visible. `dismiss` is a
                    // suspend call, so it runs in the shared scope.
                    BackHandler(tooltipState.isVisible) {
                        coroutineScope.launch {
                            tooltipState.dismiss()
                        }
                    }
                    KimiSimpleTooltip(
                        state = tooltipState,
                        widthSize = Dp.Unspecified,
                        tipContent = {
                            ToolTipContentV2(
                                list = listOf(
                                    KimiMenuItem(
                                        text = stringResource(Res.string.edit),
                                        onClick = {
                                            coroutineScope.launch {
                                                // The dismiss is only launched here, so `onItemEdit`
                                                // runs right away, before the tooltip has finished
                                                // closing.
                                                tooltipState.dismiss()
                                            }
                                            onItemEdit(item)
                                        },
                                    ),
                                    KimiMenuItem(
                                        text = stringResource(Res.string.delete),
                                        textColor = KimiComposeTheme.colors.colorsRed,
                                        withDivider = true,
                                        onClick = {
                                            coroutineScope.launch {
                                                // The same order applies to delete: the dismiss is
                                                // launched first, then `onItemDelete` is called with
                                                // this card's item.
                                                tooltipState.dismiss()
                                            }
                                            onItemDelete(item)
                                        }
                                    ),
                                ),
                            )
                        }
                    ) {
                        // Anchor that opens the item menu
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .roundRippleClickable(isCircle = true) {
                                    coroutineScope.launch {
                                        // `show` suspends until the tooltip is displayed, so it is
                                        // launched rather than called from the click handler.
                                        tooltipState.show()
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The visible "more" icon; it opens the same menu.
                            remember(tooltipState, coroutineScope) {
                                // The returned composable lambda is cached, keyed on the tooltip
                                // state and scope, then invoked at once. It is rebuilt only if
                                // either of those changes.
                                SnippetItemMoreIcon(tooltipState, coroutineScope)
                            }()
                        }
                    }
                }
            }

            // Adds a fixed 8 dp gap between the title row and the body text.
            Spacer(Modifier.size(8.dp))

            // The body text is cut off at `contentMaxLine` lines with an ellipsis.
            KimiText(
                text = item.content,
                color = if (emojiAndName.isNotBlank()) {
                    // With a title present, the body uses the tertiary label colour. Without one,
                    // it takes the primary colour and serves as the card's main text.
                    KimiComposeTheme.colors.labelsTertiary
                } else {
                    KimiComposeTheme.colors.labelsPrimary
                },
                style = KimiComposeTheme.typography.uiB2,
                maxLines = contentMaxLine,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
