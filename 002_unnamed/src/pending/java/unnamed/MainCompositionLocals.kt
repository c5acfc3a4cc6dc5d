/*
 * Sets up the root composition of the main window. It creates a navigation controller and a schema
 * router built on it, and provides both through composition locals together with a density whose
 * font scale comes from the font scale manager. Inside that scope it starts a one-time startup
 * effect, draws the themed main body and starts a window-on-top effect. The constructor only
 * carries state and callbacks through to those pieces.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.route.rememberSchemaRouter
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.ui.LocalKimiSchemaRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.MutableSharedFlow

class MainCompositionLocals(
    private val darkTheme: Boolean,
    private val startTime: Long,
    private val viewModel: MainViewModel,
    private val eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    private val mainEvent: KFunction<Unit>,
    private val thisApplication: ApplicationScope,
    private val toastString: KimiMutableState<ToastState>,
    private val shortCutWindowState: ShortCutWindowState,
    private val isDialogOpenState: KimiMutableState<Boolean>,
    private val mainWindowState: WindowState,
    private val windowIsTopState: KimiMutableState<Boolean>
) {
    /* 将状态进行注入，这样后续所有组件都能访问进行状态 */
    @Composable operator fun invoke() {
        // Read from the enclosing composition before overriding it, so only the font scale
        // changes; for example, density 2.0 and scale 1.2 give Density(2.0, 1.2).
        val scaleDensity = LocalDensity.current.density
        val navHostController = rememberNavController()
        // The router wraps the same remembered controller, so both provided locals point to one
        // navigation stack.
        val router = rememberSchemaRouter(navHostController)
        CompositionLocalProvider(
            LocalDensity provides Density(
                scaleDensity,
                FontScaleManager.modifyFontConfig.config.scale
            ),
            LocalKimiSchemaRouter provides router,
            LocalNavHostController provides navHostController
        ) {
            // Keyed on Unit, this runs once when it enters the composition; blocks built on later
            // recompositions are ignored.
            LaunchedEffect(Unit, block = MainThemedEffect(
                viewModel,
                eventFlow,
                navHostController,
                mainEvent
            ))
            // Only the body is themed; both effects sit outside KimiTheme.
            KimiTheme(darkTheme) {
                MainThemedBody( navHostController, viewModel, thisApplication,
                    toastString,
                    shortCutWindowState, isDialogOpenState, mainWindowState)
            }
            // remember keeps one effect object while startTime is unchanged, and the Unit key
            // starts it once.
            LaunchedEffect(Unit, block = remember(startTime) {
                MainWindowTopEffect(startTime = startTime, windowIsTopState)
            })
        }
    }
}
