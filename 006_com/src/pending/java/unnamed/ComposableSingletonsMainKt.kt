/*
 * Keeps one shared composable lambda instance, created once and reused, that runs inside an
 * ApplicationScope.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.window.ApplicationScope

internal object ComposableSingletonsMainKt {
  /**
   * The cast is unchecked, so the wrapped instance must accept ApplicationScope, Composer and Int.
   */
  @Suppress("UNCHECKED_CAST")
  internal var `lambda-1`: Function3<ApplicationScope, Composer, Int, Unit> =
    composableLambdaInstance(461733130, false, ComposableSingletonsMainKt1) as Function3<ApplicationScope, Composer, Int, Unit>
}
