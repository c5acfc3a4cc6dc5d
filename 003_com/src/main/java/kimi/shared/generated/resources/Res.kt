/*
 * Provides the Res root object, whose empty nested objects serve as receivers for resource
 * properties declared elsewhere. It also provides two helpers that put the shared composeResources
 * directory in front of a relative path before handing it to the Compose resources library.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  /**
   * Suspends while the library reads the file. The path is relative to the prefix, for example
   * "font/GeistMonoVF.ttf".
   */
  public suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes("composeResources/kimi.shared.generated.resources/$path")

  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/kimi.shared.generated.resources/$path")
}
