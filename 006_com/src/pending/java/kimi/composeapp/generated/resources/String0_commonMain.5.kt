/*
 * Declares the delete and description strings for the compose resources system. Each private init
 * function builds a StringResource whose items point to a byte range inside one of three string
 * files: English, Chinese with region TW, and one with no qualifiers. CommonMainString0 wraps each
 * init call in a lazy property, so a resource object is built once, on first read, and then
 * reused. The public Res.string extension getters only forward to those properties, and they are
 * the way callers reach these resources.
 */
package kimi.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// String resource definitions for the delete and description entries, each with its
// per-locale items and its accessor on Res.string.

private fun init_delete_conversation(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_conversation", key = "delete_conversation",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4979, 35),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4387, 35),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4714, 35),
    )
  )

/**
 * Each read goes through CommonMainString0, but the lazy delegate there returns the same
 * StringResource instance after the first read.
 */
public val Res.string.delete_conversation: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_conversation

/**
 * Sizes are kept per file: the English text is 41 bytes at offset 5015, while zh-TW and default
 * are 37 bytes each. Editing one locale's text shifts only the ranges in that file, from this
 * entry onward.
 */
private fun init_delete_failed(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_failed", key = "delete_failed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5015, 41),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4423, 37),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4750, 37),
    )
  )

/**
 * Same forwarding pattern as the other accessors; the extension needs nothing from Res.string
 * itself.
 */
public val Res.string.delete_failed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_failed

/**
 * Ranges in one file sit back to back. Delete_failed's English bytes run from 5015 to 5055, and
 * this entry starts at 5057. The default file follows the same spacing: 4750 plus 37 ends at 4786,
 * and this entry starts at 4788.
 */
private fun init_delete_kimiplus(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_kimiplus", key = "delete_kimiplus",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5057, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4461, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4788, 39),
    )
  )

public val Res.string.delete_kimiplus: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_kimiplus

/**
 * This is the longest entry here, at 137 English bytes against 105 for the other two. It spans
 * 5097 to 5233, and delete_succeed begins at 5235.
 */
private fun init_delete_many_chats_tip(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_many_chats_tip", key = "delete_many_chats_tip",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5097, 137),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4501, 105),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4828, 105),
    )
  )

public val Res.string.delete_many_chats_tip: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_many_chats_tip

/**
 * The item with an empty qualifier set is the fallback. A device whose language is neither en nor
 * zh matches neither qualified item, so it gets the 38 bytes at 4934 from the unqualified file.
 */
private fun init_delete_succeed(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_succeed", key = "delete_succeed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5235, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4607, 38),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4934, 38),
    )
  )

public val Res.string.delete_succeed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_succeed

/**
 * The gap between entries is not fixed. Delete_succeed's English range ends at 5284, yet this one
 * starts at 5309, and the zh-TW file shows the same 24-byte jump from 4645 to 4669. Offsets
 * therefore cannot be derived from a neighbour's end.
 */
private fun init_deleting_account(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:deleting_account", key = "deleting_account",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5309, 52),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4669, 44),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4996, 44),
    )
  )

public val Res.string.deleting_account: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.deleting_account

/**
 * An offset only means something together with its own path. The zh-TW offset 4714 here equals the
 * default-file offset of delete_conversation, yet the two point into different files.
 */
private fun init_description_add_img(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_add_img", key = "description_add_img",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5362, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4714, 43),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5041, 43),
    )
  )

public val Res.string.description_add_img: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_add_img

/**
 * File order differs from declaration order. This English range starts at 5473, right after
 * description_avatar_default's 5402 to 5471. The zh-TW text is 46 bytes while the default is 42,
 * so sizes cannot be copied between those two files either.
 */
private fun init_description_avatar(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_avatar", key = "description_avatar",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5473, 42),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4817, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5144, 42),
    )
  )

public val Res.string.description_avatar: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_avatar

/**
 * The English text takes 70 bytes, from 5402 to 5471. It begins just after description_add_img,
 * which ends at 5400.
 */
private fun init_description_avatar_default(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_avatar_default", key = "description_avatar_default",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5402, 70),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4758, 58),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5085, 58),
    )
  )

public val Res.string.description_avatar_default: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_avatar_default

/**
 * The English range follows description_avatar: 5473 plus 42 ends at 5514, and this entry starts
 * at 5516.
 */
private fun init_description_checked(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_checked", key = "description_checked",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5516, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4864, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5187, 39),
    )
  )

public val Res.string.description_checked: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_checked

/**
 * All three sizes are 33 bytes, and each file places this entry right after description_checked:
 * English at 5556, zh-TW at 4904, default at 5227.
 */
private fun init_description_close(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_close", key = "description_close",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5556, 33),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4904, 33),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5227, 33),
    )
  )

public val Res.string.description_close: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_close

/**
 * This entry is declared before description_copy_link but stored after it in every file. English
 * copy_link ends at 5638, and this entry starts at 5640.
 */
private fun init_description_copy(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_copy", key = "description_copy",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5640, 32),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4988, 32),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5311, 32),
    )
  )

public val Res.string.description_copy: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_copy

/**
 * The 49-byte English range runs from 5590 to 5638, just after description_close ends at 5588.
 */
private fun init_description_copy_link(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_copy_link", key = "description_copy_link",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5590, 49),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4938, 49),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5261, 49),
    )
  )

public val Res.string.description_copy_link: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_copy_link

/**
 * The English range follows description_copy: 5640 plus 32 ends at 5671, and this entry starts at
 * 5673.
 */
private fun init_description_del_img(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_del_img", key = "description_del_img",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5673, 43),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5021, 43),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5344, 43),
    )
  )

public val Res.string.description_del_img: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_del_img

/**
 * The spacing holds across files. Description_del_img ends at 5715 in English, 5063 in zh-TW and
 * 5386 in default, and this entry starts two bytes later in each.
 */
private fun init_description_dislike(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_dislike", key = "description_dislike",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5717, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5065, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5388, 39),
    )
  )

public val Res.string.description_dislike: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_dislike

/**
 * The zh-TW range follows description_dislike: 5065 plus 39 ends at 5103, and this entry starts at
 * 5105.
 */
private fun init_description_edit_avatar(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_edit_avatar", key = "description_edit_avatar",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5757, 47),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5105, 47),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5428, 47),
    )
  )

public val Res.string.description_edit_avatar: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_edit_avatar

/**
 * This is the last entry declared here. Its English bytes run from 5805 to 5850, following
 * description_edit_avatar, which ends at 5803.
 */
private fun init_description_edit_expand(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_edit_expand", key = "description_edit_expand",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5805, 46),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5153, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5476, 46),
    )
  )

public val Res.string.description_edit_expand: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_edit_expand

/**
 * Holds one lazy property per init function. Reading one property builds only that StringResource
 * and leaves the others unbuilt. The default lazy mode locks during the first build, so concurrent
 * first reads still share a single instance. The object is internal, so code outside the module
 * reaches these values only through the public Res.string getters.
 */
internal object CommonMainString0 {
  /**
   * The property name, the key and the init function name all match. The id adds a "string:"
   * prefix to that key.
   */
  public val delete_conversation: StringResource by lazy { init_delete_conversation() }

  public val delete_failed: StringResource by lazy { init_delete_failed() }

  public val delete_kimiplus: StringResource by lazy { init_delete_kimiplus() }

  /**
   * This is built on demand like the rest. A screen that never reads it never builds its
   * three-item set.
   */
  public val delete_many_chats_tip: StringResource by lazy { init_delete_many_chats_tip() }

  public val delete_succeed: StringResource by lazy { init_delete_succeed() }

  public val deleting_account: StringResource by lazy { init_deleting_account() }

  public val description_add_img: StringResource by lazy { init_description_add_img() }

  public val description_avatar: StringResource by lazy { init_description_avatar() }

  /**
   * This property reads the init for the entry that sits before description_avatar in the files.
   * The declaration order here has no link to file offsets.
   */
  public val description_avatar_default: StringResource by lazy { init_description_avatar_default() }

  public val description_checked: StringResource by lazy { init_description_checked() }

  public val description_close: StringResource by lazy { init_description_close() }

  public val description_copy: StringResource by lazy { init_description_copy() }

  /**
   * This entry is declared after description_copy but comes before it in the string files. The
   * property order carries no meaning for lookup.
   */
  public val description_copy_link: StringResource by lazy { init_description_copy_link() }

  public val description_del_img: StringResource by lazy { init_description_del_img() }

  public val description_dislike: StringResource by lazy { init_description_dislike() }

  public val description_edit_avatar: StringResource by lazy { init_description_edit_avatar() }

  /**
   * A new string needs an init function, a Res.string getter and a lazy property here, all sharing
   * the same name.
   */
  public val description_edit_expand: StringResource by lazy { init_description_edit_expand() }
}
