/*
 * Gives code access to this module's Compose resources. The category objects hold no entries, so
 * all reading goes through the two path-based helpers, which look up names under this module's
 * composeResources folder.
 */
package kimi.feature.generated.resources

import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@org.jetbrains.compose.resources.InternalResourceApi public object Res {

  @org.jetbrains.compose.resources.InternalResourceApi
  public object drawable {
  }

  @org.jetbrains.compose.resources.InternalResourceApi
  public object string {
  }

  @org.jetbrains.compose.resources.InternalResourceApi
  public object array {
  }

  @org.jetbrains.compose.resources.InternalResourceApi
  public object plurals {
  }

  @org.jetbrains.compose.resources.InternalResourceApi
  public object font {
  }

  /**
   * The path is added unchanged to the module prefix, so "img/a.png" reads
   * composeResources/kimi.feature.generated.resources/img/a.png, suspending while the bytes load.
   */
  @org.jetbrains.compose.resources.ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/kimi.feature.generated.resources/" + path)

  @org.jetbrains.compose.resources.ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/kimi.feature.generated.resources/" + path)
}
