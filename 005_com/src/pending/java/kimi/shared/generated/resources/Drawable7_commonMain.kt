/*
 * Declares twelve drawable resources as lazy extension properties on Res.drawable, plus the
 * collector that registers them by name. Each property builds its DrawableResource on first read
 * and reuses it afterwards. The collector reads every property and puts it into the map it is
 * given; allDrawableResources supplies that map. The collector keys, the property names, the ids
 * after "drawable:" and the XML file names must stay in step, or a lookup by name finds nothing or
 * finds the wrong file.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix for every item below, for example "${MD}drawable/write.xml" becomes
 * "composeResources/kimi.shared.generated.resources/drawable/write.xml". It is private, so each
 * file keeps its own copy.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

@OptIn(InternalResourceApi::class)
internal val Res.drawable.web_domain_warn: DrawableResource by lazy {
      // The id is "drawable:" plus the name. Its single ResourceItem has an empty qualifier set,
      // so this one XML file is the only variant.
      DrawableResource("drawable:web_domain_warn",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/web_domain_warn.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.web_url_error: DrawableResource by lazy {
      DrawableResource("drawable:web_url_error",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/web_url_error.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wechat_b_cl: DrawableResource by lazy {
      DrawableResource("drawable:wechat_b_cl",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wechat_b_cl.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wechat_c_fw: DrawableResource by lazy {
      // The name, id and path each keep the underscores, as in wechat_c_fw, with no hyphens.
      DrawableResource("drawable:wechat_c_fw",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wechat_c_fw.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wechat_cl: DrawableResource by lazy {
      DrawableResource("drawable:wechat_cl",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wechat_cl.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wechatfriend_cl: DrawableResource by lazy {
      DrawableResource("drawable:wechatfriend_cl",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wechatfriend_cl.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.weibo_cl: DrawableResource by lazy {
      DrawableResource("drawable:weibo_cl",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/weibo_cl.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.windows_light: DrawableResource by lazy {
      // The same empty-qualifier pattern applies to this resource, so no separate light or dark
      // variant is listed.
      DrawableResource("drawable:windows_light",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/windows_light.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wordspace: DrawableResource by lazy {
      DrawableResource("drawable:wordspace",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wordspace.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.wraptext: DrawableResource by lazy {
      DrawableResource("drawable:wraptext",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/wraptext.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.write: DrawableResource by lazy {
      DrawableResource("drawable:write",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/write.xml", -1, -1),
    )
)
    }

@OptIn(InternalResourceApi::class)
internal val Res.drawable.write_f: DrawableResource by lazy {
      // This resource is separate from write above: its id is "drawable:write_f" and its path is
      // "drawable/write_f.xml".
      DrawableResource("drawable:write_f",
    setOf(
      ResourceItem(setOf(),
    "${MD}drawable/write_f.xml", -1, -1),
    )
)
    }

/**
 * This collector puts exactly twelve entries, keyed by the bare name without the "drawable:"
 * prefix. Reading each property here forces its lazy build, so a full collection creates every
 * drawable object in this file.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable7Resources(map: MutableMap<String, DrawableResource>) {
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
  // To add a drawable to this file, it needs a matching property above and a put line here.
  map.put("write_f", Res.drawable.write_f)
}
