/*
 * Describes a set of string resources as lazily built StringResource values. Each value lists
 * where its text sits inside the compiled strings.commonMain.cvr files for English, for Chinese
 * with region TW, and for the unqualified default. A caller reads an extension property on
 * Res.string, which forwards to a delegated property in the private holder object. The first read
 * runs the matching init function, and later reads return the cached instance. The init functions
 * only record a file path, a byte offset and a byte length; the resources library picks the item
 * whose qualifiers fit the current environment and reads that slice.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Being private, the holder is reachable only through the Res.string accessors in this file. It is
 * a Kotlin object, so it is created on first use, and no init function runs until its own property
 * is read.
 */
private object CommonMainString0 {
  /**
   * Every property here uses lazy with its default synchronized mode, so concurrent first reads
   * still run the init function once and share one instance. Without lazy, every descriptor would
   * be built as soon as the object loads.
   */
  public val permission_popup_storage_title: StringResource by 
      lazy { init_permission_popup_storage_title() }

  public val personal_information_list: StringResource by 
      lazy { init_personal_information_list() }

  public val phone_bind_btn_text: StringResource by 
      lazy { init_phone_bind_btn_text() }

  public val phone_login_btn_text: StringResource by 
      lazy { init_phone_login_btn_text() }

  public val phone_login_input_hint: StringResource by 
      lazy { init_phone_login_input_hint() }

  public val phone_login_input_tip: StringResource by 
      lazy { init_phone_login_input_tip() }

  public val phone_login_title: StringResource by 
      lazy { init_phone_login_title() }

  public val phone_number: StringResource by 
      lazy { init_phone_number() }

  public val phone_number_title: StringResource by 
      lazy { init_phone_number_title() }

  public val play_failed: StringResource by 
      lazy { init_play_failed() }

  public val please_install_wechat: StringResource by 
      lazy { init_please_install_wechat() }

  public val please_to_login_and_chat_with_kimi: StringResource by 
      lazy { init_please_to_login_and_chat_with_kimi() }

  public val preferences: StringResource by 
      lazy { init_preferences() }

  public val press_again_to_exit: StringResource by 
      lazy { init_press_again_to_exit() }

  public val privacy_policy: StringResource by 
      lazy { init_privacy_policy() }

  public val profile_avatar_camera: StringResource by 
      lazy { init_profile_avatar_camera() }

  public val profile_avatar_empty_uri: StringResource by 
      lazy { init_profile_avatar_empty_uri() }

  public val profile_avatar_large_size: StringResource by 
      lazy { init_profile_avatar_large_size() }
}

/**
 * The accessor adds no logic, and being internal it exposes the resource within the module while
 * the holder stays private. Renaming a key therefore means changing the holder property, this
 * accessor and the init function together.
 */
internal val Res.string.permission_popup_storage_title: StringResource
  get() = CommonMainString0.permission_popup_storage_title

/**
 * Each ResourceItem gives a qualifier set, a path, a byte offset and a byte length. Here the
 * English text is the 110 bytes starting at 12635 in values-en, and the default is the 94 bytes
 * from 11897 in values. The id is the key with the prefix "string:".
 */
private fun init_permission_popup_storage_title(): StringResource =
    StringResource(
  id = "string:permission_popup_storage_title",
  key = "permission_popup_storage_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12635, 110),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11108, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11897, 94),
  ),
)

internal val Res.string.personal_information_list: StringResource
  get() = CommonMainString0.personal_information_list

/**
 * Only an unqualified item exists, so English and zh-TW environments alike fall back to this
 * 57-byte default slice. Slices in one file sit in sequence: 11897 + 94 = 11991, and this one
 * starts at 11992.
 */
private fun init_personal_information_list(): StringResource =
    StringResource(
  id = "string:personal_information_list",
  key = "personal_information_list",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11992, 57),
  ),
)

internal val Res.string.phone_bind_btn_text: StringResource
  get() = CommonMainString0.phone_bind_btn_text

/**
 * Each offset starts one byte past the end of the previous entry in the same file, for example
 * 12635 + 110 = 12745 in values-en, then 12746 here. Changing the length of one string in a .cvr
 * file shifts every later offset, so these numbers must change together with the file.
 */
private fun init_phone_bind_btn_text(): StringResource =
    StringResource(
  id = "string:phone_bind_btn_text",
  key = "phone_bind_btn_text",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12746, 47),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11199, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12050, 47),
  ),
)

internal val Res.string.phone_login_btn_text: StringResource
  get() = CommonMainString0.phone_login_btn_text

/**
 * The items are held in a set, so their order means nothing for lookup; each has a different path,
 * so all three are kept. The English slice is 52 bytes, while zh-TW and the default are both 48.
 */
private fun init_phone_login_btn_text(): StringResource =
    StringResource(
  id = "string:phone_login_btn_text",
  key = "phone_login_btn_text",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12794, 52),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11247, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12098, 48),
  ),
)

internal val Res.string.phone_login_input_hint: StringResource
  get() = CommonMainString0.phone_login_input_hint

/**
 * The English slice follows on from the previous key: 12794 + 52 + 1 = 12847.
 */
private fun init_phone_login_input_hint(): StringResource =
    StringResource(
  id = "string:phone_login_input_hint",
  key = "phone_login_input_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12847, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11296, 54),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12147, 54),
  ),
)

internal val Res.string.phone_login_input_tip: StringResource
  get() = CommonMainString0.phone_login_input_tip

/**
 * The longest slices so far are 137 bytes of English from 12910 and 97 bytes in each of the other
 * two files. Exactly the given length is read, so a wrong length would cut the text short or run
 * into the next entry.
 */
private fun init_phone_login_input_tip(): StringResource =
    StringResource(
  id = "string:phone_login_input_tip",
  key = "phone_login_input_tip",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12910, 137),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11351, 97),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12202, 97),
  ),
)

internal val Res.string.phone_login_title: StringResource
  get() = CommonMainString0.phone_login_title

/**
 * The default slice spans 12300 to 12344, and the next default entry, at 12346, belongs to
 * phone_number_title rather than phone_number. Offsets therefore follow the order inside the .cvr
 * file, not the order of keys here.
 */
private fun init_phone_login_title(): StringResource =
    StringResource(
  id = "string:phone_login_title",
  key = "phone_login_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13048, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11449, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12300, 45),
  ),
)

internal val Res.string.phone_number: StringResource
  get() = CommonMainString0.phone_number

/**
 * In values this default comes after phone_number_title: 12346 + 62 + 1 = 12409. The en file has
 * no such entry in between, so its slice follows phone_login_title directly: 13048 + 49 + 1 =
 * 13098.
 */
private fun init_phone_number(): StringResource =
    StringResource(
  id = "string:phone_number",
  key = "phone_number",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13098, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11495, 32),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12409, 32),
  ),
)

internal val Res.string.phone_number_title: StringResource
  get() = CommonMainString0.phone_number_title

/**
 * This key has only a default item, like personal_information_list, so every locale resolves to
 * these 62 bytes.
 */
private fun init_phone_number_title(): StringResource =
    StringResource(
  id = "string:phone_number_title",
  key = "phone_number_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12346, 62),
  ),
)

internal val Res.string.play_failed: StringResource
  get() = CommonMainString0.play_failed

/**
 * The zh-TW slice follows phone_number in its file: 11495 + 32 + 1 = 11528.
 */
private fun init_play_failed(): StringResource =
    StringResource(
  id = "string:play_failed",
  key = "play_failed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13135, 39),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11528, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12442, 35),
  ),
)

internal val Res.string.please_install_wechat: StringResource
  get() = CommonMainString0.please_install_wechat

/**
 * English needs 69 bytes here, while zh-TW and the default each use 53.
 */
private fun init_please_install_wechat(): StringResource =
    StringResource(
  id = "string:please_install_wechat",
  key = "please_install_wechat",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13175, 69),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11564, 53),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12478, 53),
  ),
)

internal val Res.string.please_to_login_and_chat_with_kimi: StringResource
  get() = CommonMainString0.please_to_login_and_chat_with_kimi

/**
 * This key has only a default item of 74 bytes at 12532. The en file holds nothing for it,
 * consistent with 13175 + 69 + 1 = 13245, where preferences starts in values-en.
 */
private fun init_please_to_login_and_chat_with_kimi(): StringResource =
    StringResource(
  id = "string:please_to_login_and_chat_with_kimi",
  key = "please_to_login_and_chat_with_kimi",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12532, 74),
  ),
)

internal val Res.string.preferences: StringResource
  get() = CommonMainString0.preferences

/**
 * All three slices are 35 bytes, but their offsets differ because each file has its own sequence
 * of entries.
 */
private fun init_preferences(): StringResource =
    StringResource(
  id = "string:preferences",
  key = "preferences",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13245, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11618, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12607, 35),
  ),
)

internal val Res.string.press_again_to_exit: StringResource
  get() = CommonMainString0.press_again_to_exit

/**
 * Every file uses 59 bytes for this key, and each offset continues the 35-byte preferences slices,
 * for example 12607 + 35 + 1 = 12643.
 */
private fun init_press_again_to_exit(): StringResource =
    StringResource(
  id = "string:press_again_to_exit",
  key = "press_again_to_exit",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13281, 59),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11654, 59),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12643, 59),
  ),
)

internal val Res.string.privacy_policy: StringResource
  get() = CommonMainString0.privacy_policy

/**
 * The English slice runs 42 bytes from 13341, right after the 59-byte entry ending at 13339.
 */
private fun init_privacy_policy(): StringResource =
    StringResource(
  id = "string:privacy_policy",
  key = "privacy_policy",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13341, 42),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11714, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12703, 38),
  ),
)

internal val Res.string.profile_avatar_camera: StringResource
  get() = CommonMainString0.profile_avatar_camera

/**
 * The default slice at 12742 follows privacy_policy: 12703 + 38 + 1.
 */
private fun init_profile_avatar_camera(): StringResource =
    StringResource(
  id = "string:profile_avatar_camera",
  key = "profile_avatar_camera",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13384, 45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11753, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12742, 37),
  ),
)

internal val Res.string.profile_avatar_empty_uri: StringResource
  get() = CommonMainString0.profile_avatar_empty_uri

/**
 * The English slice is 80 bytes, and zh-TW and the default are 64 each. The default starts at
 * 12780, which is 12742 + 37 + 1.
 */
private fun init_profile_avatar_empty_uri(): StringResource =
    StringResource(
  id = "string:profile_avatar_empty_uri",
  key = "profile_avatar_empty_uri",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13430, 80),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11791, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12780, 64),
  ),
)

/**
 * Reading this property runs the holder's lazy initializer for profile_avatar_large_size on first
 * access, the same way as every accessor above it.
 */
internal val Res.string.profile_avatar_large_size: StringResource
  get() = CommonMainString0.profile_avatar_large_size
