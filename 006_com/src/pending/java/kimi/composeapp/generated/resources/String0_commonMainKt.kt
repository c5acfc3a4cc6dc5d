/*
 * Resolves each string key to a StringResource that locates its text as a byte range inside a
 * per-locale strings file. For each key, a public getter on Res.string returns the member of
 * CommonMainString0 with the same name. An internal init_ function for the same key builds a new
 * StringResource from an id, the key and a set of ResourceItem entries. Each entry pairs a
 * qualifier set with a file path, a byte offset and a byte length. The resource library picks the
 * entry whose language and region qualifiers best match the current environment, and the entry
 * with an empty qualifier set matches when no other does.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Generated string resource accessors: the extension properties that return each string from
// the Res.string collection, and the internal functions that build the StringResource value for
// each string key, with its language and region variants and their resource file paths.
val Res.string.about: StringResource
  get() = CommonMainString0.about

/**
 * The id is the key prefixed with "string:". The three entries cover English, Chinese with region
 * TW, and the unqualified default. For English the text is the 21 bytes starting at offset 195,
 * which is bytes 195 through 215 of the values-en file.
 */
internal fun init_about(): StringResource = StringResource(
  "string:about", "about",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 195, 21),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 131, 21),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 131, 21),
  )
)

/**
 * The getter reads CommonMainString0.account on every access and does not call init_account
 * itself, so each read returns whatever that member holds.
 */
val Res.string.account: StringResource
  get() = CommonMainString0.account

/**
 * The zh-TW and default entries both start at 202 and run 23 bytes. This is only a positional
 * match, because each offset counts within its own file. The English entry sits elsewhere, at 274
 * with 27 bytes.
 */
internal fun init_account(): StringResource = StringResource(
  "string:account", "account",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 274, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 202, 23),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 202, 23),
  )
)

val Res.string.account_secure_title: StringResource
  get() = CommonMainString0.account_secure_title

/**
 * Offsets do not follow the order of keys in this listing. In the English file this entry begins
 * at 217, before account at 274, even though it is listed after account.
 */
internal fun init_account_secure_title(): StringResource = StringResource(
  "string:account_secure_title", "account_secure_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 217, 56),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 153, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 153, 48),
  )
)

val Res.string.ai_declaration: StringResource
  get() = CommonMainString0.ai_declaration

/**
 * The default entry starts at 322, four bytes before the zh-TW entry at 326, yet all three are 90
 * bytes long. Offsets and lengths are therefore set per file and cannot be copied from one entry
 * to another.
 */
internal fun init_ai_declaration(): StringResource = StringResource(
  "string:ai_declaration", "ai_declaration",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 394, 90),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 326, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 322, 90),
  )
)

val Res.string.ai_declaration_kimiplus: StringResource
  get() = CommonMainString0.ai_declaration_kimiplus

/**
 * Each entry has its own length: 91 bytes for English, 99 for zh-TW and 95 for the default. A
 * changed translation therefore needs only its own entry's numbers updated.
 */
internal fun init_ai_declaration_kimiplus(): StringResource = StringResource(
  "string:ai_declaration_kimiplus", "ai_declaration_kimiplus",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 302, 91),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 226, 99),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 226, 95),
  )
)

val Res.string.ai_ppt_generate_tips: StringResource
  get() = CommonMainString0.ai_ppt_generate_tips

/**
 * At 156 bytes, the English entry is the longest in this listing and spans offsets 485 through
 * 640. The other two entries are both 136 bytes.
 */
internal fun init_ai_ppt_generate_tips(): StringResource = StringResource(
  "string:ai_ppt_generate_tips", "ai_ppt_generate_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 485, 156),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 417, 136),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 413, 136),
  )
)

val Res.string.already_at_new_chat: StringResource
  get() = CommonMainString0.already_at_new_chat

/**
 * Only the unqualified entry exists, so English and zh-TW environments alike resolve to bytes 550
 * through 604 of the default file.
 */
internal fun init_already_at_new_chat(): StringResource = StringResource(
  "string:already_at_new_chat", "already_at_new_chat",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 550, 55),
  )
)

val Res.string.already_create_new_chat: StringResource
  get() = CommonMainString0.already_create_new_chat

/**
 * The zh-TW entry starts at 554 and the default entry at 606, a gap of 52 bytes, although both are
 * 55 bytes long. The two files are laid out differently, so each path needs its own offset.
 */
internal fun init_already_create_new_chat(): StringResource = StringResource(
  "string:already_create_new_chat", "already_create_new_chat",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 642, 71),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 554, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 606, 55),
  )
)

val Res.string.apk_download_begin: StringResource
  get() = CommonMainString0.apk_download_begin

/**
 * The English entry is 114 bytes at offset 786. The other two are 78 bytes each, at 674 for zh-TW
 * and 726 for the default file.
 */
internal fun init_apk_download_begin(): StringResource = StringResource(
  "string:apk_download_begin", "apk_download_begin",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 786, 114),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 674, 78),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 726, 78),
  )
)

val Res.string.apk_download_begin_without_notification: StringResource
  get() = CommonMainString0.apk_download_begin_without_notification

/**
 * This key is listed after apk_download_begin but stored before it in every file: 714 versus 786
 * in English, 610 versus 674 in zh-TW, and 662 versus 726 in the default file.
 */
internal fun init_apk_download_begin_without_notification(): StringResource = StringResource(
  "string:apk_download_begin_without_notification", "apk_download_begin_without_notification",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 714, 71),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 610, 63),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 662, 63),
  )
)

val Res.string.apk_download_failed: StringResource
  get() = CommonMainString0.apk_download_failed

/**
 * The English entry covers bytes 989 through 1067, which is 79 bytes. In the zh-TW and default
 * files it is 55 bytes, starting at 833 and 885 respectively.
 */
internal fun init_apk_download_failed(): StringResource = StringResource(
  "string:apk_download_failed", "apk_download_failed",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 989, 79),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 833, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 885, 55),
  )
)

val Res.string.apk_download_failed_url: StringResource
  get() = CommonMainString0.apk_download_failed_url

/**
 * This key precedes apk_download_failed in each file, for example at 901 versus 989 in English,
 * though it comes second in this listing.
 */
internal fun init_apk_download_failed_url(): StringResource = StringResource(
  "string:apk_download_failed_url", "apk_download_failed_url",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 901, 87),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 753, 79),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 805, 79),
  )
)

val Res.string.apk_downloading: StringResource
  get() = CommonMainString0.apk_downloading

/**
 * The English entry covers bytes 1156 through 1194. The zh-TW and default entries are 35 bytes
 * each, at 980 and 1032.
 */
internal fun init_apk_downloading(): StringResource = StringResource(
  "string:apk_downloading", "apk_downloading",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1156, 39),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 980, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1032, 35),
  )
)

val Res.string.apk_downloading_background: StringResource
  get() = CommonMainString0.apk_downloading_background

/**
 * Here the zh-TW and default entries are longer than the English one, 90 bytes against 86. This
 * shows that English length gives no bound on the others.
 */
internal fun init_apk_downloading_background(): StringResource = StringResource(
  "string:apk_downloading_background", "apk_downloading_background",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1069, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 889, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 941, 90),
  )
)

val Res.string.app_has_not_been_installed: StringResource
  get() = CommonMainString0.app_has_not_been_installed

/**
 * The English entry is 74 bytes at 1196. The zh-TW and default entries are 62 bytes each, at 1016
 * and 1068, 52 bytes apart like the earlier keys.
 */
internal fun init_app_has_not_been_installed(): StringResource = StringResource(
  "string:app_has_not_been_installed", "app_has_not_been_installed",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1196, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1016, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1068, 62),
  )
)

val Res.string.app_name: StringResource
  get() = CommonMainString0.app_name

/**
 * The English entry is 36 bytes at offset 1271, so it covers bytes 1271 through 1306. The zh-TW
 * and default entries are 40 bytes each, at 1079 and 1131.
 */
internal fun init_app_name(): StringResource = StringResource(
  "string:app_name", "app_name",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1271, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1079, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1131, 40),
  )
)

val Res.string.ask: StringResource
  get() = CommonMainString0.ask

/**
 * Like already_at_new_chat, this key has only the unqualified entry, bytes 1172 through 1194 of
 * the default file. Every environment therefore gets the same text.
 */
internal fun init_ask(): StringResource = StringResource(
  "string:ask", "ask",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1172, 23),
  )
)

/**
 * The getter follows the same pattern as the accessors above and returns CommonMainString0's
 * member with the same name on each access.
 */
val Res.string.at_kimiplus_tip: StringResource
  get() = CommonMainString0.at_kimiplus_tip
