package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import org.jetbrains.compose.resources.painterResource

/**
 * Horizontal kimi popup menu
 * @param popup State(Boolean) of menu's visibility
 * @param menuItems List<KimiMenuItem>
 * @param alignment Alignment, the popup's alignment
 * @param offset IntOffset, the menu's offset, default is IntOffset(UIUtils2.dpToPx(88.dp).toInt(), 0)
 * @param dismissOnBackPress Boolean, if dismiss the popup menu on the back button pressed
 * @param dismissOnClickOutside Boolean, if dismiss the popup menu on the clicked outside
 * @param dismissOnItemClick Boolean, if dismiss the popup menu on a dismiss request
 * @param hasCaret Boolean, if menu has caret, true means has caret view
 * @param iconTintColor: Color, specifies the color to be applied to the menu item's icon.
 * @param background Color, the menu items' background
 */
@Composable
fun HorizontalPopupMenu(
    popup: MutableState<Boolean>,
    menuItems: List<KimiMenuItem>,
    alignment: Alignment? = Alignment.TopCenter,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(88.dp).toInt(), 0),
    dismissOnBackPress : Boolean = true,
    dismissOnClickOutside : Boolean = true,
    dismissOnItemClick: Boolean = true,
    hasCaret: Boolean = true,
    iconTintColor: Color = KimiComposeTheme.colors.iconPrimary,
    background: Color = KimiComposeTheme.colors.bgGpSecondary90
) {
    // The popup exists in composition only while the state is true; setting it false removes the
    // popup entirely rather than hiding it.
    if (popup.value) {
        KimiPopup(
            alignment = alignment ?: Alignment.TopCenter,
            offset=offset,
            properties =PopupProperties(
                focusable = true,
                dismissOnBackPress=dismissOnBackPress,
                dismissOnClickOutside=dismissOnClickOutside
            ),
            onDismissRequest = remember(popup, dismissOnItemClick) {
                {
                    // In the horizontal menu, dismissOnItemClick gates only this dismiss request
                    // (back press or outside tap); an item tap below always closes the menu
                    // regardless of this flag.
                    if (dismissOnItemClick) {
                        popup.value = false
                    }
                }
            }
        ) {
            Box (modifier = Modifier) {
                Row (
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // Both carets are drawn or both omitted; they sit in the same Row as the item
                    // column, so showing them widens the popup beyond the 193dp column.
                    if(hasCaret){
                        MenuCaret(color = KimiComposeTheme.colors.iconPrimary)
                    }
                    Column(
                        modifier = Modifier
                            .width(193.dp)
                            .border(width = 0.5.dp,
                                color = KimiComposeTheme.colors.borderNormal, shape = RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp)),
                        verticalArrangement = Arrangement.spacedBy((-2).dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        menuItems.forEach {
                            Row (
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(42.dp)
                                    .background(background)
                                    .noRippleClickable {
                                        // Visibility is cleared before the item's action runs, so
                                        // an action that reopens this menu by setting popup.value
                                        // to true wins over the close.
                                        popup.value = false
                                        it.onClick()
                                    }
                                    .padding(horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement =Arrangement.Start
                            ) {

                                // An item without an icon shows its text alone.
                                it.icon?.let { icon ->
                                    Image(
                                        painter = painterResource(icon),
                                        contentDescription = "",
                                        modifier = Modifier.size(24.dp),
                                        colorFilter = ColorFilter.tint(it.iconTintColor ?: iconTintColor),
                                    )
                                    Spacer(Modifier.width(12.dp))
                                }
                                Text(
                                    text = it.text,
                                    color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                                    style = KimiComposeTheme.typography.uiB1,
                                    fontWeight = FontWeight.W400,
                                )
                            }

                        }
                    }
                    if(hasCaret){
                        // The same arrow drawable is turned 180 degrees and then mirrored
                        // horizontally, so the trailing caret points the opposite way to the
                        // leading one without a second resource.
                        MenuCaret(
                            color = KimiComposeTheme.colors.iconPrimary,
                            modifier = Modifier.rotate(180f).scale(scaleX = -1f, scaleY = 1f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Vertical kimi popup menu
 * @param modifier Modifier
 * @param background Color
 * @param alignment Alignment?
 * @param offset IntOffset
 * @param dismissOnBackPress Boolean
 * @param dismissOnClickOutside Boolean
 * @param dismissOnItemClick Boolean
 * @param onDismissRequest Function
 * @param popup MutableState<Boolean>
 * @param list List<KimiMenuItem> list of menu items
 */
@Composable
fun VerticalPopupMenu(
    modifier: Modifier = Modifier,
    background: Color = KimiComposeTheme.colors.bgContextualMenu,
    alignment: Alignment? = Alignment.TopStart,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(24.dp).toInt(), UIUtils2.dpToPx(36.dp).toInt()),
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    onDismissRequest: () -> Unit = { },
    popup: MutableState<Boolean>,
    list: List<KimiMenuItem>,
) {

    if (popup.value) {
        KimiPopup(
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress=dismissOnBackPress,
                dismissOnClickOutside=dismissOnClickOutside
            ),
            alignment = alignment ?: Alignment.TopStart,
            offset=offset,
            onDismissRequest = remember(popup, onDismissRequest) {
                {
                    popup.value = false
                    // Runs only for dismiss requests such as back press or an outside tap, not for
                    // item taps, so item actions must do their own follow-up work.
                    onDismissRequest()
                }
            }
        ) {
            Column(
                modifier = modifier
                    .width(199.dp)
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.borderNormal,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clip(RoundedCornerShape(12.dp)),
                verticalArrangement = Arrangement.spacedBy((-2).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                list.forEach {
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp)
                            .background(background)
                            .noRippleClickable {
                                // Unlike the horizontal menu, here the flag gates the item tap,
                                // while a dismiss request always closes the popup and then calls
                                // onDismissRequest.
                                if(dismissOnItemClick) {
                                    popup.value = false
                                }
                                it.onClick()
                            }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        it.icon?.let { icon ->
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "",
                                modifier = Modifier.size(24.dp),
                                colorFilter = ColorFilter.tint(it.textColor ?: KimiComposeTheme.colors.textPrimary),
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        Text(
                            text = it.text,
                            color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                            style = KimiComposeTheme.typography.uiB1,
                            fontWeight = FontWeight.W400,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The small arrow beside the menu: a 12 x 6 dp triangle pointing up, filled with [color].
 */
@Composable
private fun MenuCaret(color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.size(width = 12.dp, height = 6.dp)) {
        val path = Path().apply {
            moveTo(0f, size.height)
            lineTo(size.width / 2f, 0f)
            lineTo(size.width, size.height)
            close()
        }
        drawPath(path, color)
    }
}
