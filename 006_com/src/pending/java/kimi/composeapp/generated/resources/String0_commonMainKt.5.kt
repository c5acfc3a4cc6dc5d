/*
 * Maps each string key of this module to a StringResource that records, for each set of locale
 * qualifiers, which .cvr file holds the text and at what byte offset and length. Each public
 * extension property on Res.string reads a lazily built property of CommonMainString0. That
 * property calls a private init function once, on first access, and caches the result. The init
 * functions only describe where the text lives; reading the bytes and picking the item that best
 * matches the current locale is done later by the Compose resources library. Items with an empty
 * qualifier set act as the fallback for locales that match no other item.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Kotlin accessors for the string resources of the kimi composeapp module. */
@OptIn(ExperimentalResourceApi::class)
internal object CommonMainString0 {
  /**
   * Delegating to lazy means init_login_failure runs only on the first read. The default lazy mode
   * is synchronized, so several threads reading at once still build a single instance, and later
   * reads return the cached object.
   */
  public val login_failure: StringResource by 
      lazy { init_login_failure() }

  /**
   * login_right_now resolves to its unqualified item alone, so every locale, en and zh-TW
   * included, gets the same text.
   */
  public val login_right_now: StringResource by 
      lazy { init_login_right_now() }

  public val login_sms_input_title: StringResource by 
      lazy { init_login_sms_input_title() }

  public val login_success: StringResource by 
      lazy { init_login_success() }

  public val logout_btn: StringResource by 
      lazy { init_logout_btn() }

  public val logout_dialog_content: StringResource by 
      lazy { init_logout_dialog_content() }

  /**
   * Like max_image_count_tip and more_actions_call, this key has only an unqualified item, so its
   * text never changes with the locale.
   */
  public val max_file_counts_tip: StringResource by 
      lazy { init_max_file_counts_tip() }

  public val max_image_count_tip: StringResource by 
      lazy { init_max_image_count_tip() }

  public val menu_detail: StringResource by 
      lazy { init_menu_detail() }

  public val menu_history: StringResource by 
      lazy { init_menu_history() }

  public val menu_share: StringResource by 
      lazy { init_menu_share() }

  public val message_does_not_exist: StringResource by 
      lazy { init_message_does_not_exist() }

  public val message_submit: StringResource by 
      lazy { init_message_submit() }

  public val model_info: StringResource by 
      lazy { init_model_info() }

  public val model_reply_cancelled_by_user: StringResource by 
      lazy { init_model_reply_cancelled_by_user() }

  /**
   * modify has an en item and an unqualified item but no zh-TW item, so a zh-TW environment gets
   * the unqualified text.
   */
  public val modify: StringResource by 
      lazy { init_modify() }

  public val modify_failure: StringResource by 
      lazy { init_modify_failure() }

  public val modify_success: StringResource by 
      lazy { init_modify_success() }

  public val more_actions_call: StringResource by 
      lazy { init_more_actions_call() }

}

/**
 * The getter adds no caching of its own and forwards to the object's lazy property, so every read
 * through Res.string returns the same instance.
 */
public val Res.string.login_failure: StringResource
  get() = CommonMainString0.login_failure

/**
 * Builds login_failure from three ResourceItems: one for language en, one that needs both language
 * zh and region TW, and one with no qualifiers. The third and fourth arguments of each item are a
 * byte offset and a length inside the named .cvr file. For example, the en text is the 37 bytes
 * starting at offset 9267 in values-en. An offset or length that no longer matches its file makes
 * the library read the wrong bytes.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_failure(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_failure", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9267, 37),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8259, 37),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8760, 37)
    ), 
    key = "login_failure"
  )

public val Res.string.login_right_now: StringResource
  get() = CommonMainString0.login_right_now

/**
 * The id carries a "string:" prefix before the name, and key repeats the bare name. Renaming the
 * Kotlin property changes neither, so the lookup still uses the old name unless id and key are
 * updated too.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_right_now(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_right_now", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8798, 39)
    ), 
    key = "login_right_now"
  )

public val Res.string.login_sms_input_title: StringResource
  get() = CommonMainString0.login_sms_input_title

/**
 * Lengths are kept per item because each locale's text has its own size. Here en is 73 bytes,
 * while the zh-TW and unqualified items are 57 bytes each.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_sms_input_title(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_sms_input_title", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9305, 73),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8297, 57),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8838, 57)
    ), 
    key = "login_sms_input_title"
  )

public val Res.string.login_success: StringResource
  get() = CommonMainString0.login_success

/**
 * The three offsets point into three different files, so they are independent. The en item starts
 * at 9379 and the unqualified one at 8896, and neither constrains the other.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_success(): StringResource =
        org.jetbrains.compose.resources.StringResource(
      id = "string:login_success", 
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9379, 45),
          ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8355, 37),
        ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8896, 37)
      ), 
      key = "login_success"
    )

public val Res.string.logout_btn: StringResource
  get() = CommonMainString0.logout_btn

/**
 * logout_btn follows the same three-item pattern. Its zh-TW item and its unqualified item are both
 * 34 bytes, and the en item is 30.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_logout_btn(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:logout_btn", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9425, 30),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8393, 34),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8934, 34)
  ), 
  key = "logout_btn"
)

public val Res.string.logout_dialog_content: StringResource
  get() = CommonMainString0.logout_dialog_content

/**
 * This is the largest entry in this group: 137 bytes for en and 121 bytes for each of the other
 * two items. The library returns whatever those bytes decode to for the matched item.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_logout_dialog_content(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:logout_dialog_content", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9456, 137),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8428, 121),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8969, 121)
    ), 
    key = "logout_dialog_content"
  )

public val Res.string.max_file_counts_tip: StringResource
  get() = CommonMainString0.max_file_counts_tip

/**
 * A single unqualified item of 71 bytes at offset 9091. Any locale, including en and zh-TW,
 * resolves to it.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_max_file_counts_tip(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:max_file_counts_tip", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9091, 71)
    ), 
    key = "max_file_counts_tip"
  )

public val Res.string.max_image_count_tip: StringResource
  get() = CommonMainString0.max_image_count_tip

/**
 * It also has one unqualified item of 71 bytes, starting at 9163. That is right where the previous
 * key's range ends in the same file (9091 + 71 = 9163).
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_max_image_count_tip(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:max_image_count_tip", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9163, 71)
    ), 
    key = "max_image_count_tip"
  )

public val Res.string.menu_detail: StringResource
  get() = CommonMainString0.menu_detail

/**
 * menu_detail uses 27 bytes in each of the three files, at offsets 9594, 8550 and 9235. Matching
 * lengths do not mean matching offsets, so each item still needs its own position.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_menu_detail(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:menu_detail", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9594, 27),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8550, 27),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9235, 27)
  ), 
  key = "menu_detail"
)

public val Res.string.menu_history: StringResource
  get() = CommonMainString0.menu_history

/**
 * An environment set to zh with region TW picks the second item. Language en picks the first, and
 * anything matching neither falls back to the third.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_menu_history(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:menu_history", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9622, 32),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8578, 28),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9263, 28)
    ), 
    key = "menu_history"
  )

public val Res.string.menu_share: StringResource
  get() = CommonMainString0.menu_share

/**
 * menu_share follows the three-item layout at 26 bytes per file. The items sit in a set, so their
 * written order does not decide which one is chosen.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_menu_share(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:menu_share", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9655, 26),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8607, 26),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9292, 26)
  ), 
  key = "menu_share"
)

public val Res.string.message_does_not_exist: StringResource
  get() = CommonMainString0.message_does_not_exist

/**
 * The en item is 78 bytes and the other two are 58 each. Changing one file's text means updating
 * only that item's offset and length, plus any later items in the same file whose positions shift.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_message_does_not_exist(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:message_does_not_exist", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9682, 78),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8634, 58),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9319, 58)
    ), 
    key = "message_does_not_exist"
  )

public val Res.string.message_submit: StringResource
  get() = CommonMainString0.message_submit

/**
 * message_submit covers en, zh-TW and the unqualified fallback. Its unqualified text starts at
 * 9378, right after message_does_not_exist's range (9319 + 58 = 9377 ends just before it).
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_message_submit(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:message_submit", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9761, 42),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8693, 38),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9378, 38)
  ), 
  key = "message_submit"
)

public val Res.string.model_info: StringResource
  get() = CommonMainString0.model_info

/**
 * model_info keeps 102 bytes for en and 98 bytes for each of the other items, at offsets 9804,
 * 8732 and 9417.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_model_info(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:model_info", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9804, 102),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8732, 98),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9417, 98)
  ), 
  key = "model_info"
)

public val Res.string.model_reply_cancelled_by_user: StringResource
  get() = CommonMainString0.model_reply_cancelled_by_user

/**
 * Three items again: 85 bytes for en and 69 bytes for zh-TW and the unqualified file, following
 * the same matching rule as the other keys.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_model_reply_cancelled_by_user(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:model_reply_cancelled_by_user", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9907, 85),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8831, 69),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9516, 69)
    ), 
    key = "model_reply_cancelled_by_user"
  )

public val Res.string.modify: StringResource
  get() = CommonMainString0.modify

/**
 * Only two items are listed here, so the zh-TW qualifier set has no entry for this key. The en
 * item is at offset 10123, which is later than the en offsets of modify_failure and
 * modify_success, so offsets do not follow key order.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_modify(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:modify", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",10123, 22),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9680, 22)
  ), 
  key = "modify"
)

public val Res.string.modify_failure: StringResource
  get() = CommonMainString0.modify_failure

/**
 * modify_failure is 74 bytes for en and 54 bytes for each of the zh-TW and unqualified items.
 * Their unqualified range ends at 9640, one byte before modify_success begins at 9641.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_modify_failure(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:modify_failure", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9993, 74),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8901, 54),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9586, 54)
    ), 
    key = "modify_failure"
  )

public val Res.string.modify_success: StringResource
  get() = CommonMainString0.modify_success

/**
 * modify_success is 54 bytes for en and 38 bytes for the other two items. Its en range runs from
 * 10068 to 10121, just ahead of modify's en item at 10123.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_modify_success(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:modify_success", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",10068, 54),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8956, 38),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9641, 38)
    ), 
    key = "modify_success"
  )

public val Res.string.more_actions_call: StringResource
  get() = CommonMainString0.more_actions_call

/**
 * Like the other single-item keys, more_actions_call gives all locales the same 37 bytes at offset
 * 9703 of the unqualified file.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_more_actions_call(): StringResource =
        org.jetbrains.compose.resources.StringResource(
      id = "string:more_actions_call", 
      items = setOf(
        ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9703, 37)
      ), 
      key = "more_actions_call"
    )
