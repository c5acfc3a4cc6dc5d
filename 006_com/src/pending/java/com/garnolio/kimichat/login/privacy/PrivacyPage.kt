/*
 * Renders a welcome screen with a logo and greeting header, a scrolling list of three feature rows
 * and a bottom bar whose button records consent through the view model. PrivacyPage builds page
 * state from the view model's model, wraps everything in KimiPageRoot and stacks the header, the
 * list of SplashDescItem rows and SplashBottomBar in one column capped at 800dp wide. Consent goes
 * through viewModel.agreePrivacy(), called either by the bottom button or by the right button of
 * the agreement dialog that showPrivacyDialog builds.
 */
package com.garnolio.kimichat.login.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.OnPageChanged
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.isOPPO
import com.garnolio.kimichat.openWebPage

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_splash_chuangzuo
import kimi.composeapp.generated.resources.icon_splash_faq
import kimi.composeapp.generated.resources.icon_splash_kimi
import kimi.composeapp.generated.resources.icon_splash_xiaoyan

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun PrivacyPage(viewModel: MainViewModel,pageName:String, onEvent: (Event) -> Unit) {
    // The state is created here, outside KimiPageRoot, because KimiPageRoot receives it as a
    // parameter and draws the page from it.
    val pageState = rememberRootUiState(viewModel.model)
    KimiPageRoot(Modifier, state = pageState) {
    OnPageChanged(pageName, "")
        // The background comes before systemBarsPadding, so it also fills the area under the
        // system bars. The 28dp side padding and 8dp bottom padding are added inside those insets.
        Column (
            Modifier.background(KimiComposeTheme.colors.mainSurface)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(28.dp,0.dp,28.dp,8.dp),
            horizontalAlignment = Alignment.CenterHorizontally){
            // Capping the width at 800dp while also filling the width makes the header span the
            // padded width on a phone. On a wide screen it stays 800dp, and the outer column's
            // CenterHorizontally centers it.
            Column(Modifier.sizeIn(maxWidth = 800.dp).fillMaxWidth(),horizontalAlignment = Alignment.Start) { 
                Spacer(Modifier.height(44.dp))
                Image(
                    painter = painterResource(resource = Res.drawable.icon_splash_kimi),
                    contentDescription = "Logo",
                    modifier = Modifier.width(64.dp).height(64.dp)
                )
                KimiText("Hi，我是 Kimi 智能助手",Modifier.fillMaxWidth(), fontWeight = FontWeight.SemiBold, color = KimiComposeTheme.colors.textPrimary, fontSize = 24.sp)

                // offset moves the drawn text down 8dp without changing its measured size. The
                // 40dp spacer that follows is therefore placed from the unshifted position, and
                // the visible gap shrinks to 32dp.
                KimiText("很高兴遇见你！作为你的AI助手，我随时可以回答问题、速读文件、整理资料、激发灵感、辅助创作",Modifier.fillMaxWidth().offset(y = 8.dp), color = KimiComposeTheme.colors.textSecondary, fontSize = 16.sp)
            }

            Spacer(Modifier.height(40.dp))
            // weight(1f) gives the list whatever height remains after the header and bottom bar
            // are measured. This keeps the bar at the bottom of the screen, and the rows scroll
            // instead of pushing the bar off-screen when they don't fit.
            LazyColumn(Modifier.weight(1f).sizeIn(maxWidth = 800.dp)) {
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_xiaoyan,
                        title = "AI课辅",
                        description = "根据知识库快速详细解析题目，以问答形式进行解析"
                    )
                }
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_faq,
                        title = "智能问答",
                        description = "根据对话智能联网搜索信息和资料。提供各种主题的信息，如科学、历史、文化、技术等"
                    )
                }
                item {
                    SplashDescItem(
                        resource = Res.drawable.icon_splash_chuangzuo,
                        title = "AI创作",
                        description = "根据用户的需求，输出专业回答或定制的图片、文档等成果物"
                    )
                }
            }
            SplashBottomBar(viewModel, onEvent)
        }

    }

}

@Composable
fun SplashBottomBar(viewModel: MainViewModel, onEvent: (Event) -> Unit) {

    Column(Modifier.sizeIn(maxWidth = 800.dp).fillMaxWidth(),horizontalAlignment = Alignment.CenterHorizontally) {
        // The platform check imported from the app package chooses the hint. When it returns true,
        // a notice about generated content is shown; otherwise a hint about signing in on a
        // desktop to sync history is shown.
        val str =
            if (isOPPO()){
                "内容由AI大模型生成，禁止利用任何功能从事违法活动"
            }else{
                "电脑端可登录 app.example，同步历史会话"
            }
        KimiText(str,
            Modifier.fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 14.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        )
        val color = KimiComposeTheme.colors.textBrand
        val brandNormal = KimiComposeTheme.colors.brandNormal

        // Padding is applied before height and background. For example, the row takes 46 + 8 =
        // 54dp of height, and the rounded fill covers only the inner 46dp area, inset 8dp on each
        // side.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
            .height(46.dp)
            .background(brandNormal, shape = RoundedCornerShape(7.dp))
            .noRippleClickable {
                // This is the same agreePrivacy call that the dialog's right button makes, so both
                // paths record agreement identically.
                viewModel.agreePrivacy()
            }, contentAlignment = Alignment.Center){
            KimiText("立即体验", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold )
        }
    }
}

@Composable
fun SplashDescItem(resource: DrawableResource=Res.drawable.icon_splash_faq, title: String="智能搜索", description: String="根据对话智能联网搜索信息和资料。提供各种主题的信息，如科学、历史、文化、技术等"){
    Row(Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Image(
            painter = painterResource(resource),
            contentDescription = "Logo",
            modifier = Modifier.width(32.dp).height(32.dp)
        )
        // The 16dp start padding separates the text from the 32dp icon. The row's Alignment.Top
        // keeps the icon level with the title when the description wraps onto several lines.
        Column(Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp), horizontalAlignment = Alignment.Start) {
            KimiText(title,Modifier.fillMaxWidth(), color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp,  fontWeight = FontWeight.SemiBold)
            KimiText(
                description,
                Modifier.fillMaxWidth()
                    .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 0.dp),
                color = KimiComposeTheme.colors.textSecondary, fontSize = 14.sp)

        }
    }

}


/**
 * The textBrand color marks the two agreement titles inside the body text as tappable. Only the
 * right button gets a handler here.
 */
private fun showPrivacyDialog(textBrand: Color, viewModel: MainViewModel, onEvent: (Event) -> Unit) {
    viewModel.showDialog {
        title("用户服务及隐私协议")
        content(
            buildAnnotatedString {
                append("请仔细阅读一下内容，并做出适当的选择：")
                // Tagged spans are matched against contentClickTags below; popping the style also pops the tag
                withStyle(SpanStyle(textBrand)) {
                    // The annotation value repeats the visible title, but the click handlers below
                    // ignore it and act only on the tag.
                    pushStringAnnotation(tag = "model", annotation = "《用户服务》")
                    append("《用户服务》")
                }
                append("和")
                withStyle(SpanStyle(textBrand)) {
                    pushStringAnnotation(tag = "user_privacy", annotation = "《隐私协议》")
                    append("《隐私协议》")
                }

            }
        )
        // Each key must equal a tag pushed above for the matching span to have a handler. Each
        // handler opens a fixed web page whatever annotation string it receives.
        contentClickTags(
            mapOf(
                "model" to { _: String ->
                    openWebPage("https://chat.example/user/agreement/modeluse")
                },
                "user_privacy" to { _: String ->
                    openWebPage("https://chat.example/user/agreement/userprivacy")
                },
            )
        )
        leftButtonText("不同意")
        rightButtonText("同意")
        onRightButtonClick {
            // Agreement is recorded here, the same way as from the bottom bar button.
            viewModel.agreePrivacy()
        }
        // With outside taps disabled, the user has to choose one of the two buttons.
        dismissOnClickOutside(false)

    }

}
