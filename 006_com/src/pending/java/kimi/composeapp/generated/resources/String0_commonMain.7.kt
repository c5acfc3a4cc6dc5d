/*
 * Declares localized string resources for the Compose Multiplatform resources library. Each init_
 * function builds a StringResource from an id, a key and a set of three ResourceItems, and each
 * Res.string extension property returns the matching value kept by CommonMainString0. Each
 * ResourceItem names one strings.commonMain.cvr file under composeResources (English, Taiwan
 * Chinese, or the unqualified default) together with a byte offset and a length within that file.
 * At runtime the library picks the item whose qualifiers fit the current locale and reads only
 * that slice. If an offset or length drifts from the .cvr layout, the neighbouring entry's bytes
 * are read instead.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The two numbers in each item are the offset and length within that item's own file. The English
 * text spans 61 bytes from 6684, while the zh-TW and default texts are 53 bytes each, so lengths
 * are kept per file and cannot be copied between items.
 */
internal fun init_disable_auto_play(): StringResource = StringResource(
  "string:disable_auto_play", "disable_auto_play",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6684, 61),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          5984, 53),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6307, 53),
    )
)

/**
 * An extension on Res.string, read as Res.string.dislike. The getter returns the instance held by
 * CommonMainString0 and never calls init_dislike itself.
 */
internal val Res.string.dislike: StringResource
  get() = CommonMainString0.dislike

/**
 * Entries in a file follow one another with one byte between them. Here 6684 + 61 = 6745 for
 * disable_auto_play, so English dislike starts at 6746, and 6746 + 27 = 6773 puts downloading at
 * 6774.
 */
internal fun init_dislike(): StringResource = StringResource(
  "string:dislike", "dislike",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6746, 27),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6038, 23),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6361, 23),
    )
)

internal val Res.string.downloading: StringResource
  get() = CommonMainString0.downloading

/**
 * The first argument is the id with its string: prefix and the second is the bare key. This text
 * is 35 bytes in all three files, so only the offsets differ.
 */
internal fun init_downloading(): StringResource = StringResource(
  "string:downloading", "downloading",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6774, 35),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6062, 35),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6385, 35),
    )
)

internal val Res.string.edit: StringResource
  get() = CommonMainString0.edit

/**
 * Offsets follow the .cvr layout, not declaration order. English edit_title comes first (6810 + 26
 * = 6836), and edit starts at 6837.
 */
internal fun init_edit(): StringResource = StringResource(
  "string:edit", "edit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6837, 20),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6125, 20),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6448, 20),
    )
)

internal val Res.string.edit_title: StringResource
  get() = CommonMainString0.edit_title

/**
 * The same layout holds in the other files. zh-TW 6098 + 26 = 6124 leads to edit at 6125, and
 * default 6421 + 26 = 6447 leads to 6448.
 */
internal fun init_edit_title(): StringResource = StringResource(
  "string:edit_title", "edit_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6810, 26),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6098, 26),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6421, 26),
    )
)

internal val Res.string.enable_auto_play: StringResource
  get() = CommonMainString0.enable_auto_play

/**
 * The zh-TW item matches only when the locale has both language zh and region TW. An en locale
 * gets the 60-byte English slice at 6858, and a locale fitting neither falls back to the
 * empty-qualifier item at 6469.
 */
internal fun init_enable_auto_play(): StringResource = StringResource(
  "string:enable_auto_play", "enable_auto_play",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6858, 60),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6146, 52),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6469, 52),
    )
)

internal val Res.string.exit_emulator_toast: StringResource
  get() = CommonMainString0.exit_emulator_toast

/**
 * At 95 bytes this is the longest English text declared here. 6919 + 95 = 7014, so
 * explore_kimiplus_hint starts at 7015.
 */
internal fun init_exit_emulator_toast(): StringResource = StringResource(
  "string:exit_emulator_toast", "exit_emulator_toast",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6919, 95),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6199, 91),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6522, 91),
    )
)

internal val Res.string.explore_kimiplus_hint: StringResource
  get() = CommonMainString0.explore_kimiplus_hint

/**
 * The English slice (81 bytes) is shorter than the zh-TW and default ones (97 each). A change in
 * one file's text therefore shifts later offsets only in that file.
 */
internal fun init_explore_kimiplus_hint(): StringResource = StringResource(
  "string:explore_kimiplus_hint", "explore_kimiplus_hint",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7015, 81),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6291, 97),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6614, 97),
    )
)

internal val Res.string.fail: StringResource
  get() = CommonMainString0.fail

/**
 * English fail starts at 7097, which is 7015 + 81 + 1, directly after explore_kimiplus_hint. Its
 * 20 bytes match the other two files.
 */
internal fun init_fail(): StringResource = StringResource(
  "string:fail", "fail",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7097, 20),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6389, 20),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6712, 20),
    )
)

internal val Res.string.feedback_add_image: StringResource
  get() = CommonMainString0.feedback_add_image

/**
 * English is 54 bytes and the other two files hold 62. 7118 + 54 = 7172 places
 * feedback_exit_dialog_title at 7173.
 */
internal fun init_feedback_add_image(): StringResource = StringResource(
  "string:feedback_add_image", "feedback_add_image",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7118, 54),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6410, 62),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6733, 62),
    )
)

internal val Res.string.feedback_exit_dialog_title: StringResource
  get() = CommonMainString0.feedback_exit_dialog_title

/**
 * English is 86 bytes and the others are 58. In zh-TW, 6473 + 58 = 6531 ends just before
 * feedback_exit_left_button at 6532.
 */
internal fun init_feedback_exit_dialog_title(): StringResource = StringResource(
  "string:feedback_exit_dialog_title", "feedback_exit_dialog_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7173, 86),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6473, 58),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6796, 58),
    )
)

internal val Res.string.feedback_exit_left_button: StringResource
  get() = CommonMainString0.feedback_exit_left_button

/**
 * The left and right button texts are separate keys with separate slices. English left covers 7260
 * + 57 = 7317, so right begins at 7318.
 */
internal fun init_feedback_exit_left_button(): StringResource = StringResource(
  "string:feedback_exit_left_button", "feedback_exit_left_button",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7260, 57),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6532, 49),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6855, 49),
    )
)

internal val Res.string.feedback_exit_right_button: StringResource
  get() = CommonMainString0.feedback_exit_right_button

/**
 * English 7318 + 46 = 7364 leads to feedback_failure at 7365. In the default file, 6905 + 42 =
 * 6947 leads to 6948.
 */
internal fun init_feedback_exit_right_button(): StringResource = StringResource(
  "string:feedback_exit_right_button", "feedback_exit_right_button",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7318, 46),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6582, 42),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6905, 42),
    )
)

internal val Res.string.feedback_failure: StringResource
  get() = CommonMainString0.feedback_failure

/**
 * This text is 44 bytes in English and 40 in the other files. Default 6948 + 40 = 6988 comes just
 * before feedback_hint at 6989.
 */
internal fun init_feedback_failure(): StringResource = StringResource(
  "string:feedback_failure", "feedback_failure",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7365, 44),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6625, 40),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6948, 40),
    )
)

internal val Res.string.feedback_hint: StringResource
  get() = CommonMainString0.feedback_hint

/**
 * English 7410 + 93 = 7503 and zh-TW 6666 + 81 = 6747 each stop one byte short of
 * feedback_images_over_limit, at 7504 and 6748.
 */
internal fun init_feedback_hint(): StringResource = StringResource(
  "string:feedback_hint", "feedback_hint",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7410, 93),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6666, 81),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6989, 81),
    )
)

internal val Res.string.feedback_images_over_limit: StringResource
  get() = CommonMainString0.feedback_images_over_limit

/**
 * The slices end at English 7504 + 78 = 7582, zh-TW 6748 + 70 = 6818 and default 7071 + 70 = 7141,
 * each within its own file.
 */
internal fun init_feedback_images_over_limit(): StringResource = StringResource(
  "string:feedback_images_over_limit", "feedback_images_over_limit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7504, 78),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6748, 70),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7071, 70),
    )
)

/**
 * Like the other getters, it reads CommonMainString0.feedback_images_over_size on each access and
 * adds no logic of its own.
 */
internal val Res.string.feedback_images_over_size: StringResource
  get() = CommonMainString0.feedback_images_over_size
