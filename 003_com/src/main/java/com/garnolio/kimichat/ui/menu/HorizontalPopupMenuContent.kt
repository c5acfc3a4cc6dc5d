/*
 * Draws a popup menu as one horizontal row of entries, each an optional icon above a text label,
 * on a rounded, padded background. The instance is itself the composable content, so a caller can
 * pass it wherever a `@Composable () -> Unit` is expected. The caller owns the `popup` flag; this
 * code only ever sets it to false when an entry is tapped. Per-item colors override the menu-wide
 * defaults.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import org.jetbrains.compose.resources.painterResource

/**
 * Implements the composable function type, so calling the object renders the row; `popup` is
 * shared with the caller, which decides when the menu shows.
 */
internal class HorizontalPopupMenuContent(
    private val background: Color,
    private val menuItems: List<KimiMenuItem>,
    private val popup: MutableState<Boolean>,
    private val iconTintColor: Color,

    ) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .heightIn(min = 68.dp)
                .background(background, RoundedCornerShape(12.dp))
                .padding(16.dp, 12.dp)
        ) {
            // Every item after the first gets a 24dp gap before it; `withDivider` adds another
            // 24dp gap plus a 1dp line ahead of that gap, and it has no effect on the first item.
            // For example, with three items where only the second has a divider, the layout is
            // item0, 24dp, line, 24dp, item1, 24dp, item2.
            menuItems.forEachIndexed { i, self ->
                if (i != 0) {
                    // Optional vertical divider line between items
                    if (self.withDivider) {
                        Spacer(Modifier.width(24.dp).height(40.dp))
                        Spacer(
                            Modifier.width(1.dp).height(42.dp)
                                .background(Color(0xFF8C8C8C).copy(alpha = 0.2f))
                        )
                    }
                    Spacer(Modifier.width(24.dp).height(40.dp))
                }
                Column(
                    modifier = Modifier.noRippleClickable(
                        enabled = true,
                        singleClick = false
                    ) {
                        // The popup flag is cleared before the item's action runs, so the menu is
                        // already marked closed whatever `onClick` does.
                        popup.value = false
                        self.onClick.invoke()
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A null icon leaves only the label; the tint falls back to the menu-wide
                    // `iconTintColor` when the item gives none.
                    self.icon?.let { icon ->
                        Icon(
                            modifier = Modifier
                                .padding(bottom = 4.dp)
                                .size(24.dp),
                            painter = painterResource(icon),
                            contentDescription = self.text,
                            tint = self.iconTintColor ?: iconTintColor
                        )
                    }
                    // The label color falls back to the theme's `labelsPrimary` when the item sets
                    // no `textColor`.
                    KimiText(
                        text = self.text,
                        style = TextStyle(
                            color = self.textColor ?: KimiComposeTheme.colors.labelsPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
        }
    }
}
