/*
 * Maps string keys to their localized copies for Compose Multiplatform resources. Each Res.string
 * extension property returns the StringResource held by CommonMainString0. Each private init_
 * function builds one StringResource from an id with the "string:" prefix, the bare key and a set
 * of ResourceItem entries. Each entry pairs locale qualifiers with a .cvr file path plus a byte
 * offset and length in that file, so reading a string loads only that slice. At runtime the
 * library picks the entry whose qualifiers match the current locale and uses the unqualified entry
 * when none does.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Entries sit back to back in each .cvr file with one byte between them. The English text here
 * spans bytes 7583 to 7687 (105 bytes), and feedback_item_comprehend begins at 7689. A change to
 * the length of any string moves every later offset in that file, so these numbers must stay in
 * step with the file contents.
 */
private fun init_feedback_images_over_size(): StringResource = StringResource(
  "string:feedback_images_over_size", "feedback_images_over_size",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7583, 105),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6819, 93),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7142, 93),
    )
)

/**
 * The getter builds nothing itself. It reads the field on CommonMainString0, so each access
 * returns the instance that holder keeps.
 */
internal val Res.string.feedback_item_comprehend: StringResource
  get() = CommonMainString0.feedback_item_comprehend

/**
 * Worked case: a locale of Chinese with region TW matches the zh plus TW entry and reads 60 bytes
 * at 6913. An English locale reads 68 bytes at 7689. A locale that matches neither qualified entry
 * reads the unqualified entry, 60 bytes at 7236.
 */
private fun init_feedback_item_comprehend(): StringResource = StringResource(
  "string:feedback_item_comprehend", "feedback_item_comprehend",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7689, 68),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6913, 60),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7236, 60),
    )
)

internal val Res.string.feedback_item_fictitious: StringResource
  get() = CommonMainString0.feedback_item_fictitious

/**
 * The same chain holds here: 7689 + 68 = 7757 in the English file, and the next start is 7758. In
 * the unqualified file, 7236 + 60 = 7296, and the next start is 7297.
 */
private fun init_feedback_item_fictitious(): StringResource = StringResource(
  "string:feedback_item_fictitious", "feedback_item_fictitious",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7758, 56),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6974, 48),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7297, 48),
    )
)

internal val Res.string.feedback_item_inaccurate: StringResource
  get() = CommonMainString0.feedback_item_inaccurate

private fun init_feedback_item_inaccurate(): StringResource = StringResource(
  "string:feedback_item_inaccurate", "feedback_item_inaccurate",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7815, 56),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7023, 48),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7346, 48),
    )
)

internal val Res.string.feedback_item_low_quality: StringResource
  get() = CommonMainString0.feedback_item_low_quality

/**
 * The empty qualifier set marks the fallback entry. Without it, locales other than en and zh-TW
 * would have no entry to fall back on for this key.
 */
private fun init_feedback_item_low_quality(): StringResource = StringResource(
  "string:feedback_item_low_quality", "feedback_item_low_quality",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7872, 61),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7072, 53),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7395, 53),
    )
)

internal val Res.string.feedback_item_pic_not_match: StringResource
  get() = CommonMainString0.feedback_item_pic_not_match

/**
 * The English slice is longer than the other two, 83 bytes against 51. Lengths are in bytes and
 * vary per locale, so each entry carries its own size rather than sharing one.
 */
private fun init_feedback_item_pic_not_match(): StringResource = StringResource(
  "string:feedback_item_pic_not_match", "feedback_item_pic_not_match",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7934, 83),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7126, 51),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7449, 51),
    )
)

internal val Res.string.feedback_item_resp_uncompleted: StringResource
  get() = CommonMainString0.feedback_item_resp_uncompleted

private fun init_feedback_item_resp_uncompleted(): StringResource = StringResource(
  "string:feedback_item_resp_uncompleted", "feedback_item_resp_uncompleted",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8018, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7178, 58),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7501, 58),
    )
)

internal val Res.string.feedback_item_task_uncompleted: StringResource
  get() = CommonMainString0.feedback_item_task_uncompleted

/**
 * This is the last English and zh-TW entry before a gap in the chain. The English text ends at
 * 8081 + 62 = 8143, and the next English entry starts at 8144, which is feedback_submit and not
 * feedback_phone_number_hint.
 */
private fun init_feedback_item_task_uncompleted(): StringResource = StringResource(
  "string:feedback_item_task_uncompleted", "feedback_item_task_uncompleted",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8081, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7237, 62),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7560, 62),
    )
)

internal val Res.string.feedback_phone_number_hint: StringResource
  get() = CommonMainString0.feedback_phone_number_hint

/**
 * Only the unqualified entry exists. Every locale, English and zh-TW included, therefore reads the
 * same 78 bytes at 7623. This is why only the unqualified file continues from 7560 + 62 + 1 =
 * 7623, while the other two files skip straight to feedback_submit.
 */
private fun init_feedback_phone_number_hint(): StringResource = StringResource(
  "string:feedback_phone_number_hint", "feedback_phone_number_hint",
    setOf(
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7623, 78),
    )
)

internal val Res.string.feedback_submit: StringResource
  get() = CommonMainString0.feedback_submit

/**
 * The unqualified offset resumes after the phone hint: 7623 + 78 + 1 = 7702. The zh-TW offset
 * resumes after the task entry: 7237 + 62 + 1 = 7300.
 */
private fun init_feedback_submit(): StringResource = StringResource(
  "string:feedback_submit", "feedback_submit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8144, 43),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7300, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7702, 39),
    )
)

/**
 * Like the other accessors, this one is internal. It is visible across the module, while the init_
 * builders stay private to this file.
 */
internal val Res.string.feedback_success: StringResource
  get() = CommonMainString0.feedback_success

/**
 * Offsets count separately in each of the three files. The same key therefore sits at 8188 in the
 * English file but at 7340 and 7742 in the other two.
 */
private fun init_feedback_success(): StringResource = StringResource(
  "string:feedback_success", "feedback_success",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8188, 52),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7340, 40),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7742, 40),
    )
)

internal val Res.string.feedback_title: StringResource
  get() = CommonMainString0.feedback_title

/**
 * The first constructor argument is the typed id, "string:" followed by the key. The second is the
 * bare key, and both are written out per resource rather than derived from each other.
 */
private fun init_feedback_title(): StringResource = StringResource(
  "string:feedback_title", "feedback_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8241, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7381, 42),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7783, 42),
    )
)

internal val Res.string.file_download_failure: StringResource
  get() = CommonMainString0.file_download_failure

/**
 * The order of ResourceItem entries inside setOf does not drive the choice. Selection goes by
 * qualifier match, not by position.
 */
private fun init_file_download_failure(): StringResource = StringResource(
  "string:file_download_failure", "file_download_failure",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8292, 57),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7424, 53),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7826, 53),
    )
)

internal val Res.string.follow_system_settings: StringResource
  get() = CommonMainString0.follow_system_settings

/**
 * The English copy takes 62 bytes, while the zh-TW and unqualified copies take 46 each. As in most
 * entries here, those two share a length but come from separate files and offsets.
 */
private fun init_follow_system_settings(): StringResource = StringResource(
  "string:follow_system_settings", "follow_system_settings",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8350, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7478, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7880, 46),
    )
)

internal val Res.string.generate_name_card: StringResource
  get() = CommonMainString0.generate_name_card

/**
 * The chain continues from follow_system_settings: English 8350 + 62 + 1 = 8413, zh-TW 7478 + 46 +
 * 1 = 7525 and unqualified 7880 + 46 + 1 = 7927.
 */
private fun init_generate_name_card(): StringResource = StringResource(
  "string:generate_name_card", "generate_name_card",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8413, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7525, 42),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7927, 42),
    )
)

internal val Res.string.generate_picture: StringResource
  get() = CommonMainString0.generate_picture

/**
 * This builder keeps the same three-locale shape. Its unqualified slice ends at 7970 + 40 = 8010.
 */
private fun init_generate_picture(): StringResource = StringResource(
  "string:generate_picture", "generate_picture",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8464, 48),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7568, 40),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7970, 40),
    )
)

/**
 * The accessor returns the holder's field like every other accessor here. Its ResourceItem offsets
 * therefore live wherever that field is built, not in this getter.
 */
internal val Res.string.generating: StringResource
  get() = CommonMainString0.generating
