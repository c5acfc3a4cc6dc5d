/*
 * Builds the debug settings screen: a page root with a titled top bar and a horizontal tab pager
 * whose six tabs each render a separate debug page. A DebugViewModel and a router built from the
 * given NavHostController are created here and handed to the content through composition locals.
 * The title bar's back button, the system back gesture and the callbacks of the first and fifth
 * tabs all leave the screen by popping the back stack.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.route.rememberKimiRouter
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.pager.TabHorizontalPager
import unnamed.App

/**
 * Tab labels in display order; position i must match branch i of the when in DebugPage, and the
 * list size sets the pager's page count, so a title added without a branch shows an empty page.
 */
private val tabTitles = listOf(
    "常用",
    "AB 配置",
    "基本信息",
    "Catalog",
    "功能测试",
    "Markdown 预览",
)

@Composable
fun DebugPage(controller: NavHostController) {
    // The factory lambda runs only when the current ViewModelStoreOwner holds no DebugViewModel
    // yet, so the same instance survives recomposition.
    val viewModel: DebugViewModel = viewModel { DebugViewModel() }

    viewModel.collectAndroidModel()

    val scope = rememberCoroutineScope()
    // The scope is tied to this composition, so any work the router starts in it is cancelled when
    // DebugPage leaves the composition.
    val kimiRouter = rememberKimiRouter(controller, scope)
    
    // Everything below, including the tab pages, can read the router and controller from these
    // locals instead of taking them as parameters.
    CompositionLocalProvider(
        LocalKimiRouter provides kimiRouter,
        LocalNavHostController provides controller
    ) {
        val rootState = rememberRootUiState(viewModel.collectAndroidModel())
        val topBarState = rememberTitleUiState(keys = arrayOf(), title = "调试") {
            onBackClick = {
                controller.safePopBackStack()
            }
        }

        KimiPageRoot(
            state = rootState,
            option = topBarState,
            info = PageInfo("Debug"),
            titleBarColor = KimiComposeTheme.colors.mainSurface,
        ) {
            // Sends the system back gesture to the same pop as the title bar's back button.
            BackHandler {
                controller.safePopBackStack()
            }

            val pagerState = rememberPagerState(pageCount = { tabTitles.size })

            Column {
                // The low-stiffness spring (200) makes snapping soft, and a slow drag past 30% of
                // a page width settles on the neighbouring page instead of springing back.
                TabHorizontalPager(
                    modifier = Modifier.fillMaxWidth(),
                    tabTitles = tabTitles,
                    pagerState = pagerState,
                    textSize = 14.sp,
                    flingBehavior = PagerDefaults.flingBehavior(
                        state = pagerState,
                        decayAnimationSpec = rememberSplineBasedDecay(),
                        snapAnimationSpec = spring(
                            stiffness = 200f,
                            visibilityThreshold = Int.VisibilityThreshold.toFloat()
                        ),
                        snapPositionalThreshold = 0.3f
                    )
                ) { index ->
                    when (index) {
                        0 -> CommonFunctionPage(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(16.dp)
                                .navigationBarsPadding()
                        ) {
                            controller.safePopBackStack()
                        }
                        1 -> ABTestListScreen(controller = controller)
                        2 -> UserInfoPage()
                        // Catalog receives the view model created above rather than its own.
                        3 -> Catalog(Modifier.padding(horizontal = 16.dp), viewModel)
                        4 -> {
                            TestFeaturePage {
                                controller.safePopBackStack()
                            }
                        }

                        5 -> App(controller)
                    }
                }
            }
        }
    }
}
