/*
 * Shows a community web page in Compose: a collapsible title bar sits above a web view, with a
 * two-button bottom bar and a similar-moments overlay menu that appear only when a moment id is
 * given. The remembered isTitleBarVisible flag is handed to the web view callback, and the same
 * flag drives both the title bar and bottom bar animations. A visibleState holder is shared
 * between the left button, which sets ShowHalf, and SimilarMomentsMenu, which updates it or resets
 * it to Idle. The system back handler and the close button both end in closePage, which pops
 * StainWrapper before popping the navigation back stack.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.TitleBarLeftClose
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.rememberWebPageState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_replay_input_btn_make_same
import kimi.shared.generated.resources.relate_moments

import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * The title parameter is only a fallback, used while the loaded page reports an empty title. A
 * null or empty pageMomentId hides the bottom bar and leaves the similar-moments menu out
 * entirely.
 */
@Composable
fun CommunityWebPage(
    navController: NavController,
    title: String? = "Kimi",
    key: String,
    url: String,
    pageMomentId: String? = ""
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Keyed on pageMomentId, so it runs again only when the id changes; a null id is passed as
        // an empty string through orEmpty, so the cache update still happens with no moment.
        LaunchedEffect(pageMomentId) {
            CommunityDataCenter.updateCachedMoment(pageMomentId.orEmpty())
        }
        // Keyed on key, so the page view is tracked once each time a distinct key enters
        // composition, not on every recomposition; the empty onDispose means nothing is undone
        // when the page leaves.
        DisposableEffect(key) {
            CommunityDetailTracker.artifactDetailPageView()
            onDispose { }
        }

        val scope = rememberCoroutineScope()
        // 相似动态菜单
        val visibleState = remember { mutableStateOf(VisibleState.Idle) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .statusBarsPadding()
        ) {
            // 是否显示标题栏
            val isTitleBarVisible = remember { mutableStateOf(true) }
            // The trailing block configures the page state it runs on, and that same object (this)
            // is passed to the touch callback together with the title bar flag.
            val webPageState = rememberWebPageState(
                key = key,
                url = url,
                config = remember {
                    // The config is remembered without keys, so it is built once per composition.
                    // Changing key or url recreates the page state, not this config.
                    // Cookie headers, wide viewport and the progress bar have no desktop setting.
                    WebPageState.Config(
                        enableJsBridge = true,
                    )
                }) {
                actionCallback = CommunityWebPageCloseCallback(navController)
                webViewCallback = CommunityWebPageTouchCallback(this, isTitleBarVisible)
            }

            // System back and the close button share one path, so StainWrapper is popped the same
            // way whichever one the user takes.
            BackHandler { onBackPressed(navController) }
            // Both transitions run for 350 ms and are anchored at the bottom edge, so the bar
            // collapses toward the web content rather than toward the status bar.
            AnimatedVisibility(
                visible = isTitleBarVisible.value,
                enter = fadeIn() + expandVertically(tween(350), Alignment.Bottom),
                exit = fadeOut() + shrinkVertically(tween(350), Alignment.Bottom),
            ) {
                // For example, a page title of "" with title = null gives "", while a page title
                // of "Post" overrides any passed title.
                TitleBarLeftClose(
                    title = webPageState.title.ifEmpty { title.orEmpty() },
                    onCloseClick = { onBackPressed(navController) }
                )
            }

            // 是否显示body
            val isBodyVisible = remember { mutableStateOf(true) }
            // WebPage takes weight(1f), so it fills whatever height the bottom bar leaves; when
            // the bar animates away, the web view grows into that space.
            Column(modifier = Modifier) {
                // webPage
                WebPage(
                    modifier = Modifier.weight(1f),
                    state = webPageState,
                    loadingContent = { }
                )
                // 底部按钮区域
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Both conditions must hold: with pageMomentId = "m1" but the title bar
                    // hidden, the bar hides too. The { it } offset slides by the bar's full
                    // height, so it leaves downward off the screen.
                    AnimatedVisibility(
                        visible = isTitleBarVisible.value && !pageMomentId.isNullOrEmpty(),
                        enter = fadeIn(tween(350)) + slideInVertically(tween(350)) { it },
                        exit = fadeOut(tween(350)) + slideOutVertically(tween(350)) { it },
                    ) {
                        // heightIn comes before navigationBarsPadding, so the 86 dp minimum covers
                        // the whole bar, including the navigation inset.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 86.dp)
                                .background(KimiComposeTheme.colors.bgPrimary)
                                .navigationBarsPadding()
                                .padding(horizontal = 32.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 左边按钮
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .background(
                                        KimiComposeTheme.colors.fillsF1,
                                        RoundedCornerShape(12.dp)
                                    )
                                    .kimiClick {
                                        // Records a click on the related-moments button; the three
                                        // fixed arguments identify this button, its icon type and
                                        // the html page source.
                                        CommunityDetailTracker.artifactDetailButtonClick(
                                            "相关动态", "icon", "html"
                                        )
                                        // ShowHalf only opens something when pageMomentId is
                                        // non-empty, which is the same condition that makes this
                                        // button visible.
                                        visibleState.value = VisibleState.ShowHalf
                                    }
                                    .heightIn(min = 40.dp)
                                    .padding(horizontal = 8.dp, vertical = 8.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                KimiText(
                                    text = stringResource(Res.string.relate_moments),
                                    color = KimiComposeTheme.colors.labelsPrimary,
                                    style = KimiComposeTheme.typography.uiT2Emphasized,
                                    textAlign = TextAlign.Center
                                )
                            }

                            Spacer(Modifier.width(12.dp))

                            // 右边按钮
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .background(
                                        KimiComposeTheme.colors.fillsF1,
                                        RoundedCornerShape(12.dp)
                                    )
                                    .kimiClick {
                                        // Launched in the composition's coroutine scope, so the
                                        // call is cancelled if this page leaves composition before
                                        // it finishes.
                                        scope.launch {
                                            continueCommunityChat(pageMomentId.orEmpty(), navController)
                                        }
                                    }
                                    .heightIn(min = 40.dp)
                                    .padding(horizontal = 8.dp, vertical = 8.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                KimiText(
                                    text = stringResource(Res.string.okc_replay_input_btn_make_same),
                                    color = KimiComposeTheme.colors.labelsPrimary,
                                    style = KimiComposeTheme.typography.uiT2Emphasized,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }

        // 相似动态菜单
        if (!pageMomentId.isNullOrEmpty()) {
            // Drawn after the Column inside the same Box, so the menu is layered above the web
            // page and the bottom bar. Every state the menu reports is written back unchanged, and
            // closing resets it to Idle.
            SimilarMomentsMenu(
                navController = navController,
                visibleState = visibleState.value,
                pageMomentId = pageMomentId,
                stateUpdate = {
                    visibleState.value = it
                },
                closeDialog = {
                    visibleState.value = VisibleState.Idle
                })
        }
    }
}

/**
 * Only adds a log line before delegating to closePage; any close-related cleanup belongs in
 * closePage.
 */
private fun onBackPressed(controller: NavController) {
    Log.d("CommunityWebPage") { "onBackPressed" }
    closePage(controller)
}

/**
 * Internal, so other code in the module can close the page the same way. StainWrapper.pop runs
 * before the back stack is popped, so the page is removed only after that pop.
 */
internal fun closePage(controller: NavController) {
    StainWrapper.pop(true)
    Log.d("CommunityWebPage") { "onClosePage" }
    controller.safePopBackStack()
}
