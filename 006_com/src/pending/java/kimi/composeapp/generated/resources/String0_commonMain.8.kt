/*
 * Declares part of the generated string table for the shared resource set. For each key there is a
 * public extension property on Res.string that reads a value held by CommonMainString0, and a
 * private function that can build that value. A built StringResource pairs the id "string:<key>"
 * with the bare key and a set of ResourceItem entries. Each entry names a qualifier set, a .cvr
 * file, a byte offset and a byte length. At lookup the Compose resources library picks the entry
 * whose qualifiers fit the current environment, and the empty set serves as the fallback. Offsets
 * inside each file rise in the same key order as the declarations here, so they must stay in step
 * with the file they point into.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Each initializer builds one StringResource with its per-locale resource items.
// Each accessor returns the matching value held by CommonMainString0.

private fun init_no_recent_record(): StringResource = StringResource(
  "string:no_recent_record", "no_recent_record",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11308, 56),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9989, 52),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10735, 56),
  )
)

/**
 * Extension properties cannot have a backing field, so every read of Res.string.no_search_result
 * goes through to CommonMainString0 rather than to anything stored here.
 */
public val Res.string.no_search_result: StringResource
  get() = CommonMainString0.no_search_result

/**
 * Within one file, each item ends one byte before the next key's item starts. For example, the en
 * item of no_recent_record ends at 11308 + 56 = 11364, and this key's en item starts at 11365.
 */
private fun init_no_search_result(): StringResource = StringResource(
  "string:no_search_result", "no_search_result",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11365, 60),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10042, 60),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10792, 60),
  )
)

/**
 * The accessor is public while its init function is private to this file, so other code reaches
 * the resource only through Res.string.
 */
public val Res.string.no_subscribe_record: StringResource
  get() = CommonMainString0.no_subscribe_record

/**
 * The three lengths differ (en 55, zh-TW 47, default 51), so each item must keep its own numbers.
 * Copying one locale's offset or length onto another would cover the wrong byte range in that
 * file.
 */
private fun init_no_subscribe_record(): StringResource = StringResource(
  "string:no_subscribe_record", "no_subscribe_record",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11426, 55),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10103, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10853, 51),
  )
)

public val Res.string.open_new_chat: StringResource
  get() = CommonMainString0.open_new_chat

/**
 * The zh-TW item carries both a LanguageQualifier and a RegionQualifier, so matching it involves
 * the region as well as the language. The en item is matched on language alone.
 */
private fun init_open_new_chat(): StringResource = StringResource(
  "string:open_new_chat", "open_new_chat",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11482, 41),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10151, 41),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10905, 41),
  )
)

public val Res.string.opened: StringResource
  get() = CommonMainString0.opened

/**
 * All three lengths here are 26. The offsets still differ per file because each file packs its own
 * earlier entries: for example, en 11482 + 41 + 1 = 11524.
 */
private fun init_opened(): StringResource = StringResource(
  "string:opened", "opened",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11524, 26),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10193, 26),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10947, 26),
  )
)

public val Res.string.operation_failed_tips: StringResource
  get() = CommonMainString0.operation_failed_tips

/**
 * In the default file this entry spans 10974 to 11018, and the next default entry, original_image,
 * starts at 11020. That is the same one-byte step seen elsewhere.
 */
private fun init_operation_failed_tips(): StringResource = StringResource(
  "string:operation_failed_tips", "operation_failed_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11551, 53),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10220, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10974, 45),
  )
)

/**
 * This accessor works like the others, even though the resource behind it has fewer items.
 */
public val Res.string.original_image: StringResource
  get() = CommonMainString0.original_image

/**
 * Only the default item exists, so every environment, en and zh-TW included, falls back to the 30
 * bytes at 11020 in values/strings.commonMain.cvr. The en file skips this key: its next entry,
 * other_channels, starts at 11551 + 53 + 1 = 11605, straight after operation_failed_tips.
 */
private fun init_original_image(): StringResource = StringResource(
  "string:original_image", "original_image",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11020, 30),
  )
)

public val Res.string.other_channels: StringResource
  get() = CommonMainString0.other_channels

/**
 * The default offset 11051 equals 11020 + 30 + 1, so it follows original_image in the default
 * file. The zh-TW offset 10266 follows operation_failed_tips there (10220 + 45 + 1), because that
 * file also lacks original_image.
 */
private fun init_other_channels(): StringResource = StringResource(
  "string:other_channels", "other_channels",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11605, 54),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10266, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11051, 38),
  )
)

public val Res.string.output_hint: StringResource
  get() = CommonMainString0.output_hint

/**
 * The en length 75 is longer than the other two (63 each). The next en offset, 11736 for
 * parse_failure, equals 11660 + 75 + 1.
 */
private fun init_output_hint(): StringResource = StringResource(
  "string:output_hint", "output_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11660, 75),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10305, 63),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11090, 63),
  )
)

public val Res.string.parse_failure: StringResource
  get() = CommonMainString0.parse_failure

/**
 * The default and zh-TW lengths match (45) while en differs (49). Each file therefore advances by
 * its own amount: the default file reaches 11200 for parse_success and the en file reaches 11786.
 */
private fun init_parse_failure(): StringResource = StringResource(
  "string:parse_failure", "parse_failure",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11736, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10369, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11154, 45),
  )
)

public val Res.string.parse_success: StringResource
  get() = CommonMainString0.parse_success

/**
 * Keys appear in alphabetical order, and the offsets follow that order: parse_success's default
 * item at 11200 comes before parsing's at 11238 (11200 + 37 + 1).
 */
private fun init_parse_success(): StringResource = StringResource(
  "string:parse_success", "parse_success",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11786, 45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10415, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11200, 37),
  )
)

public val Res.string.parsing: StringResource
  get() = CommonMainString0.parsing

/**
 * Every item here is 31 bytes long. The offsets still differ by file: 11832 in en, 10453 in zh-TW
 * and 11238 in default.
 */
private fun init_parsing(): StringResource = StringResource(
  "string:parsing", "parsing",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11832, 31),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10453, 31),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11238, 31),
  )
)

/**
 * This accessor and the ones after it cover keys under the permission_popup_ prefix. Each key is a
 * separate StringResource, with no shared structure between them beyond the naming.
 */
public val Res.string.permission_popup_audio_content: StringResource
  get() = CommonMainString0.permission_popup_audio_content

/**
 * The en item, at 186 bytes, is the longest so far. It spans 11864 to 12049, and the title entry
 * that follows starts at 12051.
 */
private fun init_permission_popup_audio_content(): StringResource = StringResource(
  "string:permission_popup_audio_content", "permission_popup_audio_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11864, 186),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10485, 150),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11270, 150),
  )
)

public val Res.string.permission_popup_audio_title: StringResource
  get() = CommonMainString0.permission_popup_audio_title

/**
 * The zh-TW and default items both have length 92, but they sit at different offsets, 10636 and
 * 11421. This is because the two files hold different sets of earlier keys, such as original_image
 * being only in the default file.
 */
private fun init_permission_popup_audio_title(): StringResource = StringResource(
  "string:permission_popup_audio_title", "permission_popup_audio_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12051, 112),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10636, 92),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11421, 92),
  )
)

public val Res.string.permission_popup_camera_content: StringResource
  get() = CommonMainString0.permission_popup_camera_content

/**
 * The en offset 12164 equals 12051 + 112 + 1, so it directly follows permission_popup_audio_title
 * in the en file. The zh-TW offset 10729 likewise equals 10636 + 92 + 1.
 */
private fun init_permission_popup_camera_content(): StringResource = StringResource(
  "string:permission_popup_camera_content", "permission_popup_camera_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12164, 179),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10729, 143),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11514, 143),
  )
)

public val Res.string.permission_popup_camera_title: StringResource
  get() = CommonMainString0.permission_popup_camera_title

/**
 * Here the default length (89) differs from zh-TW (85). So the default and zh-TW files do not
 * always hold items of equal size, and each pair must be checked on its own.
 */
private fun init_permission_popup_camera_title(): StringResource = StringResource(
  "string:permission_popup_camera_title", "permission_popup_camera_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12344, 105),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10873, 85),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11658, 89),
  )
)

public val Res.string.permission_popup_storage_content: StringResource
  get() = CommonMainString0.permission_popup_storage_content

/**
 * This is the last entry in this file. Its offsets continue the one-byte step in every file: en
 * 12344 + 105 + 1 = 12450, zh-TW 10873 + 85 + 1 = 10959 and default 11658 + 89 + 1 = 11748.
 */
private fun init_permission_popup_storage_content(): StringResource = StringResource(
  "string:permission_popup_storage_content", "permission_popup_storage_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12450, 184),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10959, 148),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11748, 148),
  )
)
