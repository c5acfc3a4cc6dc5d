/*
 * Declares the GeistMonoVF font resource, built once on first read and reachable both via Res.font
 * and via the collector that registers it under its name.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // The key "GeistMonoVF" matches the file name without the ".ttf" extension.
  map.put("GeistMonoVF", CommonMainFont0.GeistMonoVF)
}

internal val Res.font.GeistMonoVF: FontResource
  get() = CommonMainFont0.GeistMonoVF

private object CommonMainFont0 {
  /**
   * The lazy delegate builds the resource once, so both access paths get the same object.
   */
  public val GeistMonoVF: FontResource by lazy {
      init_GeistMonoVF()
    }
}

// Fonts are read whole, so offset and size are -1
private fun init_GeistMonoVF(): FontResource =
    org.jetbrains.compose.resources.FontResource(
  id = "font:GeistMonoVF", 
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(emptySet(), 
    "composeResources/kimi.composeapp.generated.resources/font/GeistMonoVF.ttf", -1, -1),
    
  )
)
