/*
 * Builds and exposes Compose Multiplatform string resources for a group of keys. Each resource is
 * a StringResource whose items point to a byte range inside a per-locale strings.commonMain.cvr
 * file. Accessor properties on Res.string forward to fields of CommonMainString0. Each field is a
 * Kotlin lazy delegate that calls its private init_ function the first time it is read, then
 * returns that same instance on later reads. Every init_ function here returns three items, for
 * English, Chinese with region TW and an unqualified default, and the resource library picks one
 * by the current locale when the string is loaded.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.StringResource

// Each string resource is built on first use from its per-locale resource items
// (offset and size inside the matching strings.commonMain.cvr file).
internal object CommonMainString0 {
  /**
   * The lazy delegate uses Kotlin's default synchronized mode. When several threads read this
   * field at once, the builder runs once and every reader gets one shared instance. Reading any
   * field also initializes the object, but the other fields stay unbuilt until they are read
   * themselves.
   */
  public val description_edit_expand: StringResource by 
      lazy { init_description_edit_expand() }

  /**
   * The value only describes where the text lives. The text itself is read from the .cvr file
   * later, when the resource is resolved, not when this field is built.
   */
  public val description_enter_kimi_plus: StringResource by 
      lazy { init_description_enter_kimi_plus() }

  public val description_enter_setting: StringResource by 
      lazy { init_description_enter_setting() }

  public val description_input_call: StringResource by 
      lazy { init_description_input_call() }

  public val description_input_mode_normal: StringResource by 
      lazy { init_description_input_mode_normal() }

  public val description_input_mode_voice: StringResource by 
      lazy { init_description_input_mode_voice() }

  public val description_load_fail: StringResource by 
      lazy { init_description_load_fail() }

  public val description_more_actions: StringResource by 
      lazy { init_description_more_actions() }

  public val description_navigation_btn: StringResource by 
      lazy { init_description_navigation_btn() }

  public val description_new_chat: StringResource by 
      lazy { init_description_new_chat() }

  public val description_send_message: StringResource by 
      lazy { init_description_send_message() }

  public val description_share: StringResource by 
      lazy { init_description_share() }

  /**
   * An exception thrown by a lazy initializer is not cached. In the default mode, the next read
   * calls the init_ function again rather than rethrowing a stored failure.
   */
  public val description_tts_close: StringResource by 
      lazy { init_description_tts_close() }

  public val description_tts_open: StringResource by 
      lazy { init_description_tts_open() }

  public val description_unchecked: StringResource by 
      lazy { init_description_unchecked() }

  public val description_upload_img_fail: StringResource by 
      lazy { init_description_upload_img_fail() }

  /**
   * Reached through the Res.string.disable_auto_play accessor at the end. The first read of that
   * accessor triggers this lazy initializer, and later reads get the cached resource.
   */
  public val disable_auto_play: StringResource by 
      lazy { init_disable_auto_play() }
}

/**
 * Builds the resource for key description_edit_expand. Its id is the key prefixed with "string:",
 * and each ResourceItem gives qualifiers, path, byte offset and byte size. For English, offset
 * 5805 and size 59 cover bytes 5805 through 5863 of values-en/strings.commonMain.cvr. The zh-TW
 * item covers 5153 through 5207, and the default item covers 5476 through 5530. The item with an
 * empty qualifier set is the fallback when neither English nor Chinese-TW matches.
 */
private fun init_description_edit_expand(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_edit_expand", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5805, 59),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5153, 55),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5476, 55),
    ), key = "description_edit_expand"
)
/**
 * Offsets are tied to the file layout: each entry starts one byte past the end of the previous
 * key's entry in the same file. For English, 5805 + 59 = 5864, and this item starts at 5865. For
 * zh-TW, 5153 + 55 = 5208, next 5209; for the default, 5476 + 55 = 5531, next 5532. If one size in
 * a .cvr file changes, every later offset in that file must move with it, or reads will cover the
 * wrong bytes.
 */
private fun init_description_enter_kimi_plus(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_enter_kimi_plus", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5865, 51),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5209, 51),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5532, 51),
    ), key = "description_enter_kimi_plus"
)
/**
 * The three sizes need not agree: English is 53 bytes here while zh-TW and default are 49. Each
 * file's offsets therefore advance by their own amounts: English next starts at 5917 + 53 + 1 =
 * 5971, and the others at 5261 + 49 + 1 = 5311 and 5584 + 49 + 1 = 5634.
 */
private fun init_description_enter_setting(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_enter_setting", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5917, 53),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5261, 49),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5584, 49),
    ), key = "description_enter_setting"
)
/**
 * All three items are 46 bytes, yet the offsets differ (5971, 5311, 5634). Each .cvr file holds
 * its own sequence of entries.
 */
private fun init_description_input_call(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_call", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5971, 46),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5311, 46),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5634, 46),
    ), key = "description_input_call"
)
/**
 * Item order inside setOf does not pick the locale. The library matches qualifiers against the
 * environment, so listing the default item last has no effect on which one is chosen. The English
 * offset follows the rule above: 5971 + 46 + 1 = 6018.
 */
private fun init_description_input_mode_normal(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_mode_normal", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6018, 65),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5358, 65),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5681, 65),
    ), key = "description_input_mode_normal"
)
/**
 * English 6084 + 64 = 6148, so the next key's English item begins at 6149. The zh-TW and default
 * entries advance the same way, to 5489 and 5812.
 */
private fun init_description_input_mode_voice(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_mode_voice", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6084, 64),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5424, 64),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5747, 64),
    ), key = "description_input_mode_voice"
)
/**
 * All three items are 45 bytes. English 6149 + 45 + 1 = 6195 gives the next key's English offset.
 */
private fun init_description_load_fail(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_load_fail", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6149, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5489, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5812, 45),
    ), key = "description_load_fail"
)
/**
 * Sizes match across all three files (56 bytes). English 6195 + 56 + 1 = 6252 gives the navigation
 * button's English offset.
 */
private fun init_description_more_actions(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_more_actions", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6195, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5535, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5858, 56),
    ), key = "description_more_actions"
)
/**
 * English is 58 bytes and the others 50, so the English span runs from 6252 through 6309. The next
 * English entry, description_new_chat, starts at 6311.
 */
private fun init_description_navigation_btn(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_navigation_btn", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6252, 58),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5592, 50),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5915, 50),
    ), key = "description_navigation_btn"
)
/**
 * English spans 6311 through 6370 (60 bytes). zh-TW spans 5643 through 5690 and the default spans
 * 5966 through 6013, each 48 bytes, so the next entries start at 5692 and 6015.
 */
private fun init_description_new_chat(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_new_chat", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6311, 60),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5643, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5966, 48),
    ), key = "description_new_chat"
)
/**
 * Each file uses 48 bytes. 6372 + 48 + 1 = 6421 is description_share's English offset.
 */
private fun init_description_send_message(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_send_message", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6372, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5692, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6015, 48),
    ), key = "description_send_message"
)
/**
 * The smallest entry in this group, at 33 bytes in all three files.
 */
private fun init_description_share(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_share", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6421, 33),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5741, 33),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6064, 33),
    ), key = "description_share"
)
/**
 * English is 61 bytes at 6455 and the other two are 53. The zh-TW offset 5775 equals 5741 + 33 +
 * 1, counted from description_share.
 */
private fun init_description_tts_close(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_tts_close", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6455, 61),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5775, 53),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6098, 53),
    ), key = "description_tts_close"
)
/**
 * English 6517 + 56 + 1 = 6574, zh-TW 5829 + 52 + 1 = 5882 and default 6152 + 52 + 1 = 6205 give
 * the next key's offsets.
 */
private fun init_description_tts_open(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_tts_open", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6517, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5829, 52),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6152, 52),
    ), key = "description_tts_open"
)
/**
 * English is 45 bytes; zh-TW and default are 41. 5882 + 41 + 1 = 5924 leads to the upload-failure
 * item.
 */
private fun init_description_unchecked(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_unchecked", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6574, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5882, 41),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6205, 41),
    ), key = "description_unchecked"
)
/**
 * The final builder declared here. Its English span ends at 6620 + 63 - 1 = 6682, zh-TW at 5924 +
 * 59 - 1 = 5982, and the default at 6247 + 59 - 1 = 6305.
 */
private fun init_description_upload_img_fail(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_upload_img_fail", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6620, 63),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5924, 59),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6247, 59),
    ), key = "description_upload_img_fail"
)
/**
 * Public accessors on Res.string expose the internal object's fields to callers. Each getter is a
 * plain forward with no caching of its own, so the one-time build happens in the lazy delegate the
 * getter reads.
 */
public val Res.string.description_enter_kimi_plus: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_enter_kimi_plus
public val Res.string.description_enter_setting: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_enter_setting
public val Res.string.description_input_call: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_call
public val Res.string.description_input_mode_normal: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_mode_normal
public val Res.string.description_input_mode_voice: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_mode_voice
public val Res.string.description_load_fail: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_load_fail
public val Res.string.description_more_actions: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_more_actions
public val Res.string.description_navigation_btn: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_navigation_btn
public val Res.string.description_new_chat: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_new_chat
public val Res.string.description_send_message: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_send_message
public val Res.string.description_share: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_share
public val Res.string.description_tts_close: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_tts_close
public val Res.string.description_tts_open: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_tts_open
public val Res.string.description_unchecked: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_unchecked
public val Res.string.description_upload_img_fail: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_upload_img_fail
/**
 * Same forwarding as the accessors above. The first call triggers
 * CommonMainString0.disable_auto_play's lazy initializer, and later calls return that cached
 * resource.
 */
public val Res.string.disable_auto_play: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.disable_auto_play
