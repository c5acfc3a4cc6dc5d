/*
 * Declares string resources as extension properties on Res.string, each paired with a private
 * builder that creates a StringResource from an id ("string:" plus the key), the bare key, and a
 * set of ResourceItem entries. Each entry pairs locale qualifiers with a compiled .cvr strings
 * file, plus a byte offset and size within that file. A lookup picks the entry that matches the
 * current locale and reads only that slice. The entry with an empty qualifier set is the default,
 * used when neither English nor Taiwan Chinese applies. The getters do not call the builders; they
 * return whatever CommonMainString0 holds under the same name.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Accessors for several string resources and their builders, which describe each string's
// language variants and file locations.
public val Res.string.chat_release_to_cancel: StringResource
  get() = CommonMainString0.chat_release_to_cancel

/**
 * Each ResourceItem's last two numbers are the offset and size in its own file. Here the English
 * text takes bytes 2179 to 2232 (2179 + 54 = 2233). The next key's English entry starts at 2234,
 * so one byte separates them. The same spacing holds in the other two files: 1919 + 50 + 1 = 1970
 * and 2067 + 50 + 1 = 2118.
 */
private fun init_chat_release_to_cancel(): StringResource = StringResource(
  "string:chat_release_to_cancel", "chat_release_to_cancel",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2179, 54),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1919, 50),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2067, 50),
  )
)

/**
 * Reading this property returns the CommonMainString0 member, so every read gets the same object
 * that holder keeps rather than a fresh build.
 */
public val Res.string.chat_release_to_send: StringResource
  get() = CommonMainString0.chat_release_to_send

/**
 * The slices continue back to back: 2234 + 48 ends at 2281, and chat_screen_dislike_cancel begins
 * at 2283 in the English file.
 */
private fun init_chat_release_to_send(): StringResource = StringResource(
  "string:chat_release_to_send", "chat_release_to_send",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2234, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1970, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2118, 48),
  )
)

public val Res.string.chat_screen_dislike_cancel: StringResource
  get() = CommonMainString0.chat_screen_dislike_cancel

/**
 * The same key sits at a different offset in each file (2283, 2019, 2167), because the strings
 * before it differ in length per language. Offsets must therefore be read per file, never copied
 * across files.
 */
private fun init_chat_screen_dislike_cancel(): StringResource = StringResource(
  "string:chat_screen_dislike_cancel", "chat_screen_dislike_cancel",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2283, 46),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2019, 46),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2167, 46),
  )
)

public val Res.string.chat_screen_feedback_hint: StringResource
  get() = CommonMainString0.chat_screen_feedback_hint

/**
 * Sizes also vary by language: 161 bytes in English against 149 in the other two. Changing any
 * text changes its size and shifts the offset of every later entry in that file, so each offset
 * must match the regenerated .cvr file.
 */
private fun init_chat_screen_feedback_hint(): StringResource = StringResource(
  "string:chat_screen_feedback_hint", "chat_screen_feedback_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2330, 161),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2066, 149),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2214, 149),
  )
)

public val Res.string.chat_screen_feedback_star: StringResource
  get() = CommonMainString0.chat_screen_feedback_star

/**
 * English runs from 2492 to 2592, and chat_screen_feedback_title starts at 2594, again leaving a
 * one-byte separator.
 */
private fun init_chat_screen_feedback_star(): StringResource = StringResource(
  "string:chat_screen_feedback_star", "chat_screen_feedback_star",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2492, 101),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2216, 97),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2364, 97),
  )
)

public val Res.string.chat_screen_feedback_title: StringResource
  get() = CommonMainString0.chat_screen_feedback_title

/**
 * Here the English slice (86) is shorter than the other two (98), the reverse of the previous
 * keys, so size gives no clue about which language is longer.
 */
private fun init_chat_screen_feedback_title(): StringResource = StringResource(
  "string:chat_screen_feedback_title", "chat_screen_feedback_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2594, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2314, 98),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2462, 98),
  )
)

public val Res.string.chat_screen_jump_feedback_tip: StringResource
  get() = CommonMainString0.chat_screen_jump_feedback_tip

private fun init_chat_screen_jump_feedback_tip(): StringResource = StringResource(
  "string:chat_screen_jump_feedback_tip", "chat_screen_jump_feedback_tip",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2681, 97),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2413, 77),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2561, 77),
  )
)

public val Res.string.chat_screen_jump_market_tip: StringResource
  get() = CommonMainString0.chat_screen_jump_market_tip

/**
 * The Taiwan Chinese and default slices are both 75 bytes, but they come from separate files with
 * separate offsets (2491 and 2639).
 */
private fun init_chat_screen_jump_market_tip(): StringResource = StringResource(
  "string:chat_screen_jump_market_tip", "chat_screen_jump_market_tip",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2779, 87),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2491, 75),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2639, 75),
  )
)

public val Res.string.chat_text_field_hint: StringResource
  get() = CommonMainString0.chat_text_field_hint

/**
 * The order in the files differs from the order in this source. In English,
 * chat_text_field_hint_with_file occupies 2867 to 2940 and this key follows at 2942. Offsets
 * therefore cannot be derived from the declaration above or below.
 */
private fun init_chat_text_field_hint(): StringResource = StringResource(
  "string:chat_text_field_hint", "chat_text_field_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2942, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2630, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2850, 64),
  )
)

public val Res.string.chat_text_field_hint_with_file: StringResource
  get() = CommonMainString0.chat_text_field_hint_with_file

/**
 * In the default file this slice ends at 2776 (2715 + 62). Two bytes later, at 2778, begins the
 * image variant below rather than chat_text_field_hint.
 */
private fun init_chat_text_field_hint_with_file(): StringResource = StringResource(
  "string:chat_text_field_hint_with_file", "chat_text_field_hint_with_file",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2867, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2567, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2715, 62),
  )
)

public val Res.string.chat_text_field_hint_with_image: StringResource
  get() = CommonMainString0.chat_text_field_hint_with_image

/**
 * Only a default entry exists, so English and Taiwan Chinese locales both resolve to the default
 * text. The English file has no slice here: the with_file entry ends at 2940 and
 * chat_text_field_hint starts at 2942. In the default file this slice spans 2778 to 2848, just
 * before chat_text_field_hint at 2850.
 */
private fun init_chat_text_field_hint_with_image(): StringResource = StringResource(
  "string:chat_text_field_hint_with_image", "chat_text_field_hint_with_image",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2778, 71),
  )
)

public val Res.string.chat_title_max_length_tips: StringResource
  get() = CommonMainString0.chat_title_max_length_tips

/**
 * The English offset follows from the previous English entry: 2942 + 48 + 1 = 2991.
 */
private fun init_chat_title_max_length_tips(): StringResource = StringResource(
  "string:chat_title_max_length_tips", "chat_title_max_length_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2991, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2695, 74),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2915, 74),
  )
)

public val Res.string.check_all: StringResource
  get() = CommonMainString0.check_all

/**
 * The chain carries on: 2991 + 86 + 1 gives the English offset 3078, and 2915 + 74 + 1 gives the
 * default offset 2990.
 */
private fun init_check_all(): StringResource = StringResource(
  "string:check_all", "check_all",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3078, 29),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2770, 33),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2990, 33),
  )
)

public val Res.string.check_audio_record_content: StringResource
  get() = CommonMainString0.check_audio_record_content

/**
 * English is 86 bytes against 62 in the other files, so the English offsets of every later key
 * move further ahead of the default file's.
 */
private fun init_check_audio_record_content(): StringResource = StringResource(
  "string:check_audio_record_content", "check_audio_record_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3108, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2804, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3024, 62),
  )
)

public val Res.string.check_audio_record_title: StringResource
  get() = CommonMainString0.check_audio_record_title

/**
 * All three slices are 40 bytes long, yet their offsets (3195, 2867, 3087) still differ because of
 * the unequal entries before them.
 */
private fun init_check_audio_record_title(): StringResource = StringResource(
  "string:check_audio_record_title", "check_audio_record_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3195, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2867, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3087, 40),
  )
)

public val Res.string.check_camera_content: StringResource
  get() = CommonMainString0.check_camera_content

/**
 * The last English slice here ends at byte 3307 (3236 + 72). The Taiwan Chinese and default slices
 * end at 2963 and 3183.
 */
private fun init_check_camera_content(): StringResource = StringResource(
  "string:check_camera_content", "check_camera_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3236, 72),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2908, 56),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3128, 56),
  )
)
