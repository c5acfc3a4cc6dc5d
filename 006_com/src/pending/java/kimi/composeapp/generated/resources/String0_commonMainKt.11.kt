/*
 * Declares typed handles for a batch of localized strings, plus builders that record where each
 * string's bytes live. Each public extension property on Res.string returns the instance that
 * CommonMainString0 holds under the same name. Each private init_ function builds a StringResource
 * whose id is "string:" plus its key. Its items name three variants: English, Chinese with region
 * TW, and a default with no qualifiers. Each ResourceItem gives a byte offset and length inside a
 * .cvr file. Within each file, entries run in key order, and each one starts one byte after the
 * previous one ends.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The getter adds no logic of its own and only passes through what CommonMainString0 holds.
 * Callers hand the StringResource to the Compose resource-loading API, which resolves the text.
 */
public val Res.string.text_not_recognized: StringResource
  get() = CommonMainString0.text_not_recognized

/**
 * Trace of the offsets: the English slice covers bytes 18366 to 18416, which is 51 bytes. The next
 * English entry starts at 18418, one byte past that end. The same spacing holds in the zh-rTW file
 * (16031 + 51 leads to 16083) and in the default file (17420 + 51 leads to 17472). A change in one
 * string's length therefore shifts every later offset in that file.
 */
private fun init_text_not_recognized(): StringResource =
    StringResource(
  id = "string:text_not_recognized",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18366L,
        51L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16031L,
        51L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17420L,
        51L),
  ),
  key = "text_not_recognized",
)

/**
 * The getter returns the object held by CommonMainString0, so repeated reads return that held
 * reference rather than building anything new.
 */
public val Res.string.thanks_to_feedback: StringResource
  get() = CommonMainString0.thanks_to_feedback

/**
 * The lengths differ by variant: 62 bytes in English, 50 in zh-rTW and 94 in the default file. The
 * default slice is separate text, not a copy of the English one. A locale that matches neither
 * qualified item gets those 94 bytes.
 */
private fun init_thanks_to_feedback(): StringResource =
    StringResource(
  id = "string:thanks_to_feedback",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18418L,
        62L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16083L,
        50L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17472L,
        94L),
  ),
  key = "thanks_to_feedback",
)

/**
 * The theme_setting getter follows the same pass-through pattern as every accessor here.
 */
public val Res.string.theme_setting: StringResource
  get() = CommonMainString0.theme_setting

/**
 * The LanguageQualifier("zh") plus RegionQualifier("TW") item covers Chinese with region TW. The
 * emptySet item is the fallback when no qualified item fits. Because items is a Set, the order in
 * which the three are listed plays no part in selection.
 */
private fun init_theme_setting(): StringResource =
    StringResource(
  id = "string:theme_setting",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18481L,
        41L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16134L,
        37L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17567L,
        37L),
  ),
  key = "theme_setting",
)

/**
 * The name of this extension property is the key that calling code writes; it must stay unique
 * among Res.string members.
 */
public val Res.string.to_explore: StringResource
  get() = CommonMainString0.to_explore

/**
 * Trace for English: 18523 + 34 gives an end at 18556. The next English entry, to_refine_answer,
 * begins at 18558.
 */
private fun init_to_explore(): StringResource =
    StringResource(
  id = "string:to_explore",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18523L,
        34L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16172L,
        30L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17605L,
        30L),
  ),
  key = "to_explore",
)

/**
 * The to_refine_answer getter only forwards to CommonMainString0.
 */
public val Res.string.to_refine_answer: StringResource
  get() = CommonMainString0.to_refine_answer

/**
 * The id must equal "string:" followed by key. A rename has to update both strings and the getter
 * together so they keep matching.
 */
private fun init_to_refine_answer(): StringResource =
    StringResource(
  id = "string:to_refine_answer",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18558L,
        80L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16203L,
        72L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17636L,
        72L),
  ),
  key = "to_refine_answer",
)

/**
 * The toast_camera_permission getter only forwards to CommonMainString0.
 */
public val Res.string.toast_camera_permission: StringResource
  get() = CommonMainString0.toast_camera_permission

/**
 * At 155 bytes, this is the longest English slice in this file. It ends at byte 18793, and
 * toast_need_camera_permission starts at 18795.
 */
private fun init_toast_camera_permission(): StringResource =
    StringResource(
  id = "string:toast_camera_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18639L,
        155L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16276L,
        139L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17709L,
        139L),
  ),
  key = "toast_camera_permission",
)

/**
 * Like every accessor here, the property is declared public val on Res.string, so it is read
 * without arguments.
 */
public val Res.string.toast_need_camera_permission: StringResource
  get() = CommonMainString0.toast_need_camera_permission

/**
 * The English length (92) exceeds both the zh-rTW and default lengths (68). The lengths of the
 * three variants are independent, so each needs its own size.
 */
private fun init_toast_need_camera_permission(): StringResource =
    StringResource(
  id = "string:toast_need_camera_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18795L,
        92L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16416L,
        68L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17849L,
        68L),
  ),
  key = "toast_need_camera_permission",
)

/**
 * The toast_need_storage_permission getter only forwards to CommonMainString0.
 */
public val Res.string.toast_need_storage_permission: StringResource
  get() = CommonMainString0.toast_need_storage_permission

/**
 * The zh-rTW slice begins at 16485, directly after toast_need_camera_permission's 16416 + 68 bytes
 * plus the one-byte gap.
 */
private fun init_toast_need_storage_permission(): StringResource =
    StringResource(
  id = "string:toast_need_storage_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18888L,
        93L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16485L,
        69L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17918L,
        69L),
  ),
  key = "toast_need_storage_permission",
)

/**
 * The toast_not_support_file_type getter only forwards to CommonMainString0.
 */
public val Res.string.toast_not_support_file_type: StringResource
  get() = CommonMainString0.toast_not_support_file_type

/**
 * The offsets are Long values. Positions beyond the Int range would still fit, though every value
 * in this file is under 20000.
 */
private fun init_toast_not_support_file_type(): StringResource =
    StringResource(
  id = "string:toast_not_support_file_type",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18982L,
        95L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16555L,
        75L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17988L,
        75L),
  ),
  key = "toast_not_support_file_type",
)

/**
 * The toast_not_support_large_file getter only forwards to CommonMainString0.
 */
public val Res.string.toast_not_support_large_file: StringResource
  get() = CommonMainString0.toast_not_support_large_file

/**
 * The English slice runs 19078 + 108 to 19185, and toast_storage_permission starts at 19187.
 */
private fun init_toast_not_support_large_file(): StringResource =
    StringResource(
  id = "string:toast_not_support_large_file",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19078L,
        108L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16631L,
        76L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18064L,
        76L),
  ),
  key = "toast_not_support_large_file",
)

/**
 * The toast_storage_permission getter only forwards to CommonMainString0.
 */
public val Res.string.toast_storage_permission: StringResource
  get() = CommonMainString0.toast_storage_permission

/**
 * The zh-rTW and default variants share the length 140 but sit at different offsets, 16708 and
 * 18141, in separate files.
 */
private fun init_toast_storage_permission(): StringResource =
    StringResource(
  id = "string:toast_storage_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19187L,
        152L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16708L,
        140L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18141L,
        140L),
  ),
  key = "toast_storage_permission",
)

/**
 * The traffic_reminder getter only forwards to CommonMainString0.
 */
public val Res.string.traffic_reminder: StringResource
  get() = CommonMainString0.traffic_reminder

/**
 * The default slice, 18282 + 40, ends at 18321, and unsubscribed's default entry starts at 18323.
 */
private fun init_traffic_reminder(): StringResource =
    StringResource(
  id = "string:traffic_reminder",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19340L,
        52L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16849L,
        40L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18282L,
        40L),
  ),
  key = "traffic_reminder",
)

/**
 * The unsubscribed getter only forwards to CommonMainString0.
 */
public val Res.string.unsubscribed: StringResource
  get() = CommonMainString0.unsubscribed

/**
 * Each of the three items names a different file path, so each variant is read from its own .cvr
 * file.
 */
private fun init_unsubscribed(): StringResource =
    StringResource(
  id = "string:unsubscribed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19393L,
        48L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16890L,
        36L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18323L,
        36L),
  ),
  key = "unsubscribed",
)

/**
 * The upgrade_now getter only forwards to CommonMainString0.
 */
public val Res.string.upgrade_now: StringResource
  get() = CommonMainString0.upgrade_now

/**
 * All three variants here are 35 bytes long. Equal lengths do not mean the texts are the same.
 */
private fun init_upgrade_now(): StringResource =
    StringResource(
  id = "string:upgrade_now",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19442L,
        35L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16927L,
        35L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18360L,
        35L),
  ),
  key = "upgrade_now",
)

/**
 * The upload_failure getter only forwards to CommonMainString0.
 */
public val Res.string.upload_failure: StringResource
  get() = CommonMainString0.upload_failure

/**
 * The English slice, 19478 + 42, ends at 19519, and upload_success follows at 19521.
 */
private fun init_upload_failure(): StringResource =
    StringResource(
  id = "string:upload_failure",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19478L,
        42L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16963L,
        38L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18396L,
        38L),
  ),
  key = "upload_failure",
)

/**
 * The upload_success getter only forwards to CommonMainString0.
 */
public val Res.string.upload_success: StringResource
  get() = CommonMainString0.upload_success

/**
 * The zh-rTW entry starts at 17002, one byte after upload_failure's 16963 + 38 bytes end.
 */
private fun init_upload_success(): StringResource =
    StringResource(
  id = "string:upload_success",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19521L,
        46L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 17002L,
        38L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18435L,
        38L),
  ),
  key = "upload_success",
)

/**
 * The user_cancelled_message property continues the key order, coming after upload_success.
 */
public val Res.string.user_cancelled_message: StringResource
  get() = CommonMainString0.user_cancelled_message
