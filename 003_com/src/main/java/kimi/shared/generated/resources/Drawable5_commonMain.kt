/*
 * Declares four drawable resources as lazily built extension properties on Res.drawable, each
 * pointing to one XML file under a shared path prefix. The collector function then adds all four
 * by short name to a map the caller supplies.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Every path is this prefix plus "drawable/<name>.xml", so wiki resolves to
 * "composeResources/kimi.shared.generated.resources/drawable/wiki.xml".
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * The lazy delegate builds the resource on first read and returns that same instance afterward.
 * The empty qualifier set gives a single variant with no qualifiers.
 */
internal val Res.drawable.shape_color_4c4c4c_radius_8: DrawableResource by lazy { DrawableResource("drawable:shape_color_4c4c4c_radius_8", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_color_4c4c4c_radius_8.xml", -1, -1))) }

internal val Res.drawable.shape_menu_selection: DrawableResource by lazy { DrawableResource("drawable:shape_menu_selection", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_menu_selection.xml", -1, -1))) }

internal val Res.drawable.shape_round_bg_reward_share: DrawableResource by lazy { DrawableResource("drawable:shape_round_bg_reward_share", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_round_bg_reward_share.xml", -1, -1))) }

internal val Res.drawable.wiki: DrawableResource by lazy { DrawableResource("drawable:wiki", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wiki.xml", -1, -1))) }

/**
 * Keys drop the "drawable:" id prefix. Because put replaces values, an existing key with the same
 * name is overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable5Resources(map: MutableMap<String, DrawableResource>) {
  map.put("shape_color_4c4c4c_radius_8", Res.drawable.shape_color_4c4c4c_radius_8)
  map.put("shape_menu_selection", Res.drawable.shape_menu_selection)
  map.put("shape_round_bg_reward_share", Res.drawable.shape_round_bg_reward_share)
  map.put("wiki", Res.drawable.wiki)
}
