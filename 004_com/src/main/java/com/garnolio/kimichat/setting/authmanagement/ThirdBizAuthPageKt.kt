/*
 * Shows the third-party apps the user has authorized and lets the user revoke one.
 * ThirdBizAuthPage creates the view model, calls requestAuthList(true) once, and hosts
 * ThirdBizAuthPageInternal inside the standard page root. The list then calls
 * requestAuthList(false) whenever it asks for more rows. Tapping a row stores that item in the
 * model's showUnAuthDialog state, and the page composes ShowDelAuthBottom while that item is
 * valid. The sheet either resets the state to an empty item, or sends a ShowDelAuthDialog intent
 * with the client id and a built title and then resets it.
 */
package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.chat.tracker.ElemeTracker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.common.getDateUtil
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2.recomposeDetect
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadMoreList
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_auth_empty
import kimi.shared.generated.resources.third_biz_auth_time
import kimi.shared.generated.resources.third_biz_request_auth_management
import kimi.shared.generated.resources.third_biz_right_title
import kimi.shared.generated.resources.third_biz_unauth
import kimi.shared.generated.resources.third_biz_unauth_alert_title
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.right_c
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val TAG = "ThirdBizAuthPage"

@Composable
fun ThirdBizAuthPage(navController: NavHostController) {
    // The viewModel helper scopes the instance to the current owner, so it survives recomposition;
    // the factory lambda only runs when no instance exists yet.
    val viewModel = viewModel { ThirdBizAuthViewModel() }
    // Keyed on Unit, so requestAuthList(true) runs once when this enters composition, not on every
    // recomposition; the list's onLoadMore later calls it with false.
    LaunchedEffect(Unit) {
        viewModel.requestAuthList(true)
    }
    // remember has no keys, so this state object, with the navController and view model it holds,
    // stays the same for as long as the page is composed.
    val state by remember {
        KimiMutableState(
            ThirdBizAuthPageState(navController, viewModel)
        )
    }
    // rememberRootUiState wraps the view model's collectAndroidModel() result, and KimiPageRoot
    // below takes it as its state.
    val pageState = rememberRootUiState(viewModel.collectAndroidModel())
    // The keys array is empty, so the title state is not rebuilt for changing inputs; the trailing
    // lambda makes the title bar's back arrow pop this route.
    val pageOptions = rememberTitleUiState(keys = arrayOf(), 
        title = stringResource(Res.string.third_biz_request_auth_management),
    ) {
        onBackClick = {
            navController.safePopBackStack()
        }
    }
    KimiPageRoot(
        state = pageState,
        info = PageInfo("Account"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = pageOptions,
    ) {
        // System back pops the same route as the title bar's back arrow, so both exits behave the
        // same way.
        BackHandler {
            navController.safePopBackStack()
        }
        // Page-view tracking runs once, when the root content first composes.
        LaunchedEffect(Unit) {
            thirdBizAuthPageLaunch()
        }
        ThirdBizAuthPageInternal(uiState = state)
    }
    // Reading .value here makes this composable recompose whenever a row is tapped or the sheet is
    // closed, and the sheet is emitted after the page root.
    val dialogInfo = viewModel.model.showUnAuthDialog.value
    if (dialogInfo.isValid()) {
        // Only clientId is passed in from the stored item; the sheet reads the item's other fields
        // from the model itself.
        ShowDelAuthBottom(state.viewModel, clientId = dialogInfo.clientId)
    }
}

/**
 * Draws either the empty-state message or the paged list of authorized apps, depending on
 * model.isEmpty.
 */
@Composable
internal fun ThirdBizAuthPageInternal(
    uiState: ThirdBizAuthPageState
) {
    val viewModel = uiState.viewModel
    val intent = remember(viewModel) { viewModel::take }
    val model = uiState.viewModel.model
    val focusManager = LocalFocusManager.current
    // Tapping any free area of the page clears keyboard focus, and noRippleClickable gives this
    // tap no visual feedback.
    Box(
        modifier = Modifier.recomposeDetect()
            .background(KimiComposeTheme.colors.bgGpPrimary)
            .navigationBarsPadding()
            .noRippleClickable {
                focusManager.clearFocus()
            }
            .fillMaxSize()
    ) {
        if (model.isEmpty.value){
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){
                // The 52dp box is shifted 50dp up, so the message sits a little above the true
                // center of the page.
                Box(modifier = Modifier.height(52.dp).offset(0.dp, -50.dp), contentAlignment = Alignment.Center){
                    KimiText(
                        text = stringResource(Res.string.third_biz_auth_empty),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }
        } else {
            // The list state is remembered only inside this branch, so moving to the empty state
            // and back resets the scroll position.
            val listState = rememberLazyListState()
            // onLoadMore is remembered per uiState, so the list keeps the same callback across
            // recompositions; each call launches requestAuthList(false) on mainScope with
            // Dispatchers.IO.
            LoadMoreList(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                listState = listState,
                contentPadding = PaddingValues(top = 12.dp),
                onLoadMore = remember(uiState) { {
                    // 触发分页拉取
                    mainScope.launch(Dispatchers.IO) {
                        uiState.viewModel.requestAuthList(false)
                    }
                }}
            ){
                // Each row's subtitle is the auth-time label followed by authorizedTime converted
                // from ISO 8601 to the YYYY_MM_DD_CN style. Tapping a row stores the whole item in
                // showUnAuthDialog, which makes ThirdBizAuthPage show the revoke sheet for that
                // item.
                itemsIndexed(model.authList) { _, item ->
                    ThirdBizAuthItem(
                        iconUrl = item.clientIcon,
                        name = item.clientName,
                        addition = stringResource(Res.string.third_biz_auth_time) + getDateUtil()
                            .convertISO8601ToDateString(item.authorizedTime, IDateUtil.DateStyle.YYYY_MM_DD_CN),
                        onClick = {
                            model.showUnAuthDialog.value = item
                        }
                    )
                }
            }
        }
    }
}

/**
 * Bottom sheet for revoking one app's authorization: a full-screen mask plus an animated panel
 * showing the app, its scopes and the authorization time, with Cancel and revoke buttons.
 */
@Composable
private fun ShowDelAuthBottom(
    viewModel: ThirdBizAuthViewModel,
    addition: String = stringResource(Res.string.third_biz_right_title),
    clientId: String,
) {
    // Hides the dialog by replacing the shown item with an empty one
    fun close() {
        viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
    }

    // Wraps the view model's take as a function, so the revoke button can send its intent through
    // it.
    val intent = remember(viewModel) { viewModel::take }
    val dialogInfo = viewModel.model.showUnAuthDialog.value
    // Fills the title with the client name and the joined scope list; the sheet does not display
    // it, it is only sent with the revoke intent.
    val title = stringResource(Res.string.third_biz_unauth_alert_title, dialogInfo.clientName, dialogInfo.scopesJoinToString())
    // Full-screen mask drawn behind the panel; tapping anywhere outside the panel closes the sheet
    // without revoking anything.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.maskBgBase)
            .noRippleClickable {
                close()
            }
    )
    // visible uses the same isValid check as the caller. Enter fades in while sliding up from an
    // offset equal to the panel's full height, and exit slides the panel back down by that height.
    AnimatedVisibility(
        visible = dialogInfo.isValid(),
        enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // Back is intercepted only while the item is valid, and it then closes the sheet just as
        // Cancel does.
        BackHandler(dialogInfo.isValid()) {
            close()
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // clip comes before background so the top corners are rounded, and
            // navigationBarsPadding comes after background so the panel color also fills the
            // navigation-bar area.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    ))
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .navigationBarsPadding()
                    .padding(top = 20.dp)
                    .padding(horizontal = 24.dp),
            ){
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ){
                    AsyncImage(
                        model = dialogInfo.clientIcon,
                        contentDescription = "",
                        modifier = Modifier.size(20.dp).clip(RoundedCornerShape(12.dp)).background(KimiComposeTheme.colors.fillsF1),
                    )
                    Spacer(Modifier.width(8.dp))
                    KimiText(
                        dialogInfo.clientName,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Start,
                        style = KimiComposeTheme.typography.uiT2
                    )
                }
                Spacer(Modifier.height(8.dp))
                KimiText(
                    addition,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT1
                )
                Spacer(Modifier.height(20.dp))
                // Adds one entry per scope, made of a bullet, the text from scopeToString and a
                // time line under it. Every scope uses the item's single authorizedTime, so all
                // entries show the same date, and an empty scope list adds no entries.
                for (scope in dialogInfo.scopes) {
                    val scopeText = dialogInfo.scopeToString(scope)
                    val timeText = stringResource(Res.string.third_biz_auth_time) + getDateUtil()
                        .convertISO8601ToDateString(dialogInfo.authorizedTime, IDateUtil.DateStyle.YYYY_MM_DD_CN)
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 24dp box centers the 8dp bullet; the time line below has 24dp start
                        // padding so it lines up with the scope text.
                        Box(modifier = Modifier.width(24.dp), contentAlignment = Alignment.Center) {
                            Box(
                                modifier = Modifier.size(8.dp)
                                    .clip(CircleShape)
                                    .background(KimiComposeTheme.colors.fillsF3)
                            )
                        }
                        KimiText(
                            scopeText,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.markdownB1ListContent
                        )
                    }
                    KimiText(
                        timeText,
                        modifier = Modifier.padding(start = 24.dp).padding(top = 4.dp),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2
                    )
                }
                // weight(1f) on both buttons splits the row width equally; they sit 16dp apart and
                // are 48dp tall.
                Row(
                    modifier = Modifier.padding(top = 40.dp).height(48.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .weight(1f)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.fillsF1)
                            .roundRippleClickable {
                                close()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            stringResource(Res.string.cancel),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                    Spacer(Modifier.width(16.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .weight(1f)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.colorsRed)
                            .roundRippleClickable {
                                // Sends the revoke intent with the clientId from the caller and
                                // the built title, then closes the sheet right away, without
                                // waiting for a result.
                                intent(ThirdBizAuthViewModel.ShowDelAuthDialog(clientId, title))
                                close()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            stringResource(Res.string.third_biz_unauth),
                            color = KimiComposeTheme.colors.alwaysWhite,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                }
                Spacer(Modifier.height(54.dp))
            }
        }
    }
}

/**
 * Reusable card row with a 44dp icon, a one-line name and subtitle, and a trailing chevron; a null
 * text parameter is shown as an empty string through orEmpty.
 */
@Composable
fun ThirdBizAuthItem(
    iconUrl: String? = "",
    name: String? = "",
    addition: String? = "",
    onClick: () -> Unit
) {
    // clip comes before the clickable so the ripple stays inside the rounded corners, and padding
    // comes after it so the padded area also accepts taps.
    Box(modifier = Modifier
        .clip(RoundedCornerShape(16.dp))
        .background(KimiComposeTheme.colors.bgGpSecondary)
        .roundRippleClickable(onClick = onClick)
        .padding(16.dp)){
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ){
            // iconUrl goes straight to Coil's AsyncImage; the fillsF1 background is drawn behind
            // the 44dp image area.
            AsyncImage(
                model = iconUrl,
                contentDescription = "",
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(36.dp)).background(KimiComposeTheme.colors.fillsF1),
            )
            // weight(1f) gives the text column all the width left between the icon and the
            // chevron, so long names get an ellipsis instead of pushing the chevron out.
            Column(modifier = Modifier.padding(start = 12.dp).weight(1f)){
                KimiText(
                    name.orEmpty(),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2,
                )
                Spacer(Modifier.height(8.dp))
                KimiText(
                    addition.orEmpty(),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2,
                )
            }
            Icon(
                painter = painterResource(Res.drawable.right_c),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.labelsQuaternary,
            )
        }
    }
}

/** Runs once when the page enters composition: reports the page view. */
private fun thirdBizAuthPageLaunch() {
    ElemeTracker.authManagementPageShow()
}
