/*
 * Renders a screen listing the third-party apps that hold authorizations and lets the user revoke
 * one. ThirdBizAuthPage creates the view model, requests the first page and wraps everything in
 * KimiPageRoot. ThirdBizAuthPageInternal shows either an empty-state text or a paged list of
 * cards. Tapping a card stores that item in model.showUnAuthDialog, which is the only switch for
 * the revoke sheet: the page draws ShowDelAuthBottom while the stored item passes isValid(). The
 * sheet's close() writes a fresh ThirdBizAuthItem() back into the same field, and its revoke
 * button sends UnAuthEvent through the view model's take.
 */
package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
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
import com.garnolio.kimichat.getDateUtil
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.common.executor.getMainScope
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadMoreList
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.right_c
import kimi.shared.generated.resources.third_biz_auth_empty
import kimi.shared.generated.resources.third_biz_auth_time
import kimi.shared.generated.resources.third_biz_request_auth_management
import kimi.shared.generated.resources.third_biz_request_phone_cancel
import kimi.shared.generated.resources.third_biz_right_list_desc
import kimi.shared.generated.resources.third_biz_right_title
import kimi.shared.generated.resources.third_biz_unauth
import kimi.shared.generated.resources.third_biz_unauth_alert_title
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val TAG = "ThirdBizAuthPage"

@Composable
fun ThirdBizAuthPage(navController: NavHostController) {
    // The factory lambda runs only when no instance exists yet for the current
    // ViewModelStoreOwner, so recompositions reuse the same view model and its loaded list.
    val model = viewModel { ThirdBizAuthViewModel() }
    // LaunchedEffect(Unit) starts once when the page enters composition. It passes true for this
    // first load, while the next-page callback in the list passes false.
    LaunchedEffect(Unit){
        model.requestAuthList(true)
    }
    val uiState by remember { KimiMutableState(ThirdBizAuthPageState(navController, model)) }
    // Wraps whatever collectAndroidModel() returns into the root UI state that KimiPageRoot
    // consumes.
    val rootUiState = rememberRootUiState(model.collectAndroidModel())
    val titleOption = rememberTitleUiState(
        title = stringResource(Res.string.third_biz_request_auth_management)
    ) {
        // The title bar's back arrow pops the route the same way as the system back handler below.
        onBackClick = { navController.safePopBackStack() }
    }
    KimiPageRoot(
        rootUiState = rootUiState,
        pageInfo = PageInfo("Account"),
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        titleOption = titleOption
    ) {
        // Intercepts system back inside the page root and pops this route from the nav stack.
        BackHandler {
            navController.safePopBackStack()
        }
        LaunchedEffect(Unit) {
            getMainScope().launch(Dispatchers.IO) {}
        }
        // uiState comes from remember, so the navController and model captured at first
        // composition stay in it for the page's lifetime.
        ThirdBizAuthPageInternal(uiState)
    }
    // Reading the current value here decides on every recomposition whether the revoke sheet is
    // emitted after the page content.
    val showUnAuthAlert = model.model.showUnAuthDialog.value
    if(showUnAuthAlert.isValid()){
        // The clientId comes from the same stored item that made the check pass, so the sheet's
        // revoke targets the tapped card.
        ShowDelAuthBottom(uiState.viewModel,clientId = showUnAuthAlert.clientId)
    }
}

@Composable
fun ThirdBizAuthPageInternal(state: ThirdBizAuthPageState) {
    val onEvent = state.viewModel::take
    val model = state.viewModel.model
    val focusManager = LocalFocusManager.current
    // The whole-screen no-ripple click clears keyboard focus when a tap lands outside any child
    // that consumes it.
    Box(
        modifier = UIUtils2.recomposeDetect(Modifier)
            .background(KimiComposeTheme.colors.bgGpPrimary)
            .navigationBarsPadding()
            .noRippleClickable {
                focusManager.clearFocus()
            }
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart, content = {
            if(model.isEmpty.value){
                // The inner 52dp box is shifted up by 50dp, so the empty-state text sits a little
                // above the vertical centre.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                    content = {
                        Box(
                            modifier = Modifier.height(52.dp).offset(0.dp, -(50.dp)),
                            contentAlignment = Alignment.Center,
                            content = {
                                KimiText(stringResource(Res.string.third_biz_auth_empty), style = KdcTextStyles.uiB2, textAlign = TextAlign.Center, color = KimiComposeTheme.colors.labelsTertiary)
                            }
                        )
                    }
                )
            }else {
                // nextPageKey is the list's trigger for the next page. Each call launches
                // requestAuthList(false) on the IO dispatcher in the scope returned by
                // getMainScope().
                LoadMoreList(
                    model.authList,
                    Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    listState = rememberLazyListState(),
                    contentPadding = PaddingValues(top = 12.dp),
                    nextPageKey = {
                        getMainScope().launch(Dispatchers.IO) {
                            state.viewModel.requestAuthList(false)
                        }
                    }
                ) { _, item ->
                    Column(
                        modifier = Modifier.fillMaxWidth().animateItem(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Joins the item's scopes into one string, which is appended after the
                        // fixed list-description prefix.
                        val desc = item.scopesJoinToString()
                        // Only items for which isElemeAuth() is true get a card. Other items still
                        // take a list slot but leave their Column empty.
                        if (item.isElemeAuth()){
                            ThirdBizAuthItem(
                                item.clientIcon,
                                item.clientName,
                                stringResource(Res.string.third_biz_right_list_desc) + desc
                            ) {
                                // Storing the tapped item opens the revoke sheet through the
                                // isValid() check in ThirdBizAuthPage. The tracker then logs the
                                // click with the item's clientId.
                                model.showUnAuthDialog.value = item
                                ElemeTracker.authDelClick(item.clientId)
                            }
                        }
                    }
                }
            }
        })
}

/**
 * Draws a full-screen scrim and, above it, a bottom sheet with the client icon and name, one row
 * per granted scope with its grant date, and cancel and revoke buttons. The item comes from the
 * view model's shared dialog state, while clientId is passed in separately. Scrim tap, back,
 * cancel and revoke all dismiss it through close().
 */
@Composable
private fun ShowDelAuthBottom(
    viewModel: ThirdBizAuthViewModel,
    addition: String? = stringResource(Res.string.third_biz_right_title),
    clientId: String?
) {
    fun close() {
        // With no arguments this resolves to the model class's constructor, not the composable of
        // the same name, because the composable's onClick has no default.
        viewModel.model.showUnAuthDialog.value = ThirdBizAuthItem()
    }

    val onEvent = viewModel::take
    val item = viewModel.model.showUnAuthDialog.value
    // The formatted title combines the client name with the joined scopes. It is built during
    // composition and sent along with the revoke event.
    val dialogTitle = stringResource(Res.string.third_biz_unauth_alert_title, item.clientName, item.scopesJoinToString())

    // Tapping the dim scrim outside the sheet dismisses it without revoking.
    Box(
        modifier = Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.maskBgBase)
            .noRippleClickable { close() }
    )
    // slideInVertically { it } starts the sheet offset by its own full height, so it enters from
    // just below the bottom edge. slideOutVertically { it } moves it back down by the same amount.
    AnimatedVisibility(
        visible = item.isValid(),
        enter = fadeIn() + slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        // Enabled only while the item is valid, so system back closes the sheet instead of the
        // handler in ThirdBizAuthPage popping the page.
        BackHandler(item.isValid()) {
            close()
        }
        Box(
            modifier =  Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(KimiComposeTheme.colors.bgPrimary)
                        .navigationBarsPadding()
                        .padding(top = 20.dp)
                        .padding(horizontal = 24.dp)
                ) {
                    Row(
                        verticalAlignment = CenterVertically
                    ) {
                        // A 12dp corner on a 20dp box is larger than half the side, so
                        // RoundedCornerShape clamps it to 10dp and the icon is drawn as a circle.
                        AsyncImage(
                            model = item.clientIcon,
                            contentDescription = "",
                            modifier = Modifier.size(20.dp).clip(RoundedCornerShape(12.dp))
                                .background(KimiComposeTheme.colors.fillsF1)
                        )
                        Spacer(Modifier.width(8.dp))
                        KimiText(item.clientName, style = KdcTextStyles.uiT2, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsPrimary)
                    }
                    Spacer(Modifier.height(8.dp))
                    // addition defaults to the third_biz_right_title string. It is kept to one
                    // line and ellipsized if longer.
                    KimiText(addition, style = KdcTextStyles.uiT1, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsPrimary, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Spacer(Modifier.height(20.dp))

                    // Each scope gets its own bullet row. The grant time is item-level, so every
                    // row shows the same date.
                    for (scope in item.scopes) {
                        val scopeName = item.scopeToString(scope)
                        // The ISO 8601 authorizedTime is converted to the YYYY_MM_DD_CN date style
                        // and prefixed with the localized label.
                        val authTime = stringResource(Res.string.third_biz_auth_time) +
                            getDateUtil().convertISO8601ToDateString(item.authorizedTime, IDateUtil.DateStyle.YYYY_MM_DD_CN)
                        Row(
                            verticalAlignment = CenterVertically
                        ) {
                            // bullet dot before the scope name
                            Box(
                                modifier = Modifier.width(24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Box(
                                    Modifier.size(8.dp).clip(CircleShape)
                                        .background(KimiComposeTheme.colors.fillsF3)
                                )
                            }
                            KimiText(scopeName, style = KdcTextStyles.markdownB1ListContent, textAlign = TextAlign.Center, color = KimiComposeTheme.colors.labelsPrimary)
                        }
                        // The 24dp start padding equals the bullet box's width, so the date lines
                        // up under the scope name rather than under the dot.
                        KimiText(authTime,
                            modifier = Modifier.padding(start = 24.dp).padding(top = 4.dp),
                            style = KdcTextStyles.uiT2,
                            textAlign = TextAlign.Center,
                            color = KimiComposeTheme.colors.labelsTertiary
                        )
                    }

                    // Both buttons use weight(1f), so after the 16dp spacer they split the
                    // remaining width equally. The row is fixed at 48dp, which their fillMaxHeight
                    // fills.
                    Row(
                        modifier = Modifier.padding(top = 40.dp).height(48.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(12.dp))
                                .weight(1f)
                                .fillMaxHeight()
                                .background(KimiComposeTheme.colors.fillsF1)
                                .roundRippleClickable {
                                    close()
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            KimiText(
                                stringResource(Res.string.third_biz_request_phone_cancel),
                                style = KdcTextStyles.uiT2Emphasized,
                                textAlign = TextAlign.Center,
                                color = KimiComposeTheme.colors.labelsPrimary
                            )
                        }
                        Spacer(Modifier.width(16.dp))
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(12.dp))
                                .weight(1f)
                                .fillMaxHeight()
                                .background(KimiComposeTheme.colors.colorsRed)
                                .roundRippleClickable {
                                    // Sends the revoke event with the clientId and formatted title
                                    // through the view model's take, then closes the sheet
                                    // immediately without waiting for the request's outcome.
                                    onEvent(UnAuthEvent(clientId, dialogTitle))
                                    close()
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            KimiText(
                                stringResource(Res.string.third_biz_unauth),
                                style = KdcTextStyles.uiT2Emphasized,
                                textAlign = TextAlign.Center,
                                color = KimiComposeTheme.colors.alwaysWhite
                            )
                        }
                    }
                    Spacer(Modifier.height(54.dp))
                }
            }
        )
    }
}

/**
 * Draws one list card: a round icon, a single-line title and description, and a trailing chevron.
 * The whole padded card is one ripple click target that calls onClick.
 */
@Composable
fun ThirdBizAuthItem(
    icon: String? = "",
    title: String? = "",
    desc: String? = "",
    onClick: () -> Unit) {
    // Clipping before background and roundRippleClickable keeps both the fill and the ripple
    // inside the 16dp rounded shape. Padding after the clickable keeps the padded area tappable.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgGpSecondary)
            .roundRippleClickable(onClick = onClick)
            .padding(16.dp)
        ,
        contentAlignment = Alignment.TopStart,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalAlignment = CenterVertically
            ) {
                // A 36dp corner on a 44dp box is clamped to 22dp, which makes the icon a circle.
                AsyncImage(
                    model = icon,
                    contentDescription = "",
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(36.dp))
                        .background(KimiComposeTheme.colors.fillsF1)
                )

                // weight(1f) gives the text column all width left after the icon and chevron. This
                // keeps the chevron at the end and lets long titles and descriptions ellipsize.
                Column(
                    modifier = Modifier.padding(start = 12.dp).weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ){
                    KimiText(title, style = KdcTextStyles.uiT2, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsPrimary, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Spacer(Modifier.height(8.dp))
                    KimiText(desc, style = KdcTextStyles.uiB2, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsTertiary, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                Icon(painterResource(Res.drawable.right_c), "",
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary )
            }
        })
}
