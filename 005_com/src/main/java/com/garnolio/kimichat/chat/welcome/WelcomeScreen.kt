/*
 * Draws the welcome view: a centered logo on a full-screen surface and, once case loading has
 * finished, a bottom row of tappable case cards. A card tap goes through CaseClickModifier and
 * CaseClickAction into the WelcomeViewModel. Separately, whenever that view model's
 * showCaseContent changes to one with a non-empty id, a LaunchedEffect turns it into a
 * MobileHomepageShowcase and sends it up through onEvent as ChatEvents.LoadShowCaseContent. A tap
 * on the surface outside the cards hides the keyboard and the given ChatModel's more-actions
 * panel.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2

import org.jetbrains.compose.resources.painterResource

@Composable
fun WelcomeScreen(
    modifier: Modifier = Modifier,
    model: ChatModel = ChatModel(),
    onEvent: (Event) -> Unit = {}
) {
    // Obtained from the current ViewModelStoreOwner, so the same instance is returned across
    // recompositions. This instance is what card clicks send events to, while the collected model
    // below is only read for state.
    val welcomeViewModel = viewModel { WelcomeViewModel() }
    val viewModel = welcomeViewModel.collectAndroidModel()
    // Keyed on the content value, so the block runs again only when that value changes, not on
    // every recomposition, and a given content is forwarded once.
    LaunchedEffect(viewModel.showCaseContent.value) {
        // An empty id means no case content is loaded yet, so nothing is sent.
        if (viewModel.showCaseContent.value.id.length > 0) {
            // The chat side now opens a case from its id (and shows its prompt as the user
            // message), so the loaded case is handed over in that form.
            val content = viewModel.showCaseContent.value
            // Null when the case list is not loaded or has no entry with this id; the fallbacks
            // below then take over.
            val case = viewModel.showCases.value?.items?.firstOrNull { it.id == content.id }
            // Fields are filled by priority. The title comes from the case or is blank. The prompt
            // comes from the case, else the first content prompt, else blank. kimiPlusId is the
            // content's own unless empty, so content "" with case "k1" gives "k1".
            onEvent(
                ChatEvents.LoadShowCaseContent(
                    MobileHomepageShowcase(
                        id = content.id,
                        title = case?.title ?: "",
                        prompt = case?.prompt ?: content.prompts.firstOrNull() ?: "",
                        kimiPlusId = content.kimiPlusId.ifEmpty { case?.kimiPlusId ?: "" },
                    )
                )
            )
        }
    }
    // May be null, which is why the actions below call hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(
        modifier = modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.mainSurface).composed {
                val interactionSource = remember { MutableInteractionSource() }
                // Inside composed, so the interaction source is remembered per modifier instance.
                // With a null indication the tap shows no press effect. Passing false takes the
                // direct dismissal path instead of singleClickAction.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = NoRippleClickAction(false, keyboardController, model)
                )
            }

        ,
        contentAlignment = Alignment.TopStart
    ) {
        // Centered but lifted by 84 dp of bottom padding; Color.Unspecified keeps the painter's
        // own colors instead of tinting them.
        Icon(
            painter = painterResource(KimiComposeTheme.icons.kimiLogo),
            contentDescription = "welcome_bg",
            modifier = Modifier.padding(bottom = 84.dp).width(48.dp).height(45.dp).align(Alignment.Center),
            tint = Color.Unspecified
        )
        // SideEffect runs after every successful recomposition, so this logs the loading flag and
        // case list each time the screen recomposes.
        SideEffect { Log.e("WelcomeScreen") { "isShowCaseLoadingCompleted ${viewModel.isShowCaseLoadingCompleted.value},model.showCases: ${viewModel.showCases.value}" } }
        // Cards appear only after loading completes and the case list is non-null; otherwise only
        // the logo shows.
        if (viewModel.isShowCaseLoadingCompleted.value) {
            viewModel.showCases.value?.let { cases ->
                val radius = with(LocalDensity.current) { 12.dp.toPx() }
                // Fixed at 82 dp and anchored bottom-left; each 70 dp card fits inside that
                // height.
                LazyRow(
                    modifier = Modifier.align(Alignment.BottomStart).height(82.dp)
                ) {
                    // The 12 dp start padding comes before the click modifier, so the gap between
                    // cards is not clickable. The background and inner padding come after it, so
                    // the whole visible card is.
                    itemsIndexed(cases.items) { index, item ->
                        Box(
                            modifier = Modifier.padding(start = 12.dp).width(256.dp).height(70.dp)
                                .composed {
                                    // The corner radius uses the pixel value of the same 12 dp as
                                    // the card shape. isCircle is false, so the press effect is a
                                    // KimiIndication, using shadow color at 0.2 alpha when pressed
                                    // and 0.1 when not.
                                    CaseClickModifier(
                                        enabled = true,
                                        onClickLabel = null,
                                        role = null,
                                        isCircle = false,
                                        cornerRadius = CornerRadius(radius, radius),
                                        offset = Offset(0f, 0f),
                                        pressColor = KimiComposeTheme.colors.shadow.copy(alpha =  0.2f),
                                        normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                                        viewModel = welcomeViewModel,
                                        cases = cases,
                                        index = index
                                    ).invoke(this)
                                }
                                .pointerHoverIcon(PointerIcon.Hand)
                                .background(
                                    color = KimiComposeTheme.colors.surface01, shape = RoundedCornerShape(12.dp)
                                ).padding(12.dp)
                                .wrapContentHeight(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The title is kept to one line and ellipsized when it is longer
                                // than the 256 dp card.
                                Text(
                                    text = item.title,
                                    modifier = Modifier.wrapContentHeight().padding(bottom = 4.dp),
                                    style =
                                        TextStyle(
                                            color = KimiComposeTheme.colors.textPrimary,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 22.sp,
                                        ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // Only the first attachment is previewed. A URL takes priority
                                // over files, and a case with neither shows just its title.
                                if (item.urls.isNotEmpty()) {
                                    Text(
                                        text = " \uD83D\uDD17    ${item.urls.first()}",
                                        modifier = Modifier.wrapContentHeight(),
                                        style =
                                            TextStyle(
                                                color = KimiComposeTheme.colors.textInvert,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight(600),
                                                textAlign = TextAlign.Center,
                                                lineHeight = 18.sp,
                                            ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                } else if (item.files.isNotEmpty()) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The icon resource is chosen from the extension of the
                                        // first file's name.
                                        Image(
                                            painter = painterResource(UIUtils2.getFileIconByType(CommonFileUtils.getFileExtension(item.files.first().name))),
                                            contentDescription = "content_type",
                                            modifier = Modifier.padding(start = 4.dp, end = 8.dp)
                                                .width(20.dp).height(20.dp)
                                        )
                                        Text(
                                            text = item.files.first().name,
                                            modifier = Modifier.wrapContentHeight(),
                                            style =
                                                TextStyle(
                                                    color = KimiComposeTheme.colors.textInvert,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight(600),
                                                    textAlign = TextAlign.Center,
                                                    lineHeight = 18.sp,
                                                ),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                        // Only the last item adds a 12 dp spacer, for example index 2 in a list of
                        // 3, giving trailing room after the final card.
                        if (index == cases.items.size - 1) {
                            Spacer(modifier = Modifier.width(12.dp))
                        }
                    }
                }
            }
        }
    }
}
