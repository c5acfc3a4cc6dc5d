/*
 * Draws a list of setting entries as one rounded card and drops every entry whose visible flag is
 * false. Each row has a start icon or spacer, then a title with an optional description, then an
 * optional tip. After that comes a trailing control chosen by the item's type. Rows react to taps
 * only when the item is enabled, and disabled rows also show no trailing control. When asked, thin
 * dividers separate the rows, but none follows the last visible row.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.com.moonshot.kimichat.setting.PCSettingInputItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.right_c
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * showDivider defaults to false, so callers get separators only when they pass true.
 */
@Composable
fun SettingItems(items: List<Item>, showDivider: Boolean = false) {
    // The remember is keyed on items, so a new list is filtered again, and it also re-filters when
    // state read inside the filter changes. Indexes below refer to this filtered list, not to
    // items.
    val filterList by remember(items) { derivedStateOf { items.filter { it.visible } } }
    // The clip comes before the background, so the background is painted inside the 16dp rounded
    // shape and the corners are cut.
    Column(
        Modifier.fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(KimiComposeTheme.colors.bgGpSecondary)) {
        filterList.forEachIndexed { index, item ->
            val clickModifier = if (item.enabled){
                Modifier.roundRippleClickable {
                    item.onClick()
                }
            } else Modifier

            // The click modifier is applied before heightIn and padding, so the touch and ripple
            // area covers the whole row, including the 16dp end padding.
            Row(modifier = Modifier.then(clickModifier)
                .heightIn(min = 56.dp)
                .padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This inner row takes all the width the trailing control leaves free, so the
                // switch, arrow or input keeps its natural size at the right edge.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // Both branches put text at the same start position as the divider inset. With
                    // no icon, the spacer gives 16dp. With an icon, the inset is 14 + 20 + 6 =
                    // 40dp.
                    if (item.icon == null) {
                        Spacer(modifier = Modifier.width(16.dp))
                    } else {
                        Icon(
                            painter = painterResource(item.icon!!),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 14.dp, end = 6.dp)
                                .size(20.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    Column(Modifier.padding(vertical = 16.dp)) {
                        KimiText(
                            text = stringResource(item.title),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiT2,
                        )
                        // The property is copied to a local value so the null check below can
                        // smart-cast it to non-null.
                        val desc = item.desc
                        if (desc != null) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // The description may wrap up to item.descMaxLine lines, and any extra
                            // text is cut off with an ellipsis.
                            KimiText(
                                text = stringResource(desc),
                                modifier = Modifier.padding(end = 8.dp),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = item.descMaxLine,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }
                    }

                    val tip = item.tip
                    // The title column has no weight, so the tip fills whatever width is left
                    // after it. An empty tip is replaced by a spacer with the same weight, which
                    // keeps the layout the same either way.
                    if (tip.isNotEmpty()) {
                        KimiText(
                            text = tip,
                            modifier = Modifier.weight(1f),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = KimiComposeTheme.typography.uiT2,
                        )
                    }else{
                        Spacer(Modifier.weight(1f))
                    }
                }
                // The trailing control appears only for enabled items, so a disabled Switch item
                // shows neither its state nor a toggle.
                if (item.enabled) {
                    when (item.type) {
                        ItemType.Switch -> {
                            // The checked state is read from item.switchValue, and each toggle
                            // hands the new value to item.onSwitch. This is separate from the
                            // row's onClick, so tapping the switch and tapping the row can lead to
                            // different actions.
                            Switch(
                                modifier = Modifier
                                    .width(44.dp)
                                    .height(24.dp),
                                checked = item.switchValue.value,
                                onCheckedChange = { item.onSwitch(it) },
                                activeColor = KimiComposeTheme.colors.colorsKMBlue,
                                thumbContent = {
                                    Box(modifier = Modifier
                                        .background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
                                        .size(22.dp)
                                        .align(Alignment.CenterVertically))
                                }
                            )
                        }
                        ItemType.Arrow -> {
                            Icon(
                                painter = painterResource(Res.drawable.right_c),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp),
                                tint = KimiComposeTheme.colors.labelsQuaternary
                            )

                        }
                        ItemType.Input ->{
                            // The whole item is passed on, so the input control works from the
                            // same item data that this row reads.
                            PCSettingInputItem(item)

                        }
                        // NO draws nothing at the end of the row, leaving only the title area.
                        ItemType.NO->{}
                    }
                }
            }

            // The index refers to the filtered list, so with 3 visible rows, dividers appear only
            // after index 0 and index 1.
            if (showDivider && index != filterList.size -1){
                // The start inset matches the text start from the icon branch: 16dp without an
                // icon and 40dp with one.
                HorizontalDivider(modifier = if (item.icon == null) Modifier.padding(start = 16.dp) else Modifier.padding(start = 40.dp), thickness = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1)
            }
        }
    }
}
