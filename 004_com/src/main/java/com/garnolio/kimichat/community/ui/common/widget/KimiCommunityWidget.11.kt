package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The clickable sits before the padding, so the ripple and touch area take in the 12dp/8dp
 * margins. In the icon, the background comes before the padding, so the circle is 24 + 2 × 12 =
 * 48dp wide.
 */
@Composable
internal fun MoreMenuContent(
    title: String,
    icon: DrawableResource,
    onClick: () -> Unit
) {
    /**
     * 更多菜单内容的组合函数。
     *
     * @param title 菜单标题
     * @param icon 菜单图标资源
     * @param onClick 点击事件回调
     */
    Column(
        modifier = Modifier
            .roundRippleClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标容器
        Icon(
            painter = painterResource(icon),
            contentDescription = "$title moment",
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary, CircleShape)
                .padding(12.dp)
                .size(24.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
        // This puts 8dp between the 48dp icon circle and the title.
        Spacer(modifier = Modifier.height(8.dp))
        // 菜单项标题文本
        KimiText(
            title,
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiC1
        )
    }
}
