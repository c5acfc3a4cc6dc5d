/*
 * Declares the feedback_type string array resource, builds it once on first read, and exposes it
 * both through Res.array and through a collector that adds it to a name-keyed map. Each item pairs
 * locale qualifiers with a .cvr file path, an offset and a size, and the item with no qualifiers
 * is the default.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.StringArrayResource

@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  // The map key matches the resource key, and a repeated key would replace the earlier entry.
  map.put("feedback_type", CommonMainArray0.feedback_type)
}

internal val Res.array.feedback_type: StringArrayResource
  get() = CommonMainArray0.feedback_type

private object CommonMainArray0 {
  /**
   * The lazy delegate runs init_feedback_type once, so the collector and the Res.array getter
   * share the same instance.
   */
  public val feedback_type: StringArrayResource by lazy {
      init_feedback_type()
    }
}

/**
 * The id adds a "string-array:" prefix to the key, while key stays the bare name used in the
 * collector map.
 */
private fun init_feedback_type(): StringArrayResource =
    org.jetbrains.compose.resources.StringArrayResource(
  id = "string-array:feedback_type", 
  key = "feedback_type", 
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), 
    "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10, 184),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
    "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10, 120),
    org.jetbrains.compose.resources.ResourceItem(emptySet(), 
    "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10, 120),
    
  )
)
