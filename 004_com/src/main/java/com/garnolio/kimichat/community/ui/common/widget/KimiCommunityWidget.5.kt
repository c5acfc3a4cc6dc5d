package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.ui.common.ImageDisplay
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bg_image_loading

/**
 * 图片展示组件
 *
 * @param pageMomentId 动态 id
 * @param imageInfos 图片信息列表
 * @param grid 是否以宫格展示
 * @param maximize 是否最大化展示
 * @param imageClick 图片点击回调
 * @param onBottomActionClick 底部操作回调
 */
@Composable
fun KimiMomentImages(
    pageMomentId: String? = "",
    imageInfos: List<ImageInfo>,
    grid: Boolean = false,
    maximize: Boolean = false,
    imageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    // Arguments are passed by position, so their order must match ImageDisplay's parameter order.
    ImageDisplay(
        pageMomentId.orEmpty(),
        imageInfos,
        grid,
        maximize,
        { id, route -> imageClick.invoke(id, route) },
        onBottomActionClick,
    )
}

/**
 * 链接展示组件
 *
 * @param modifier Modifier
 * @param linkTitle 标题
 * @param linkFrom 来源
 * @param linkCoverUri 封面图片 uri
 */
@Composable
fun KimiMomentLinks(
    modifier: Modifier = Modifier,
    linkTitle: String,
    linkFrom: String,
    linkCoverUri: String
) {
    // The border is applied before the padding, so it follows the outer edge and the 12dp inset
    // keeps the content inside it.
    Row(
        modifier = modifier
            .clipInnerBorder(
                RoundedCornerShape(8.dp),
                1.dp,
                KimiComposeTheme.colors.separatorsS1
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column whatever width is left after the 8dp spacer and the
        // fixed 72dp cover, so long titles wrap and ellipsize instead of pushing the cover out of
        // the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = linkTitle.ifEmpty { "测试title测试title测试title测试title" },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = KimiComposeTheme.typography.uiB2
            )
            Spacer(modifier = Modifier.height(4.dp))
            KimiText(
                text = linkFrom.ifEmpty { "测试net测试net测试net" },
                color = KimiComposeTheme.colors.labelsTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // An empty cover uri falls back to the loading drawable, because the model accepts either
        // a string or a drawable resource. The modifiers clip before painting the background so
        // the fill gets the same rounded corners.
        AsyncImage(
            modifier = Modifier
                .clipInnerBorder(RoundedCornerShape(4.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .size(72.dp),
            model = linkCoverUri.ifEmpty { Res.drawable.bg_image_loading },
            contentDescription = "kimi link 图片",
            contentScale = ContentScale.Crop
        )
    }
}
