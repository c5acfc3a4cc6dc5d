/*
 * Provides one group of localized strings for the Compose Multiplatform resource system. Each
 * extension property on Res.string returns the matching member of CommonMainString0, so callers
 * write Res.string.send rather than building a resource. Each private init_ function builds one
 * StringResource, whose items pair a set of qualifiers with a .cvr file path and a byte range in
 * that file. The variants are English, Chinese with a Taiwan region, and an unqualified default.
 * At runtime the library chooses the item that best fits the current environment and reads size
 * bytes from that file, starting at offset.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource
import kotlin.collections.setOf

/**
 * A getter, not a stored field: every read returns CommonMainString0.search_title_done, so all
 * callers share whatever that object holds. Each property below works the same way.
 */
public val Res.string.search_title_done: StringResource
      get() = CommonMainString0.search_title_done

public val Res.string.search_title_get_res: StringResource
      get() = CommonMainString0.search_title_get_res

public val Res.string.search_title_no_res: StringResource
      get() = CommonMainString0.search_title_no_res

public val Res.string.search_title_none: StringResource
      get() = CommonMainString0.search_title_none

public val Res.string.search_title_start: StringResource
      get() = CommonMainString0.search_title_start

public val Res.string.search_title_start_res: StringResource
      get() = CommonMainString0.search_title_start_res

public val Res.string.search_title_start_res_v2: StringResource
      get() = CommonMainString0.search_title_start_res_v2

public val Res.string.select_all: StringResource
      get() = CommonMainString0.select_all

public val Res.string.select_text: StringResource
      get() = CommonMainString0.select_text

public val Res.string.select_the_country: StringResource
      get() = CommonMainString0.select_the_country

/**
 * Per the init functions below, send, setting_send_btn and setting_send_btn_desc carry only an
 * unqualified item, so every locale gets their default text.
 */
public val Res.string.send: StringResource
      get() = CommonMainString0.send

public val Res.string.send_again: StringResource
      get() = CommonMainString0.send_again

public val Res.string.send_message_error: StringResource
      get() = CommonMainString0.send_message_error

public val Res.string.service_agreement: StringResource
      get() = CommonMainString0.service_agreement

public val Res.string.set_ok: StringResource
      get() = CommonMainString0.set_ok

public val Res.string.setting_desktop_auto_launch: StringResource
      get() = CommonMainString0.setting_desktop_auto_launch

public val Res.string.setting_send_btn: StringResource
      get() = CommonMainString0.setting_send_btn

public val Res.string.setting_send_btn_desc: StringResource
      get() = CommonMainString0.setting_send_btn_desc

/**
 * The en item spans bytes 16525 to 16625 of the values-en file (offset 16525 plus size 101). The
 * next English entry, search_title_get_res, starts at 16627, so entries in that file sit one byte
 * apart. Changing a string's length shifts every later offset in the same file, so these numbers
 * have to change together with the .cvr files.
 */
@InternalResourceApi
private fun init_search_title_done(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_done", 
  key = "search_title_done",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16525,
      size = 101,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14418,
      size = 85,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15512,
      size = 85,
    ),
  ),
)

/**
 * The id repeats the key with a "string:" prefix, as in every function here. The default slice
 * ends at 15633 (15598 + 36), and search_title_no_res starts its default slice at 15635.
 */
@InternalResourceApi
private fun init_search_title_get_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_get_res", 
  key = "search_title_get_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16627,
      size = 36,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14504,
      size = 36,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15598,
      size = 36,
    ),
  ),
)

/**
 * The en slice is 107 bytes, while the zh-TW and default slices are 103 bytes each. Sizes are
 * measured per file, so each item needs its own offset and size. The English range runs from 16664
 * to 16770, and search_title_none follows at 16772.
 */
@InternalResourceApi
private fun init_search_title_no_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_no_res", 
  key = "search_title_no_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16664,
      size = 107,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14541,
      size = 103,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15635,
      size = 103,
    ),
  ),
)

/**
 * All three slices are 45 bytes, but the offsets differ (16772, 14645 and 15739), because each
 * .cvr file packs its own entries.
 */
@InternalResourceApi
private fun init_search_title_none(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_none", 
  key = "search_title_none",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16772,
      size = 45,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14645,
      size = 45,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15739,
      size = 45,
    ),
  ),
)

/**
 * Within the files this entry comes after search_title_start_res: in English, 16892 + 74 ends at
 * 16965, and this slice starts at 16967. Offsets therefore do not follow the order in which these
 * functions are declared.
 */
@InternalResourceApi
private fun init_search_title_start(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start", 
  key = "search_title_start",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16967,
      size = 118,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14812,
      size = 94,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15906,
      size = 94,
    ),
  ),
)

/**
 * The zh-TW item carries both a language and a region qualifier, so it fits only an environment
 * that matches both. English environments get the en item, and the unqualified item covers the
 * rest.
 */
@InternalResourceApi
private fun init_search_title_start_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start_res", 
  key = "search_title_start_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16892,
      size = 74,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14753,
      size = 58,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15847,
      size = 58,
    ),
  ),
)

/**
 * In every file this entry precedes search_title_start_res. In English, 16818 + 73 ends at 16890,
 * and search_title_start_res begins at 16892.
 */
@InternalResourceApi
private fun init_search_title_start_res_v2(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start_res_v2", 
  key = "search_title_start_res_v2",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16818,
      size = 73,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14691,
      size = 61,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15785,
      size = 61,
    ),
  ),
)

/**
 * The English offset 17109 lies 24 bytes past the end of search_title_start (16967 + 118 = 17085),
 * so other bytes of values-en sit between them. Functions declared next to each other here are not
 * necessarily neighbours in the file.
 */
@InternalResourceApi
private fun init_select_all(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_all", 
  key = "select_all",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17109,
      size = 34,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14930,
      size = 26,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16024,
      size = 26,
    ),
  ),
)

/**
 * Each offset follows select_all plus one byte. In English, 17109 + 34 ends at 17142, and this
 * slice starts at 17144. In zh-TW, 14930 + 26 ends at 14955, and this slice starts at 14957.
 */
@InternalResourceApi
private fun init_select_text(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_text", 
  key = "select_text",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17144,
      size = 35,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14957,
      size = 31,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16051,
      size = 31,
    ),
  ),
)

/**
 * All three slices are 54 bytes. Size alone therefore cannot distinguish the variants; the file
 * path and offset do.
 */
@InternalResourceApi
private fun init_select_the_country(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_the_country", 
  key = "select_the_country",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17180,
      size = 54,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14989,
      size = 54,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16083,
      size = 54,
    ),
  ),
)

/**
 * This entry has only an unqualified item, so English and Taiwanese environments also read this
 * default slice. It sits between send_message_error (16173 + 50 ends at 16222) and
 * service_agreement (16245) in the default file.
 */
@InternalResourceApi
private fun init_send(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send", 
  key = "send",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16224,
      size = 20,
    ),
  ),
)

/**
 * The English slice is 26 bytes and the other two are 34. In values-en it follows
 * select_the_country, whose slice (17180 + 54) ends at 17233.
 */
@InternalResourceApi
private fun init_send_again(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send_again", 
  key = "send_again",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17235,
      size = 26,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15044,
      size = 34,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16138,
      size = 34,
    ),
  ),
)

/**
 * In the default file this slice (16173 + 50) ends at 16222, and send starts at 16224. A change to
 * this default text would move send's offset as well.
 */
@InternalResourceApi
private fun init_send_message_error(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send_message_error", 
  key = "send_message_error",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17262,
      size = 58,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15079,
      size = 50,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16173,
      size = 50,
    ),
  ),
)

/**
 * The default offset 16245 follows send's slice, which ends at 16243. Changing send's default text
 * moves this offset, while adding an English or Taiwanese item for send would only affect those
 * other files.
 */
@InternalResourceApi
private fun init_service_agreement(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:service_agreement", 
  key = "service_agreement",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17321,
      size = 49,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15130,
      size = 41,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16245,
      size = 41,
    ),
  ),
)

/**
 * The English slice is 42 bytes against 30 for the other variants. Its English offset 17371
 * follows service_agreement, whose slice (17321 + 49) ends at 17369.
 */
@InternalResourceApi
private fun init_set_ok(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:set_ok", 
  key = "set_ok",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17371,
      size = 42,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15172,
      size = 30,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16287,
      size = 30,
    ),
  ),
)

/**
 * All slices are 59 bytes. The default offset 16318 follows set_ok, whose default slice (16287 +
 * 30) ends at 16316.
 */
@InternalResourceApi
private fun init_setting_desktop_auto_launch(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_desktop_auto_launch", 
  key = "setting_desktop_auto_launch",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17414,
      size = 59,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15203,
      size = 59,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16318,
      size = 59,
    ),
  ),
)

/**
 * This entry has only a default item. Its offset 16476 comes after setting_send_btn_desc (16378 +
 * 97 ends at 16474), even though that function is declared after this one.
 */
@InternalResourceApi
private fun init_setting_send_btn(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_send_btn", 
  key = "setting_send_btn",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16476,
      size = 56,
    ),
  ),
)

/**
 * As with send, there are no en or zh-TW items, so every locale resolves to this 97-byte default
 * slice at offset 16378.
 */
@InternalResourceApi
private fun init_setting_send_btn_desc(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_send_btn_desc", 
  key = "setting_send_btn_desc",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16378,
      size = 97,
    ),
  ),
)
