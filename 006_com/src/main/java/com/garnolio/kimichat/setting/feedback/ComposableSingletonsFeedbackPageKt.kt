/*
 * Provides one shared composable lambda that draws the feedback QR code drawable at the small
 * widget width with 16 dp rounded corners. Callers on the feedback page invoke this same lambda
 * instance.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.kimi_desktop_feed_back_qrcode
import androidx.compose.foundation.shape.RoundedCornerShape
import org.jetbrains.compose.resources.painterResource

/**
 * The clip comes after the width, so the rounded corners are cut at the small-width bounds.
 * Accessibility services read "qrcode" as the image's description.
 */
internal object ComposableSingletonsFeedbackPageKt {
    // Feedback QR code image shown on the feedback page
    internal val feedbackQrCode: @Composable () -> Unit = {
        val modifier =
            Modifier.Companion.width(WidgetWidthSize.SMALL)
                .clip(RoundedCornerShape(16.dp))
        Image(
            painter = painterResource(Res.drawable.kimi_desktop_feed_back_qrcode),
            contentDescription = "qrcode",
            modifier = modifier
        )
    }
}
