/*
 * Shows a QR-code login screen whose state comes from a view model. The page gets a
 * QRCodeViewModel, reads its UI model, and shows one of three states inside a bordered square box:
 * a spinner while loading, an error message with a retry button, or a QR image built from the
 * login URL. Separately, it watches the account's login state and calls onBack once the user is
 * logged in, so the page closes itself after a successful scan. Retrying is handed to the onRetry
 * callback carried in the UI model.
 */
package com.garnolio.kimichat.login.qrcode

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.animate.ShimmerText
import com.garnolio.kimichat.common.account.rememberIsLoginState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import io.github.alexzhirkevich.qrose.options.QrBallShape
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.QrFrameShape
import io.github.alexzhirkevich.qrose.options.QrPixelShape
import io.github.alexzhirkevich.qrose.options.QrShapes
import io.github.alexzhirkevich.qrose.options.solid
import io.github.alexzhirkevich.qrose.options.roundCorners
import io.github.alexzhirkevich.qrose.options.circle
import io.github.alexzhirkevich.qrose.rememberQrCodePainter

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.wechat_scan_login
import kimi.shared.generated.resources.wechat_scan_login_tips

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * onBack does two jobs: it handles the title bar's back button and the automatic exit after login.
 * Callers should treat both as an ordinary exit from the page.
 */
@Preview
@Composable
fun QrCodeLoginPage(
    onBack: () -> Unit
) {
    // The factory lambda runs only when the current ViewModelStoreOwner has no instance yet. The
    // same view model, and its QR state, is reused across recompositions and configuration
    // changes.
    val vm = viewModel {
        QRCodeViewModel()
    }

    // This one model snapshot supplies everything below: the loading flag, the error text, the
    // login URL and the retry callback.
    val uiModel = vm.collectAndroidModel()
    val labelsPrimary = KimiComposeTheme.colors.labelsPrimary

    val isLogin = AccountManager.rememberIsLoginState()

    // Leave the page once the user has logged in
    LaunchedEffect(isLogin) {
        // The effect is keyed on isLogin, so it runs again each time the flag changes. A false
        // value does nothing. A page opened while the user is already logged in exits on its first
        // composition.
        if (isLogin) {
            onBack.invoke()
        }
    }

    KimiPageRoot(
        state = rememberRootUiState(uiModel),
        info = PageInfo("QrCodeLoginPage"),
        titleBarColor = KimiComposeTheme.colors.bgPrimary,
        option = rememberTitleUiState(
            title = stringResource(Res.string.wechat_scan_login),
        ) {
            onBackClick = onBack
            leftImageTint = labelsPrimary
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The clip and the border use the same 40dp radius, so the outline follows the
                // clipped corners. The padding comes after the border, which leaves a 208dp square
                // for the content (240 − 2×16).
                Box(
                    modifier = Modifier
                        .size(240.dp)
                        .clip(RoundedCornerShape(40.dp))
                        .border(BorderStroke(1.dp, KimiComposeTheme.colors.fillsF4), RoundedCornerShape(40.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {

                    val wechatQrUrl = uiModel.weChatLoginUrl

                    // The branches are checked in order: loading wins over an error, and an error
                    // wins over the URL. If nothing is loading, there is no error and the URL is
                    // empty, the box shows only its border.
                    if (uiModel.weChatQrcodeLoading) {
                        CircularProgressIndicator(color = KimiComposeTheme.colors.colorsKMBlue)
                    } else if (uiModel.weChatLoginErr.isNotEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            KimiText(
                                uiModel.weChatLoginErr,
                                color = KimiComposeTheme.colors.labelsSecondary,
                                style = KimiComposeTheme.typography.uiB2
                            )
                            Spacer(Modifier.height(12.dp))
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(24.dp))
                                    .background(KimiComposeTheme.colors.colorsKMBlue)
                                    .clickable {
                                        // The page does not reset any state itself here. The
                                        // spinner comes back only if the model sets its loading
                                        // flag again after onRetry.
                                        uiModel.onRetry.invoke()
                                    }
                                    .padding(horizontal = 20.dp, vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                KimiText(
                                    stringResource(Res.string.retry_once),
                                    color = Color.White,
                                    style = KimiComposeTheme.typography.uiT2
                                )
                            }
                        }
                    } else if (wechatQrUrl.isNotEmpty()) {
                        // The painter encodes the URL string as given. Only the dark brush is set,
                        // so light pixels use the library default. The null contentDescription
                        // makes accessibility services skip the image.
                        Image(
                            painter = rememberQrCodePainter(
                                data = wechatQrUrl,
                                colors = QrColors(
                                    dark = QrBrush.solid(KimiComposeTheme.colors.colorsKMBlue),
                                ),
                                shapes = QrShapes(
                                    darkPixel = QrPixelShape.roundCorners(),
                                    lightPixel = QrPixelShape.roundCorners(),
                                    ball = QrBallShape.circle(),
                                    frame = QrFrameShape.roundCorners(2f)
                                )
                            ),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))

                // The tip sits 20dp below the QR box in the top-arranged column, so it stays
                // directly under the code in every state.
                ShimmerText(
                    text = stringResource(Res.string.wechat_scan_login_tips),
                    modifier = Modifier,
                    textStyle = KimiComposeTheme.typography.uiT1,
                )
            }
        }

    }
}
