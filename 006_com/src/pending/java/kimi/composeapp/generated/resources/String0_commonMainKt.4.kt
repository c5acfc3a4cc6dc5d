/*
 * Defines localized UI strings for Compose Multiplatform resources. Each init_ function builds a
 * StringResource from an id, a key and one ResourceItem per locale variant. Each Res.string
 * extension property hands back the matching value held on CommonMainString0. A ResourceItem pairs
 * a qualifier set with a .cvr file path, a byte offset and a byte length, so reading a string
 * means choosing the item that best fits the current environment and reading exactly that slice.
 * Items with an empty qualifier set are the fallback when no language or region qualifier matches.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * InternalResourceApi is an opt-in marker, so code outside this package must opt in before calling
 * these builders. The id carries the string: type prefix and the key repeats the bare name. There
 * are three variants: en, zh with region TW, and unqualified. In the en file this entry covers
 * bytes 8513 through 8546.
 */
@InternalResourceApi
internal fun init_generating(): StringResource =
    StringResource(
  "string:generating", "generating",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8513, 34),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7609, 34),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8011, 34),
  )
)

/**
 * The getter adds no logic of its own and only forwards to CommonMainString0.go_and_see.
 */
internal val Res.string.go_and_see: StringResource
  get() = CommonMainString0.go_and_see

/**
 * Within each .cvr file, an entry here starts one byte past the end of the one before it. For en,
 * 8513 + 34 = 8547, and go_and_see starts at 8548. For zh-TW, 7609 + 34 = 7643, and the next entry
 * starts at 7644. Lengths differ per locale (34 in en, 30 elsewhere), so each variant's slice is
 * measured in its own file.
 */
@InternalResourceApi
internal fun init_go_and_see(): StringResource =
    StringResource(
  "string:go_and_see", "go_and_see",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8548, 34),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7644, 30),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8046, 30),
  )
)

/**
 * Like the other accessors, this one returns the shared value rather than building a new
 * StringResource.
 */
internal val Res.string.goto_open: StringResource
  get() = CommonMainString0.goto_open

/**
 * The en length of 25 is shorter than the 29 used by zh-TW and the default, because a slice length
 * follows that variant's own encoded text. The en offset 8583 equals 8548 + 34 + 1.
 */
@InternalResourceApi
internal fun init_goto_open(): StringResource =
    StringResource(
  "string:goto_open", "goto_open",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8583, 25),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7675, 29),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8077, 29),
  )
)

internal val Res.string.goto_setting: StringResource
  get() = CommonMainString0.goto_setting

/**
 * The en offset is 8583 + 25 + 1 = 8609. The default offset is 8077 + 29 + 1 = 8107.
 */
@InternalResourceApi
internal fun init_goto_setting(): StringResource =
    StringResource(
  "string:goto_setting", "goto_setting",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8609, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7705, 32),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8107, 32),
  )
)

internal val Res.string.goto_upgrade: StringResource
  get() = CommonMainString0.goto_upgrade

/**
 * The lengths match goto_setting's (40/32/32), but every offset is different. Equal length does
 * not mean shared bytes, because each item points at its own slice.
 */
@InternalResourceApi
internal fun init_goto_upgrade(): StringResource =
    StringResource(
  "string:goto_upgrade", "goto_upgrade",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8650, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7738, 32),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8140, 32),
  )
)

/**
 * If this accessor is removed while the builder below stays, the string can no longer be reached
 * through Res.string.
 */
internal val Res.string.has_long_kimi_tips: StringResource
  get() = CommonMainString0.has_long_kimi_tips

/**
 * This is the longest entry here. In en it starts at 8691 and its 126 bytes end at 8816, so the
 * next en entry, i_known, begins at 8818.
 */
@InternalResourceApi
internal fun init_has_long_kimi_tips(): StringResource =
    StringResource(
  "string:has_long_kimi_tips", "has_long_kimi_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8691, 126),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7771, 90),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8173, 90),
  )
)

internal val Res.string.have_problem: StringResource
  get() = CommonMainString0.have_problem

/**
 * This entry has only an unqualified item, so every locale, en and zh-TW included, receives the
 * default file's text. A translation would need its own item with an offset and length measured in
 * that locale's file. The default offset is 8173 + 90 + 1 = 8264.
 */
@InternalResourceApi
internal fun init_have_problem(): StringResource =
    StringResource(
  "string:have_problem", "have_problem",
  setOf(
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8264, 36),
  )
)

internal val Res.string.history_list_tips: StringResource
  get() = CommonMainString0.history_list_tips

/**
 * This entry also has only the fallback item. It starts at 8264 + 36 + 1 = 8301 in the default
 * file.
 */
@InternalResourceApi
internal fun init_history_list_tips(): StringResource =
    StringResource(
  "string:history_list_tips", "history_list_tips",
  setOf(
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8301, 61),
  )
)

internal val Res.string.i_known: StringResource
  get() = CommonMainString0.i_known

/**
 * The en offset 8818 comes straight after has_long_kimi_tips, because have_problem and
 * history_list_tips take no space in the en file. The default file does hold those two strings, so
 * its offset is 8301 + 61 + 1 = 8363.
 */
@InternalResourceApi
internal fun init_i_known(): StringResource =
    StringResource(
  "string:i_known", "i_known",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8818, 23),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7862, 27),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8363, 27),
  )
)

internal val Res.string.image_generate_failure: StringResource
  get() = CommonMainString0.image_generate_failure

/**
 * The offsets follow i_known in each file. For en, 8818 + 23 + 1 = 8842. For zh-TW, 7862 + 27 + 1
 * = 7890.
 */
@InternalResourceApi
internal fun init_image_generate_failure(): StringResource =
    StringResource(
  "string:image_generate_failure", "image_generate_failure",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8842, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7890, 54),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8391, 54),
  )
)

internal val Res.string.is_not_stream_idle: StringResource
  get() = CommonMainString0.is_not_stream_idle

/**
 * All three variants are 66 bytes long. The en offset is 8842 + 62 + 1 = 8905.
 */
@InternalResourceApi
internal fun init_is_not_stream_idle(): StringResource =
    StringResource(
  "string:is_not_stream_idle", "is_not_stream_idle",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8905, 66),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7945, 66),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8446, 66),
  )
)

internal val Res.string.kimi: StringResource
  get() = CommonMainString0.kimi

/**
 * Declaration order here is not byte order. The en offset 9049 lies after kimi_tired (9010 + 38 +
 * 1), although kimi_tired is declared later. The offset of a new entry cannot be derived from the
 * one written above it.
 */
@InternalResourceApi
internal fun init_kimi(): StringResource =
    StringResource(
  "string:kimi", "kimi",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9049, 20),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8085, 20),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8586, 20),
  )
)

internal val Res.string.kimi_launcher: StringResource
  get() = CommonMainString0.kimi_launcher

/**
 * This entry directly follows is_not_stream_idle in every file. For en, 8905 + 66 + 1 = 8972. For
 * the default file, 8446 + 66 + 1 = 8513.
 */
@InternalResourceApi
internal fun init_kimi_launcher(): StringResource =
    StringResource(
  "string:kimi_launcher", "kimi_launcher",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8972, 37),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8012, 37),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8513, 37),
  )
)

internal val Res.string.kimi_tired: StringResource
  get() = CommonMainString0.kimi_tired

/**
 * For zh-TW, 8012 + 37 + 1 = 8050. The en length of 38 exceeds the 34 used elsewhere.
 */
@InternalResourceApi
internal fun init_kimi_tired(): StringResource =
    StringResource(
  "string:kimi_tired", "kimi_tired",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9010, 38),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8050, 34),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8551, 34),
  )
)

/**
 * The name suggests an input hint, but the accessor only returns the resource. Loading and display
 * happen wherever it is used.
 */
internal val Res.string.leave_message_field_hint: StringResource
  get() = CommonMainString0.leave_message_field_hint

/**
 * This entry resumes after kimi. For en, 9049 + 20 + 1 = 9070. For zh-TW, 8085 + 20 + 1 = 8106.
 */
@InternalResourceApi
internal fun init_leave_message_field_hint(): StringResource =
    StringResource(
  "string:leave_message_field_hint", "leave_message_field_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9070, 84),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8106, 56),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8607, 56),
  )
)

internal val Res.string.light_side_of_moon: StringResource
  get() = CommonMainString0.light_side_of_moon

/**
 * For en, 9070 + 84 + 1 = 9155. The zh-TW and default variants are 42 bytes each.
 */
@InternalResourceApi
internal fun init_light_side_of_moon(): StringResource =
    StringResource(
  "string:light_side_of_moon", "light_side_of_moon",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9155, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8163, 42),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8664, 42),
  )
)

internal val Res.string.like: StringResource
  get() = CommonMainString0.like

/**
 * For en, 9155 + 62 + 1 = 9218. For the default file, 8664 + 42 + 1 = 8707.
 */
@InternalResourceApi
internal fun init_like(): StringResource =
    StringResource(
  "string:like", "like",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9218, 20),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8206, 20),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8707, 20),
  )
)

internal val Res.string.loading: StringResource
  get() = CommonMainString0.loading

/**
 * For en, 9218 + 20 + 1 = 9239. The en slice is 27 bytes, while zh-TW and the default are 31 bytes
 * each.
 */
@InternalResourceApi
internal fun init_loading(): StringResource =
    StringResource(
  "string:loading", "loading",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9239, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8227, 31),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8728, 31),
  )
)
