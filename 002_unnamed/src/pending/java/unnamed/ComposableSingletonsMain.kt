package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.ApplicationScope

/**
 * Holds the composable content of the application scope.
 */
internal object ComposableSingletonsMain {

    /**
     * Kept as one stored lambda so every read returns the same instance of the application
     * content.
     */
    private val lambda461733130: @Composable ApplicationScope.() -> Unit = {
        MainWindow()
    }

    val lambda461733130ComposeApp: @Composable ApplicationScope.() -> Unit
        get() = lambda461733130
}
