/*
 * Declares Compose Multiplatform string resources as extension properties on Res.string, each
 * paired with a private builder that describes where that string's text sits in the packed
 * strings.commonMain.cvr files. Each getter delegates to a property of the same name on
 * CommonMainString0, and each init_ function builds a StringResource from an id, a key and one
 * ResourceItem per locale variant. Each ResourceItem names qualifiers, a file path, a byte offset
 * and a byte length. The library picks the item whose qualifiers best fit the current locale, and
 * the item with an empty qualifier set serves as the fallback.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Returns the instance held by CommonMainString0 instead of calling init_more_actions_camera, so
 * each access yields the same StringResource rather than building a new one.
 */
public val Res.string.more_actions_camera: StringResource
  get() = CommonMainString0.more_actions_camera

/**
 * The id is "string:" plus the key, and the key matches the property name. Each of the three items
 * reads 35 bytes: English at offset 10146, zh-TW at 8995 and the default at 9741. The next entry
 * starts at 10146 + 35 + 1 = 10182, so one byte separates consecutive entries.
 */
private fun init_more_actions_camera(): StringResource = StringResource(
  id = "string:more_actions_camera", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10146, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8995, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9741, 35),
  ), key = "more_actions_camera"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.more_actions_images: StringResource
  get() = CommonMainString0.more_actions_images

/**
 * The offsets continue the layout. In the zh-TW file, 8995 + 35 + 1 = 9031 and in the default
 * file, 9741 + 35 + 1 = 9777. These numbers only hold while the .cvr files keep their exact
 * contents, so they must be regenerated together with them.
 */
private fun init_more_actions_images(): StringResource = StringResource(
  id = "string:more_actions_images", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10182, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9031, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9777, 35),
  ), key = "more_actions_images"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.more_actions_local_files: StringResource
  get() = CommonMainString0.more_actions_local_files

/**
 * All three variants are 48 bytes long. Each offset is the previous entry's offset plus 36, for
 * example 10182 + 36 = 10218.
 */
private fun init_more_actions_local_files(): StringResource = StringResource(
  id = "string:more_actions_local_files", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10218, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9067, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9813, 48),
  ), key = "more_actions_local_files"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.more_actions_wechat_files: StringResource
  get() = CommonMainString0.more_actions_wechat_files

/**
 * The length is 49 bytes in every locale. The English offset is 10218 + 48 + 1 = 10267.
 */
private fun init_more_actions_wechat_files(): StringResource = StringResource(
  id = "string:more_actions_wechat_files", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10267, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9116, 49),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9862, 49),
  ), key = "more_actions_wechat_files"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.multi_select: StringResource
  get() = CommonMainString0.multi_select

/**
 * The lengths differ by locale: 44 bytes for English but 28 for zh-TW and the default. Each offset
 * therefore advances by its own file's entry length, so offsets from one file cannot be reused in
 * another.
 */
private fun init_multi_select(): StringResource = StringResource(
  id = "string:multi_select", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10317, 44),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9166, 28),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9912, 28),
  ), key = "multi_select"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.my_info: StringResource
  get() = CommonMainString0.my_info

/**
 * The English offset is 10317 + 44 + 1 = 10362. The default offset is 9912 + 28 + 1 = 9941, which
 * shows the per-file arithmetic.
 */
private fun init_my_info(): StringResource = StringResource(
  id = "string:my_info", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10362, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9195, 31),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9941, 31),
  ), key = "my_info"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.n_articles_to_read: StringResource
  get() = CommonMainString0.n_articles_to_read

/**
 * The English entry is 74 bytes and the other two are 66. Because a locale with no matching item
 * falls back to the empty-qualifier item, the default file must contain every key listed here.
 */
private fun init_n_articles_to_read(): StringResource = StringResource(
  id = "string:n_articles_to_read", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10398, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9227, 66),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9973, 66),
  ), key = "n_articles_to_read"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.network_error_1: StringResource
  get() = CommonMainString0.network_error_1

/**
 * The offsets follow from the previous key: 10398 + 74 + 1 = 10473 for English and 9973 + 66 + 1 =
 * 10040 for the default.
 */
private fun init_network_error_1(): StringResource = StringResource(
  id = "string:network_error_1", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10473, 91),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9294, 71),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10040, 71),
  ), key = "network_error_1"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.network_error_2: StringResource
  get() = CommonMainString0.network_error_2

/**
 * The English entry is 107 bytes and the others are 83. The next English offset is 10565 + 107 + 1
 * = 10673.
 */
private fun init_network_error_2(): StringResource = StringResource(
  id = "string:network_error_2", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10565, 107),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9366, 83),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10112, 83),
  ), key = "network_error_2"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.network_error_cannot_download: StringResource
  get() = CommonMainString0.network_error_cannot_download

/**
 * The constructor call is wrapped onto its own line only because of the name's length. The layout
 * rules are the same as for every other builder.
 */
private fun init_network_error_cannot_download(): StringResource =
    StringResource(
  id = "string:network_error_cannot_download", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10673, 77),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9450, 73),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10196, 73),
  ), key = "network_error_cannot_download"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.new_chat: StringResource
  get() = CommonMainString0.new_chat

/**
 * The length is 36 bytes in all three files. The zh-TW offset is 9450 + 73 + 1 = 9524.
 */
private fun init_new_chat(): StringResource = StringResource(
  id = "string:new_chat", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10751, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9524, 36),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10270, 36),
  ), key = "new_chat"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.new_session_because_of_token_oversize: StringResource
  get() = CommonMainString0.new_session_because_of_token_oversize

/**
 * This is the longest English entry so far at 137 bytes, against 113 in the other two files. The
 * key in the id and the key argument must stay identical.
 */
private fun init_new_session_because_of_token_oversize(): StringResource =
    StringResource(
  id = "string:new_session_because_of_token_oversize", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10788, 137),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9561, 113),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10307, 113),
  ), key = "new_session_because_of_token_oversize"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.no_chat_history: StringResource
  get() = CommonMainString0.no_chat_history

/**
 * The English entry is 43 bytes, while zh-TW and the default are 47. The default offset is 10307 +
 * 113 + 1 = 10421.
 */
private fun init_no_chat_history(): StringResource = StringResource(
  id = "string:no_chat_history", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10926, 43),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9675, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10421, 47),
  ), key = "no_chat_history"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.no_data: StringResource
  get() = CommonMainString0.no_data

/**
 * Only the default item differs here at 31 bytes, while English and zh-TW are 27. The default
 * offset is 10421 + 47 + 1 = 10469.
 */
private fun init_no_data(): StringResource = StringResource(
  id = "string:no_data", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10970, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9723, 27),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10469, 31),
  ), key = "no_data"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.no_history_chat: StringResource
  get() = CommonMainString0.no_history_chat

/**
 * The next default offset is 10469 + 31 + 1 = 10501, which confirms that the default file advances
 * independently of the English file.
 */
private fun init_no_history_chat(): StringResource = StringResource(
  id = "string:no_history_chat", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10998, 63),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9751, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10501, 55),
  ), key = "no_history_chat"
)

/**
 * The same delegation to CommonMainString0 as the other accessors.
 */
public val Res.string.no_long_kimi_tips: StringResource
  get() = CommonMainString0.no_long_kimi_tips

/**
 * All three lengths differ: 245, 181 and 177 bytes. The item chosen for the current locale decides
 * how many bytes are read.
 */
private fun init_no_long_kimi_tips(): StringResource = StringResource(
  id = "string:no_long_kimi_tips", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11062, 245),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9807, 181),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10557, 177),
  ), key = "no_long_kimi_tips"
)

/**
 * Like the other accessors, this returns the cached instance from CommonMainString0 for the key
 * no_recent_record.
 */
public val Res.string.no_recent_record: StringResource
  get() = CommonMainString0.no_recent_record
