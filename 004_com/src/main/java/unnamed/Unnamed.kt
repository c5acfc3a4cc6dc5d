package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.ApplicationScope

/**
 * Root composable of the desktop application, called by main() inside `application { }`: sets up
 * the services, the shortcut window, the tray and the main window (the body lives in
 * MainLambdas).
 */
@Composable
fun ApplicationScope.unnamed() {
    // Invokes the stored lambda with this ApplicationScope as its receiver.
    MainLambdas.applicationContent(this)
}
