/*
 * Declares a slice of the module's drawable resources as lazily created DrawableResource extension
 * properties on Res.drawable. Each one points at a single XML file under the packaged resource
 * root. The collector at the end registers all of them by bare name into a caller-supplied map,
 * and allDrawableResources calls it as the last of its eight drawable chunks. Each resource's id
 * carries a "drawable:" prefix, while its map key does not.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

// Root path of the packaged compose resources for this module.
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * Each resource is created once, on first access. Its only ResourceItem has an empty qualifier
 * set, so this one XML file serves every locale, theme and density, with no alternative variants
 * to choose between.
 */
@ResourceContentHash(-1795093605)
internal val Res.drawable.voloff: DrawableResource by lazy { DrawableResource("drawable:voloff", setOf(
      ResourceItem(setOf(), "${MD}drawable/voloff.xml", -1, -1))) }

@ResourceContentHash(-1890372672)
internal val Res.drawable.volon: DrawableResource by lazy { DrawableResource("drawable:volon", setOf(
      ResourceItem(setOf(), "${MD}drawable/volon.xml", -1, -1))) }

/**
 * The property name, the id suffix, the file name and the collector key are spelled separately, so
 * renaming one resource means editing all four in step. Otherwise the lookup by name and the
 * property would disagree.
 */
@ResourceContentHash(981411594)
internal val Res.drawable.volon_f: DrawableResource by lazy { DrawableResource("drawable:volon_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/volon_f.xml", -1, -1))) }

@ResourceContentHash(-1387855699)
internal val Res.drawable.warning: DrawableResource by lazy { DrawableResource("drawable:warning", setOf(
      ResourceItem(setOf(), "${MD}drawable/warning.xml", -1, -1))) }

@ResourceContentHash(-2040707563)
internal val Res.drawable.watermark: DrawableResource by lazy { DrawableResource("drawable:watermark", setOf(
      ResourceItem(setOf(), "${MD}drawable/watermark.xml", -1, -1))) }

@ResourceContentHash(-1146564363)
internal val Res.drawable.web_domain_warn: DrawableResource by lazy { DrawableResource("drawable:web_domain_warn", setOf(
      ResourceItem(setOf(), "${MD}drawable/web_domain_warn.xml", -1, -1))) }

/**
 * For example, the key "web_url_error" in the collector leads to this resource, whose id is
 * "drawable:web_url_error" and whose path is the resource root followed by
 * drawable/web_url_error.xml.
 */
@ResourceContentHash(695242741)
internal val Res.drawable.web_url_error: DrawableResource by lazy { DrawableResource("drawable:web_url_error", setOf(
      ResourceItem(setOf(), "${MD}drawable/web_url_error.xml", -1, -1))) }

@ResourceContentHash(-1535966585)
internal val Res.drawable.wechat_b_cl: DrawableResource by lazy { DrawableResource("drawable:wechat_b_cl", setOf(
      ResourceItem(setOf(), "${MD}drawable/wechat_b_cl.xml", -1, -1))) }

@ResourceContentHash(-1262049282)
internal val Res.drawable.wechat_c_fw: DrawableResource by lazy { DrawableResource("drawable:wechat_c_fw", setOf(
      ResourceItem(setOf(), "${MD}drawable/wechat_c_fw.xml", -1, -1))) }

@ResourceContentHash(-499689692)
internal val Res.drawable.wechat_cl: DrawableResource by lazy { DrawableResource("drawable:wechat_cl", setOf(
      ResourceItem(setOf(), "${MD}drawable/wechat_cl.xml", -1, -1))) }

@ResourceContentHash(-271598915)
internal val Res.drawable.wechatfriend_cl: DrawableResource by lazy { DrawableResource("drawable:wechatfriend_cl", setOf(
      ResourceItem(setOf(), "${MD}drawable/wechatfriend_cl.xml", -1, -1))) }

@ResourceContentHash(-1999067397)
internal val Res.drawable.weibo_cl: DrawableResource by lazy { DrawableResource("drawable:weibo_cl", setOf(
      ResourceItem(setOf(), "${MD}drawable/weibo_cl.xml", -1, -1))) }

/**
 * Names here are taken as they stand. Suffixes such as _cl, _fw and _light are part of the id and
 * the path, and nothing in this code interprets them.
 */
@ResourceContentHash(1054369752)
internal val Res.drawable.windows_light: DrawableResource by lazy { DrawableResource("drawable:windows_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/windows_light.xml", -1, -1))) }

@ResourceContentHash(-1056959064)
internal val Res.drawable.wordspace: DrawableResource by lazy { DrawableResource("drawable:wordspace", setOf(
      ResourceItem(setOf(), "${MD}drawable/wordspace.xml", -1, -1))) }

@ResourceContentHash(1672648477)
internal val Res.drawable.wraptext: DrawableResource by lazy { DrawableResource("drawable:wraptext", setOf(
      ResourceItem(setOf(), "${MD}drawable/wraptext.xml", -1, -1))) }

@ResourceContentHash(2112676074)
internal val Res.drawable.write: DrawableResource by lazy { DrawableResource("drawable:write", setOf(
      ResourceItem(setOf(), "${MD}drawable/write.xml", -1, -1))) }

@ResourceContentHash(537363559)
internal val Res.drawable.write_f: DrawableResource by lazy { DrawableResource("drawable:write_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/write_f.xml", -1, -1))) }

/**
 * Writes each of the 17 resources declared above under its bare name, so a resource added to this
 * file must also get a put here, or it will be missing from allDrawableResources. If an earlier
 * drawable chunk already put the same name, this chunk's value replaces it.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable7Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each Res.drawable property here runs its lazy initializer, so one collector call
  // creates every resource in this file at once, rather than on first use elsewhere.
  map.put("voloff", Res.drawable.voloff)
  map.put("volon", Res.drawable.volon)
  map.put("volon_f", Res.drawable.volon_f)
  map.put("warning", Res.drawable.warning)
  map.put("watermark", Res.drawable.watermark)
  map.put("web_domain_warn", Res.drawable.web_domain_warn)
  map.put("web_url_error", Res.drawable.web_url_error)
  map.put("wechat_b_cl", Res.drawable.wechat_b_cl)
  map.put("wechat_c_fw", Res.drawable.wechat_c_fw)
  map.put("wechat_cl", Res.drawable.wechat_cl)
  map.put("wechatfriend_cl", Res.drawable.wechatfriend_cl)
  map.put("weibo_cl", Res.drawable.weibo_cl)
  map.put("windows_light", Res.drawable.windows_light)
  map.put("wordspace", Res.drawable.wordspace)
  map.put("wraptext", Res.drawable.wraptext)
  map.put("write", Res.drawable.write)
  // The entries are put in alphabetical order to match the declarations, but a map lookup does not
  // depend on that order.
  map.put("write_f", Res.drawable.write_f)
}
