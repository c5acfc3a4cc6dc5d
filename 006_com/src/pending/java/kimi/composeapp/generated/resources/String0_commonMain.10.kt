/*
 * Maps each string key in this part of the catalog to a Compose Multiplatform StringResource that
 * records where its text sits in the packed strings.commonMain.cvr files. Callers read an internal
 * extension property on Res.string. Its getter reads the matching property of the private
 * CommonMainString0 object, whose lazy delegate calls a file-private init_ function and caches the
 * result. Each init_ function lists ResourceItems that pair a qualifier set (English, Chinese with
 * region TW, or none for the default) with a file path, a byte offset and a byte size. The
 * resource library picks the item that best matches the current locale and reads those bytes.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// String resource accessors, each backed by a lazily built StringResource.

private object CommonMainString0 {
  /**
   * The object is created on the first read of any of its properties, but each property still
   * builds its own StringResource only when first read. Kotlin's lazy defaults to synchronized
   * mode, so a successful init_ call runs once even under concurrent reads, and later reads return
   * the same instance.
   */
  public val remove_failed: StringResource by lazy {
      init_remove_failed()
    }

  public val remove_success: StringResource by lazy {
      init_remove_success()
    }

  public val remove_usage_record: StringResource by lazy {
      init_remove_usage_record()
    }

  public val repeat_sentence: StringResource by lazy {
      init_repeat_sentence()
    }

  public val resume_recording: StringResource by lazy {
      init_resume_recording()
    }

  public val retry_gen: StringResource by lazy {
      init_retry_gen()
    }

  public val retry_once: StringResource by lazy {
      init_retry_once()
    }

  /**
   * The lazy delegate does not cache a failed init_ call, so the next read calls it again.
   */
  public val reward_tip_trigger_chat_small: StringResource by lazy {
      init_reward_tip_trigger_chat_small()
    }

  public val s_send_again: StringResource by lazy {
      init_s_send_again()
    }

  public val save: StringResource by lazy {
      init_save()
    }

  public val save_image: StringResource by lazy {
      init_save_image()
    }

  public val save_to_album: StringResource by lazy {
      init_save_to_album()
    }

  public val sdk_sharing_list: StringResource by lazy {
      init_sdk_sharing_list()
    }

  public val search: StringResource by lazy {
      init_search()
    }

  public val search_history: StringResource by lazy {
      init_search_history()
    }

  public val search_net_error: StringResource by lazy {
      init_search_net_error()
    }

  public val search_plus_title: StringResource by lazy {
      init_search_plus_title()
    }

  public val search_title_answer: StringResource by lazy {
      init_search_title_answer()
    }
}

/**
 * The property name, the key argument and the text after "string:" in id spell the same name.
 * Renaming one of them alone would leave the accessor pointing at a resource whose id and key no
 * longer match it.
 */
internal val Res.string.remove_failed: StringResource
  get() = CommonMainString0.remove_failed

/**
 * The English item points at the 41 bytes that start at offset 15618 of
 * values-en/strings.commonMain.cvr, which is bytes 15618 through 15658. The zh-TW and default
 * files each hold their own copy, at 13647 and 14657, both 37 bytes long. An offset is only
 * meaningful inside the file named in the same item.
 */
private fun init_remove_failed(): StringResource = StringResource(
  id = "string:remove_failed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15618, 41),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13647, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14657, 37),
  ),
  key = "remove_failed",
)

internal val Res.string.remove_success: StringResource
  get() = CommonMainString0.remove_success

/**
 * In the English file this entry starts at 15660, just past remove_failed's last byte at 15658.
 * The default file shows the same spacing: remove_failed ends at 14693 and this entry starts at
 * 14695.
 */
private fun init_remove_success(): StringResource = StringResource(
  id = "string:remove_success",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15660, 42),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13685, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14695, 38),
  ),
  key = "remove_success",
)

internal val Res.string.remove_usage_record: StringResource
  get() = CommonMainString0.remove_usage_record

/**
 * Every size here is a byte count, not a character count, so it changes with both the encoding and
 * the wording of each translation.
 */
private fun init_remove_usage_record(): StringResource = StringResource(
  id = "string:remove_usage_record",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15703, 55),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13724, 51),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14734, 51),
  ),
  key = "remove_usage_record",
)

internal val Res.string.repeat_sentence: StringResource
  get() = CommonMainString0.repeat_sentence

/**
 * The English text takes 51 bytes, and the zh-TW and default texts take 43 each. Items for the
 * same key do not have to agree in length.
 */
private fun init_repeat_sentence(): StringResource = StringResource(
  id = "string:repeat_sentence",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15759, 51),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13776, 43),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14786, 43),
  ),
  key = "repeat_sentence",
)

internal val Res.string.resume_recording: StringResource
  get() = CommonMainString0.resume_recording

/**
 * English needs 84 bytes at 15811, while the other two items need 64 each. Whenever the text
 * changes, a size must be updated together with the offsets that follow it in the same file.
 */
private fun init_resume_recording(): StringResource = StringResource(
  id = "string:resume_recording",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15811, 84),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13820, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14830, 64),
  ),
  key = "resume_recording",
)

internal val Res.string.retry_gen: StringResource
  get() = CommonMainString0.retry_gen

/**
 * The ids and keys are plain strings, so a typo here builds a resource that will not match any
 * entry looked up by that name.
 */
private fun init_retry_gen(): StringResource = StringResource(
  id = "string:retry_gen",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15896, 37),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13885, 33),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14895, 33),
  ),
  key = "retry_gen",
)

internal val Res.string.retry_once: StringResource
  get() = CommonMainString0.retry_once

/**
 * Here English (30 bytes) is shorter than zh-TW (34 bytes), unlike most keys in this file. No rule
 * ties the sizes of different locales together.
 */
private fun init_retry_once(): StringResource = StringResource(
  id = "string:retry_once",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15934, 30),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13919, 34),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14929, 34),
  ),
  key = "retry_once",
)

internal val Res.string.reward_tip_trigger_chat_small: StringResource
  get() = CommonMainString0.reward_tip_trigger_chat_small

/**
 * At 177 bytes, this English entry is the largest in this file. It runs from 15965 through 16141,
 * and s_send_again's English entry starts at 16143.
 */
private fun init_reward_tip_trigger_chat_small(): StringResource = StringResource(
  id = "string:reward_tip_trigger_chat_small",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15965, 177),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13954, 117),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14964, 117),
  ),
  key = "reward_tip_trigger_chat_small",
)

internal val Res.string.s_send_again: StringResource
  get() = CommonMainString0.s_send_again

/**
 * The default item starts at 15082 and ends at 15121. The default copy of save_image starts right
 * after it, at 15123.
 */
private fun init_s_send_again(): StringResource = StringResource(
  id = "string:s_send_again",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16143, 44),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14072, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15082, 40),
  ),
  key = "s_send_again",
)

internal val Res.string.save: StringResource
  get() = CommonMainString0.save

/**
 * In the English file, save starts at 16230, after save_to_album (16188 plus 41 bytes). The
 * default file follows the same order: 15196 comes after save_to_album's 15158 plus 37. Byte order
 * in the files therefore does not follow declaration order, so each offset has to be read from its
 * own item rather than worked out from the entry declared above it.
 */
private fun init_save(): StringResource = StringResource(
  id = "string:save",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16230, 20),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14151, 20),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15196, 20),
  ),
  key = "save",
)

internal val Res.string.save_image: StringResource
  get() = CommonMainString0.save_image

/**
 * This resource has only the qualifier-free item, so English, zh-TW and every other locale all
 * resolve to these same 34 bytes at 15123 of the default file.
 */
private fun init_save_image(): StringResource = StringResource(
  id = "string:save_image",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15123, 34),
  ),
  key = "save_image",
)

internal val Res.string.save_to_album: StringResource
  get() = CommonMainString0.save_to_album

/**
 * Sits between save_image and save in the default file (15158 through 15194), even though it is
 * declared after both of them.
 */
private fun init_save_to_album(): StringResource = StringResource(
  id = "string:save_to_album",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16188, 41),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14113, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15158, 37),
  ),
  key = "save_to_album",
)

internal val Res.string.sdk_sharing_list: StringResource
  get() = CommonMainString0.sdk_sharing_list

/**
 * Like save_image, this resource has only a default item: 48 bytes at 15217, just past save's
 * default entry, which ends at 15215. Every locale reads this text.
 */
private fun init_sdk_sharing_list(): StringResource = StringResource(
  id = "string:sdk_sharing_list",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15217, 48),
  ),
  key = "sdk_sharing_list",
)

internal val Res.string.search: StringResource
  get() = CommonMainString0.search

/**
 * The English entry at 17086 lies more than 800 bytes past search_history's 16251. Offsets within
 * one file can jump, and neighbouring declarations do not predict them.
 */
private fun init_search(): StringResource = StringResource(
  id = "string:search",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17086, 22),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14907, 22),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16001, 22),
  ),
  key = "search",
)

internal val Res.string.search_history: StringResource
  get() = CommonMainString0.search_history

/**
 * Offsets resume the declaration order here. In English, search_history ends at 16292 and
 * search_net_error begins at 16294.
 */
private fun init_search_history(): StringResource = StringResource(
  id = "string:search_history",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16251, 42),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14172, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15266, 38),
  ),
  key = "search_history",
)

internal val Res.string.search_net_error: StringResource
  get() = CommonMainString0.search_net_error

/**
 * The English text (96 bytes) is longer than the zh-TW and default texts (72 bytes each). All
 * three start at different offsets, 16294, 14211 and 15305, because each file is laid out on its
 * own.
 */
private fun init_search_net_error(): StringResource = StringResource(
  id = "string:search_net_error",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16294, 96),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14211, 72),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15305, 72),
  ),
  key = "search_net_error",
)

internal val Res.string.search_plus_title: StringResource
  get() = CommonMainString0.search_plus_title

/**
 * The zh-TW entry runs from 14284 through 14356, and search_title_answer's zh-TW entry follows at
 * 14358.
 */
private fun init_search_plus_title(): StringResource = StringResource(
  id = "string:search_plus_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16391, 77),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14284, 73),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15378, 73),
  ),
  key = "search_plus_title",
)

internal val Res.string.search_title_answer: StringResource
  get() = CommonMainString0.search_title_answer

/**
 * The zh-TW and default items have the same 59-byte size, but their offsets are 14358 and 15452.
 * Size alone never identifies an entry; the path and offset are needed as well.
 */
private fun init_search_title_answer(): StringResource = StringResource(
  id = "string:search_title_answer",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16469, 55),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14358, 59),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15452, 59),
  ),
  key = "search_title_answer",
)
