package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.ApplicationScope

/**
 * Root composable of the desktop application, called by main() inside `application { }`: sets up
 * the services, the shortcut window, the tray and the main window (the body lives in
 * ComposableSingletons$MainKt).
 */
@Composable
fun ApplicationScope.unnamed() {
    `ComposableSingletons$MainKt$Lambdas`.applicationContent(this)
}
