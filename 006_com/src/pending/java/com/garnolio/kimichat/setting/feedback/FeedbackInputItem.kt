/*
 * Composable list item for the feedback form: a bordered text field, the image picker, a phone
 * number field shown only when not logged in, and on desktop a tappable line that opens a dialog
 * with an image. Typed text goes both to the shared inputFeedback state, which keeps cursor and
 * selection, and to model.content as plain text. The focus and dialog flags are remembered
 * locally, so they reset when the item leaves composition.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.Transparent100
import com.garnolio.kimichat.ui.components.KimiImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.hoverActionRoundRippleClickable

import unnamed.KimiBasicDialog

/**
 * 输入文字和图片的列表项
 */
class FeedbackInputItem (
    private val viewModel: FeedBackViewModel,
    private val inputFeedback: MutableState<TextFieldValue>,
    private val model: FeedBackModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // This flag only picks the border color; onFocusChanged sets it from hasFocus, so it is
        // true while the field or a child has focus.
        var isFocused by remember { mutableStateOf(false) }
        // Each edit replaces the whole TextFieldValue and then copies its text into model.content.
        // The modifier order matters: padding comes first, so the 278 dp height, border and
        // background sit inside a 16 dp top and 24 dp bottom margin.
        KimiTextField(value = inputFeedback.value,
            onValueChange = {
                inputFeedback.value = it
                model.content.value = inputFeedback.value.text
            },
            textStyle = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                lineHeight = 28.sp
            ),
            cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
            decorationBox = @Composable {
                // The placeholder shows for blank text, so whitespace-only input such as three
                // spaces still shows it.
                if (inputFeedback.value.text.isBlank()) {
                    KimiText(
                        text = "请详细说说遇到的问题或你的建议～",
                        color = KimiComposeTheme.colors.textDisabled,
                        fontSize = 16.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                it()
            },
            modifier = Modifier
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 24.dp)
                .fillMaxWidth()
                .height(278.dp)
                .border(
                    0.6f.dp,
                    if (isFocused) KimiComposeTheme.colors.brandNormal else Transparent100,
                    RoundedCornerShape(16.dp)
                )
                .background(KimiComposeTheme.colors.surface01, RoundedCornerShape(16.dp))
                .onFocusChanged { isFocused = it.hasFocus },
        )
        //图片
        ImagePick(viewModel)
        // After this gap comes the phone number field, shown only while AccountManager reports no
        // login.
        Spacer(modifier = Modifier.size(16.dp))
        //手机
        if (!AccountManager.isLogin()) PhoneNumberInput(viewModel)
        //pc端增加加群
        if (isDesktop()) {
            // This state exists only in the desktop branch; clicking the text below sets it, and
            // the dialog's onDismiss clears it.
            var showDialog by remember { mutableStateOf(false) }
            // Clickable comes before padding, so the 3 dp padding lies inside the clickable area.
            KimiText(modifier = Modifier.hoverActionRoundRippleClickable {
                showDialog = true
            }.padding(3.dp),
                text = "点击加入 PC 飞书反馈群，反馈更及时~",
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                    color = KimiComposeTheme.colors.textBrand
                )
            )

            // Visibility follows showDialog, and resetting it on dismiss lets the text open the
            // dialog again.
            KimiBasicDialog(
                visible = showDialog,
                onDismiss = { showDialog = false },
            ) {
                // The 16 dp padding lies outside the clip, and the 24 dp rounded clip covers the
                // 140 dp area that matches the image size, so the image corners are rounded.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(140.dp)
                        .clip(RoundedCornerShape(24.dp))
                ) {
                    KimiImage(
                        url = "https://files.example/feedback/group-qr.png",
                        modifier = Modifier.size(140.dp, 140.dp),
                        contentDescription = "",
                    )
                }
            }
        }
        // This trailing 84 dp spacer adds room below the last element of this item.
        Spacer(modifier = Modifier.height(84.dp))
    }
}
