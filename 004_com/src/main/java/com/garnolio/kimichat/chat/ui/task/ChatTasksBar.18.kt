/*
 * Shows a row for choosing a slides template. When the passed template is not
 * SlidesTemplate.Empty, a cover card shows the template image with a close button that calls
 * onRemoveTemplate, and a same-size card next to it calls onStartSelect. When the template is
 * Empty, only the select card appears, stretched across the row. Card size comes from the
 * available width. The caller owns the selection and learns of changes only through the two
 * callbacks.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.ui.CloseIcon
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun SlidesTemplateSelector(
    slidesTemplate: SlidesTemplate,
    onStartSelect: () -> Unit,
    onRemoveTemplate: () -> Unit,
    selectedTipsRes: StringResource
) {
    // 从模板对象获取封面URL
    val coverUrl = slidesTemplate.coverUrl
    // Only equality with Empty decides this, so any other template shows the cover card, even one
    // with a blank coverUrl.
    val hasTemplate = slidesTemplate != SlidesTemplate.Empty

    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {

        val gap = 8.dp
        // Used below as the upper bound on card height.
        val maxCardWidth = 80.dp
        // The width is sized so that three cards and two 8dp gaps fit the row. At 360dp, width is
        // (360 − 16) / 3 ≈ 114.7dp and height is ≈ 64.5dp, under the 80dp cap, so the width stays.
        // At 480dp, the 87dp height is clamped to 80dp and the width becomes ≈ 142.2dp.
        val calculatedWidth = (maxWidth - gap * 2) / 3
        // 按16:9比例计算高度
        val calculatedHeight = calculatedWidth * 9 / 16
        // 限制高度不超过最大值
        val cardHeight = minOf(calculatedHeight, maxCardWidth)
        // 根据高度重新计算宽度以保持16:9比例
        val cardWidth = cardHeight * 16 / 9
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top
        ) {
            // 第一个卡片：已选模板
            if (hasTemplate) {
                // onClick does nothing here, so tapping the cover has no effect and only the close
                // icon acts.
                TemplateCard(
                    modifier = Modifier.size(width = cardWidth, height = cardHeight),
                    selected = true,
                    onClick = {},
                ) {
                    Box {
                        // The image fills the card and is clipped to 12dp rounded corners.
                        AsyncImage(
                            coverUrl,
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(12.dp)),
                        )
                        // The icon is declared after the image in the Box, so it is drawn on top
                        // of the cover.
                        CloseIcon(
                            bgColor = KimiComposeTheme.colors.maskBgBase,
                            onClick = onRemoveTemplate
                        )
                    }
                }
            }
            // 第二个卡片：选择模板按钮
            // 当没有选中模板时,卡片填满整行
            TemplateCard(
                modifier = if (hasTemplate) {
                    // With a template, both cards share the computed size and use two of the three
                    // slots the width was sized for.
                    Modifier.size(width = cardWidth, height = cardHeight)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .height(cardHeight)
                },
                onClick = onStartSelect,
            ) {
                val typography = KimiComposeTheme.typography
                // The label comes from the caller's resource, so the same card can show different
                // prompts.
                KimiText(
                    text = stringResource(selectedTipsRes),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    style = typography.uiB1,
                )

                // The 4dp start padding keeps the arrow clear of the label.
                Icon(
                    painter = painterResource(Res.drawable.icon_arrow_right),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary,
                )
            }
        }
    }


}
