/*
 * Res adds the composeResources directory prefix to relative paths before reading bytes or
 * building URIs. Its empty nested objects serve as receivers for extension properties such as
 * Res.array.feedback_type.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(InternalResourceApi::class)
internal object Res {
  @ExperimentalResourceApi
  suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/kimi.composeapp.generated.resources/$path")

  @ExperimentalResourceApi
  fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/kimi.composeapp.generated.resources/$path")

  /**
   * These objects hold nothing themselves and only group the extension properties by kind.
   */
  internal object drawable
  internal object string
  internal object array
  internal object plurals
  internal object font
}
