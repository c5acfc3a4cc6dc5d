/*
 * Shows a login screen with a square that holds a QR code built from the login URL in
 * LoginViewModel.LoginModel, and a shimmering prompt line below it. The model drives the whole
 * page. On each recomposition the page reads the model's loading flag, error text and URL, and
 * picks one of them to render. The only action sent back to the model is onRetry, from the error
 * state's button. KimiPageRoot provides the page chrome, title bar and back navigation, using
 * state remembered against the same model.
 */
package com.garnolio.kimichat.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.animate.ShimmerText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import io.github.alexzhirkevich.qrose.options.QrBallShape
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.QrFrameShape
import io.github.alexzhirkevich.qrose.options.QrPixelShape
import io.github.alexzhirkevich.qrose.options.QrShapes
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Renders a fixed 240dp square that switches between a spinner, an error with a retry button, and
 * the QR image. onBack is wired only to the title bar's back action.
 */
@Preview
@Composable
fun QrCodeLoginPage(
    model: LoginViewModel.LoginModel,
    onBack: () -> Unit,
) {
    // Resolved here in composable scope, outside the title-state builder lambda, so the lambda
    // captures a plain color value.
    val labelsPrimary = KimiComposeTheme.colors.labelsPrimary
    // Keyed on the model, so the root state follows the same model instance that feeds the QR box.
    val rootUiState = rememberRootUiState(model = model)
    val bgPrimary = KimiComposeTheme.colors.bgPrimary
    KimiPageRoot(
        rootUiState = rootUiState,
        pageInfo = PageInfo("QrCodeLoginPage"),
        backgroundColor = bgPrimary,
        titleUiState = rememberTitleUiState(
            title = "扫码登录",
        ) {
            // Back clicks in the title bar call the caller's onBack directly, and the page does no
            // navigation of its own.
            onBackClick = onBack
            leftImageTint = labelsPrimary
        }
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Modifier order matters here. Clip and then border draw a 40dp-rounded outline on
                // the full 240dp. Padding comes last and insets the content, leaving a 208dp
                // square (240 minus 2 × 16) for the spinner, error or QR code.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(240.dp)
                        .clip(RoundedCornerShape(40.dp))
                        .border(
                            BorderStroke(1.dp, KimiComposeTheme.colors.fillsF4),
                            RoundedCornerShape(40.dp)
                        )
                        .padding(16.dp)
                ) {
                    // Read once into a local, so the same value is both checked for emptiness and
                    // passed to the QR painter.
                    val weChatLoginUrl = model.weChatLoginUrl
                    // Branches are checked in priority order. Loading wins even if an error or URL
                    // is already set, and an error hides any URL. If none holds (not loading,
                    // empty error, empty URL), the box shows only its border.
                    if (model.weChatQrcodeLoading) {
                        CircularProgressIndicator(color = KimiComposeTheme.colors.colorsKMBlue)
                    } else if (model.weChatLoginErr.isNotEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            KimiText(
                                text = model.weChatLoginErr,
                                color = KimiComposeTheme.colors.labelsSecondary,
                                style = KimiComposeTheme.typography.uiB2,
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            // A pill-shaped button. Clickable comes before padding, so taps on the
                            // 20dp by 10dp padded area also count.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(24.dp))
                                    .background(KimiComposeTheme.colors.colorsKMBlue)
                                    .clickable {
                                        // Retry is left entirely to the model. The box changes
                                        // only when the model's loading flag, error or URL changes
                                        // and triggers recomposition.
                                        model.onRetry()
                                    }
                                    .padding(horizontal = 20.dp, vertical = 10.dp),
                            ) {
                                KimiText(
                                    text = stringResource(Res.string.retry_once),
                                    color = Color.White,
                                    style = KimiComposeTheme.typography.uiT2,
                                )
                            }
                        }
                    } else if (weChatLoginUrl.isNotEmpty()) {
                        // Built by the qrose library from the current URL. Only dark modules get
                        // the blue brush, and light modules keep QrColors' default.
                        val painter = rememberQrCodePainter(
                            data = weChatLoginUrl,
                            shapes = QrShapes(
                                darkPixel = QrPixelShape.roundCorners(),
                                lightPixel = QrPixelShape.roundCorners(),
                                ball = QrBallShape.circle(),
                                frame = QrFrameShape.roundCorners(2f)
                            ),
                            colors = QrColors(
                                dark = QrBrush.solid(KimiComposeTheme.colors.colorsKMBlue)
                            )
                        )

                        // Fills the padded 208dp area. contentDescription is null, so
                        // accessibility services skip the image.
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painter,
                            contentDescription = null
                        )
                    }
                }
                // Sits outside the state branches, so the prompt below stays visible during
                // loading and error states too.
                Spacer(modifier = Modifier.height(20.dp))
                ShimmerText(
                    text = "请使用微信扫一扫登录",
                    modifier = Modifier,
                    style = KimiComposeTheme.typography.uiT1,
                )
            }

        }
    }
}
