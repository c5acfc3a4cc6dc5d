/*
 * Wraps a composable lambda so that invoking it simply calls that content.
 */
package unnamed

import androidx.compose.runtime.Composable

class KimiBasicDialogContent(
    private val content: @Composable () -> Unit
) {

    @Composable
    operator fun invoke() {
        content.invoke()
    }
}
