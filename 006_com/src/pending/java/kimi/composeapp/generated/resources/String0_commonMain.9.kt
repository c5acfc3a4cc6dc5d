/*
 * Declares localized string resources for the Compose resources `Res.string` namespace. Each
 * public extension property returns the same-named member of `CommonMainString0`, and each private
 * `init_` function builds a `StringResource` from a key and its locations. Each location is a
 * `ResourceItem` that names its qualifiers, a `.cvr` file path, a byte offset and a byte length.
 * When text is loaded, the library picks the item whose qualifiers fit the current language and
 * region, reads that byte slice, and falls back to the item with no qualifiers. Callers use only
 * the properties; the `init_` builders are private to this file.
 */
package kimi.composeapp.generated.resources

/**
 * Returns whatever `CommonMainString0` holds under the same name, so this property adds no logic
 * of its own and every read yields that member's current value.
 */
public val Res.string.profile_name_update_success: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_name_update_success

/**
 * The opt-in is needed because the `StringResource` and `ResourceItem` constructors used here
 * belong to the internal resource API; without it the build reports an opt-in error. The same
 * applies to every builder below.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_name_update_success(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_name_update_success", "profile_name_update_success",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14540, 63),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12765, 47),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13754, 47),
    )
)

/**
 * Accessor for the phone number label; like the others it only forwards to `CommonMainString0`, so
 * renaming the key means changing both the property and the member it reads.
 */
public val Res.string.profile_phone_number: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_phone_number

/**
 * In the English file this entry starts at byte 14604, which is where the previous key ends (14540
 * + 63 = 14603 is its last byte). The default file follows the same pattern: 13754 + 47 = 13801,
 * then 13802. The offsets must stay in step with the `.cvr` contents.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_phone_number(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_phone_number", "profile_phone_number",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14604, 56),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12813, 44),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13802, 44),
    )
)

/**
 * Forwards to `CommonMainString0.profile_third_apps`; the text behind it depends on which
 * `ResourceItem` the library selects for the current locale.
 */
public val Res.string.profile_third_apps: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_third_apps

/**
 * The offsets continue from the phone number entry: 14604 + 56 = 14660 in English, 12813 + 44 =
 * 12857 in zh-TW and 13802 + 44 = 13846 in the default file. Each next start is one byte past
 * those values.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_third_apps(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_third_apps", "profile_third_apps",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14661, 50),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12858, 46),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13847, 46),
    )
)

/**
 * Accessor for the unbound-state label, resolved through `CommonMainString0` like the rest.
 */
public val Res.string.profile_unbound: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_unbound

/**
 * All three items here have a length of 35 bytes. Selection still goes by qualifiers, not by size:
 * a device set to English reads the `values-en` slice at 14712, and a locale with no matching item
 * reads the default slice at 13894.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_unbound(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_unbound", "profile_unbound",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14712, 35),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12905, 35),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13894, 35),
    )
)

/**
 * Forwards to `CommonMainString0.profile_wechat_unbind`.
 */
public val Res.string.profile_wechat_unbind: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind

/**
 * The offsets here sit after the `_warning` entry, not before `_failed`: in English 14903 + 173 =
 * 15076, and this entry starts at 15077. The byte order in the `.cvr` files therefore does not
 * follow the declaration order of this file, so no offset can be derived from its neighbours in
 * the source.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind", "profile_wechat_unbind",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15077, 49),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13214, 45),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14203, 45),
    )
)

/**
 * Accessor for the failure message of the unbind action, read from `CommonMainString0`.
 */
public val Res.string.profile_wechat_unbind_failed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_failed

/**
 * The English slice starts at 14748, right after `profile_unbound` (14712 + 35 = 14747). The zh-TW
 * slice at 12941 likewise follows 12905 + 35 = 12940. The English text takes 76 bytes, while the
 * zh-TW and default texts take 72 each.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_failed(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_failed", "profile_wechat_unbind_failed",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14748, 76),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12941, 72),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13930, 72),
    )
)

/**
 * Accessor for the success message of the unbind action, read from `CommonMainString0`.
 */
public val Res.string.profile_wechat_unbind_success: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_success

/**
 * The slices are contiguous with the `_failed` entry: English 14748 + 76 = 14824 leads to 14825,
 * and the default file 13930 + 72 = 14002 leads to 14003. An edit to the length of one entry
 * therefore shifts every later offset in that file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_success(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_success", "profile_wechat_unbind_success",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14825, 77),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13014, 61),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14003, 61),
    )
)

/**
 * Accessor for the unbind warning text, read from `CommonMainString0`.
 */
public val Res.string.profile_wechat_unbind_warning: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_warning

/**
 * This is the longest entry in this file, at 173 bytes in English and 137 in the other two files.
 * Because the length is stored explicitly, the reader takes exactly that many bytes from the
 * offset rather than scanning for a terminator.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_warning(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_warning", "profile_wechat_unbind_warning",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14903, 173),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13076, 137),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14065, 137),
    )
)

/**
 * Accessor for the push settings list item, read from `CommonMainString0`.
 */
public val Res.string.push_setting_item: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.push_setting_item

/**
 * English starts at 15127, one past the end of `profile_wechat_unbind` (15077 + 49 = 15126). zh-TW
 * follows at 13214 + 45 = 13259, giving 13260.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_push_setting_item(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:push_setting_item", "push_setting_item",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15127, 69),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13260, 53),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14249, 53),
    )
)

/**
 * Accessor for the push settings screen title, read from `CommonMainString0`.
 */
public val Res.string.push_setting_title: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.push_setting_title

/**
 * The three items differ only in qualifiers, path, offset and length. The `StringResource` id and
 * key are shared, so the same property yields English, zh-TW or default text depending on the
 * environment.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_push_setting_title(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:push_setting_title", "push_setting_title",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15197, 62),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13314, 42),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14303, 42),
    )
)

/**
 * Accessor for the text shown when the references list is empty, read from `CommonMainString0`.
 */
public val Res.string.rag_refs_empty: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.rag_refs_empty

/**
 * The English text takes 118 bytes, against 82 in zh-TW and in the default file. Each slice ends
 * at offset + length − 1, for example 15260 + 118 − 1 = 15377 in English.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_rag_refs_empty(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:rag_refs_empty", "rag_refs_empty",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15260, 118),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13357, 82),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14346, 82),
    )
)

/**
 * Accessor for the references source label, read from `CommonMainString0`.
 */
public val Res.string.rag_refs_from: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.rag_refs_from

/**
 * English starts at 15379, one byte past 15377, where `rag_refs_empty` ends. zh-TW starts at
 * 13440, right after 13357 + 82 = 13439.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_rag_refs_from(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:rag_refs_from", "rag_refs_from",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15379, 53),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13440, 37),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14429, 37),
    )
)

/**
 * Accessor for `read`; unlike its neighbours, its resource has a single location.
 */
public val Res.string.read: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.read

/**
 * Only an item with no qualifiers is given, so every language and region, English and zh-TW
 * included, resolves to the same 20 bytes at offset 14467 in the default file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_read(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:read", "read",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14467, 20),
    )
)

/**
 * Accessor for `refine_answer`, read from `CommonMainString0`.
 */
public val Res.string.refine_answer: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.refine_answer

/**
 * In the default file this slice starts at 14488, right after `read` (14467 + 20 = 14487). All
 * three items have a length of 73 bytes.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_refine_answer(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:refine_answer", "refine_answer",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15433, 73),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13478, 73),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14488, 73),
    )
)

/**
 * Accessor for `refresh_again`, read from `CommonMainString0`.
 */
public val Res.string.refresh_again: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.refresh_again

/**
 * English follows `refine_answer` at 15433 + 73 = 15506, giving 15507. zh-TW follows 13478 + 73 =
 * 13551, giving 13552.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_refresh_again(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:refresh_again", "refresh_again",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15507, 41),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13552, 37),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14562, 37),
    )
)

/**
 * Accessor for `release_hint`, read from `CommonMainString0`.
 */
public val Res.string.release_hint: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.release_hint

/**
 * The default slice starts at 14600, right after `refresh_again` ends (14562 + 37 = 14599). The
 * English slice runs from 15549 through 15616.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_release_hint(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:release_hint", "release_hint",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15549, 68),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13590, 56),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14600, 56),
    )
)

/**
 * Accessor for the removal failure message; it forwards to `CommonMainString0.remove_failed`, like
 * every other property here.
 */
public val Res.string.remove_failed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.remove_failed
