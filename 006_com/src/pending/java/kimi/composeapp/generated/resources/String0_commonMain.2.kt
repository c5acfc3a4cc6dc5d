/*
 * Records where each translated string sits inside the compiled resource files, so the Compose
 * resource loader can read one string without parsing a whole table. Each init_ function returns a
 * StringResource whose id is its key with a "string:" prefix. Its items pair a qualifier set
 * (English, zh with region TW, or empty for the default) with a .cvr path, a byte offset and a
 * byte length. At lookup the library picks the item that best matches the current environment and
 * falls back to the empty-qualifier item. The Res.string properties are the handles callers use;
 * they read same-named members of CommonMainString0.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// This file holds one slice of the string resource accessors. It covers the
// entries from at_kimiplus_tip through chat_press_to_speak: each extension
// property returns its StringResource from CommonMainString0, and each
// internal initializer builds the StringResource with its per-locale items.
@InternalResourceApi
internal fun init_at_kimiplus_tip(): StringResource = StringResource(
  id = "string:at_kimiplus_tip",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1308, 99),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1120, 91),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1196, 91),
  ),
  key = "at_kimiplus_tip"
)

/**
 * Returns what CommonMainString0 holds under at_kimiplus_tip; the getter never calls
 * init_at_kimiplus_tip itself.
 */
internal val Res.string.at_kimiplus_tip: StringResource
  get() = CommonMainString0.at_kimiplus_tip

/**
 * The English item starts at 1408, one byte past at_kimiplus_tip's English range (1308 + 99 =
 * 1407), so records are packed with one byte between them. The zh-TW file shows the same step:
 * 1120 + 91 = 1211, then 1212.
 */
@InternalResourceApi
internal fun init_be_with(): StringResource = StringResource(
  id = "string:be_with",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1408, 35),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1212, 27),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1288, 27),
  ),
  key = "be_with"
)

internal val Res.string.be_with: StringResource
  get() = CommonMainString0.be_with

/**
 * be_with's English range 1408 + 35 = 1443 ends one byte before this record's 1444. Lengths differ
 * per locale (52 English, 48 in the other two), so each file keeps its own offset sequence and one
 * file's offsets cannot be reused for another.
 */
@InternalResourceApi
internal fun init_bind_phone_title(): StringResource = StringResource(
  id = "string:bind_phone_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1444, 52),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1240, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1316, 48),
  ),
  key = "bind_phone_title"
)

internal val Res.string.bind_phone_title: StringResource
  get() = CommonMainString0.bind_phone_title

/**
 * With lengths 34, 30 and 30, English reads bytes 1497 to 1530 while the default file reads 1365
 * to 1394. The resolved locale therefore decides both which file is opened and where reading
 * starts.
 */
@InternalResourceApi
internal fun init_calculator(): StringResource = StringResource(
  id = "string:calculator",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1497, 34),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1289, 30),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1365, 30),
  ),
  key = "calculator"
)

internal val Res.string.calculator: StringResource
  get() = CommonMainString0.calculator

/**
 * All three items are 22 bytes long, yet their offsets still differ (1532, 1320, 1396) because
 * earlier records in each file have different lengths.
 */
@InternalResourceApi
internal fun init_cancel(): StringResource = StringResource(
  id = "string:cancel",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1532, 22),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1320, 22),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1396, 22),
  ),
  key = "cancel"
)

internal val Res.string.cancel: StringResource
  get() = CommonMainString0.cancel

/**
 * The empty qualifier set marks the fallback item. The library serves it when neither the English
 * nor the zh-TW item matches the current locale. Every function in this slice keeps such a default
 * item.
 */
@InternalResourceApi
internal fun init_change_another_one(): StringResource = StringResource(
  id = "string:change_another_one",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1555, 50),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1343, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1419, 38),
  ),
  key = "change_another_one"
)

internal val Res.string.change_another_one: StringResource
  get() = CommonMainString0.change_another_one

/**
 * The zh-TW item carries LanguageQualifier and RegionQualifier together in one set, so the library
 * weighs language and region together when it considers that item.
 */
@InternalResourceApi
internal fun init_chat_error_screen_retry(): StringResource = StringResource(
  id = "string:chat_error_screen_retry",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1606, 39),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1382, 39),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1458, 39),
  ),
  key = "chat_error_screen_retry"
)

internal val Res.string.chat_error_screen_retry: StringResource
  get() = CommonMainString0.chat_error_screen_retry

/**
 * English runs from 1646 to 1760, the longest English record in this slice at 115 bytes. The next
 * English record, chat_history_group_ealier, starts at 1762.
 */
@InternalResourceApi
internal fun init_chat_error_screen_title(): StringResource = StringResource(
  id = "string:chat_error_screen_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1646, 115),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1422, 95),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1498, 95),
  ),
  key = "chat_error_screen_title"
)

internal val Res.string.chat_error_screen_title: StringResource
  get() = CommonMainString0.chat_error_screen_title

/**
 * These offsets do not follow this record's place among the functions here. English 2094 comes
 * after chat_history_header_hint (2001 + 92 = 2093), and the default 1910 comes after 1813 + 96 =
 * 1909. The .cvr order therefore differs from the order of this code, and offsets cannot be
 * guessed from neighbouring functions.
 */
@InternalResourceApi
internal fun init_chat_history(): StringResource = StringResource(
  id = "string:chat_history",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2094, 36),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1834, 36),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1910, 36),
  ),
  key = "chat_history"
)

internal val Res.string.chat_history: StringResource
  get() = CommonMainString0.chat_history

/**
 * zh-TW starts at 1518, which is 1422 + 95 + 1, one byte after chat_error_screen_title's zh-TW
 * record.
 */
@InternalResourceApi
internal fun init_chat_history_group_ealier(): StringResource = StringResource(
  id = "string:chat_history_group_ealier",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1762, 45),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1518, 41),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1594, 41),
  ),
  key = "chat_history_group_ealier"
)

internal val Res.string.chat_history_group_ealier: StringResource
  get() = CommonMainString0.chat_history_group_ealier

@InternalResourceApi
internal fun init_chat_history_group_this_month(): StringResource = StringResource(
  id = "string:chat_history_group_this_month",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1808, 53),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1560, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1636, 45),
  ),
  key = "chat_history_group_this_month"
)

internal val Res.string.chat_history_group_this_month: StringResource
  get() = CommonMainString0.chat_history_group_this_month

/**
 * English 1862 equals this_month's 1808 + 53 + 1. In every file the five chat_history_group_
 * records sit back to back, in the order of the functions here.
 */
@InternalResourceApi
internal fun init_chat_history_group_this_week(): StringResource = StringResource(
  id = "string:chat_history_group_this_week",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1862, 48),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1606, 44),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1682, 44),
  ),
  key = "chat_history_group_this_week"
)

internal val Res.string.chat_history_group_this_week: StringResource
  get() = CommonMainString0.chat_history_group_this_week

@InternalResourceApi
internal fun init_chat_history_group_this_year(): StringResource = StringResource(
  id = "string:chat_history_group_this_year",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1911, 48),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1651, 44),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1727, 44),
  ),
  key = "chat_history_group_this_year"
)

internal val Res.string.chat_history_group_this_year: StringResource
  get() = CommonMainString0.chat_history_group_this_year

/**
 * today's English record ends at 1960 + 40 - 1 = 1999. The gap byte is 2000, and
 * chat_history_header_hint starts at 2001, so the group block is followed directly by the header
 * hint.
 */
@InternalResourceApi
internal fun init_chat_history_group_today(): StringResource = StringResource(
  id = "string:chat_history_group_today",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1960, 40),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1696, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1772, 40),
  ),
  key = "chat_history_group_today"
)

internal val Res.string.chat_history_group_today: StringResource
  get() = CommonMainString0.chat_history_group_today

/**
 * Here English (92 bytes) is shorter than the other two (96), unlike most entries. In the default
 * file this record ends at 1908, and chat_history follows at 1910.
 */
@InternalResourceApi
internal fun init_chat_history_header_hint(): StringResource = StringResource(
  id = "string:chat_history_header_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2001, 92),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1737, 96),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1813, 96),
  ),
  key = "chat_history_header_hint"
)

internal val Res.string.chat_history_header_hint: StringResource
  get() = CommonMainString0.chat_history_header_hint

/**
 * Only the default item exists, so every locale, English and zh-TW included, reads bytes 1947 to
 * 2017 of values/strings.commonMain.cvr. The English and zh-TW offsets leave no room for this key
 * between chat_history and chat_press_to_speak.
 */
@InternalResourceApi
internal fun init_chat_over_limit(): StringResource = StringResource(
  id = "string:chat_over_limit",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1947, 71),
  ),
  key = "chat_over_limit"
)

/**
 * Resolves to the same default text whatever the locale, because the StringResource built for this
 * key has a single item.
 */
internal val Res.string.chat_over_limit: StringResource
  get() = CommonMainString0.chat_over_limit

/**
 * The default offset 2019 equals 1947 + 71 + 1, placing this record after chat_over_limit. English
 * 2131 and zh-TW 1871 each sit one byte past chat_history's 36-byte record, which starts at 2094
 * and 1834.
 */
@InternalResourceApi
internal fun init_chat_press_to_speak(): StringResource = StringResource(
  id = "string:chat_press_to_speak",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2131, 47),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1871, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2019, 47),
  ),
  key = "chat_press_to_speak"
)

/**
 * Like every accessor here, it only reads the stored CommonMainString0 member and builds nothing.
 */
internal val Res.string.chat_press_to_speak: StringResource
  get() = CommonMainString0.chat_press_to_speak
