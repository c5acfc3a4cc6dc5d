/*
 * Maps string keys to locale-specific byte ranges inside compiled .cvr string tables, so that
 * Compose Multiplatform resource APIs can load the right text at runtime. Each public extension
 * property on Res.string returns a StringResource held by CommonMainString0. Each private init
 * function builds one StringResource: its id is the key prefixed with "string:", and its items
 * list an English variant, a zh-TW variant and an unqualified default, except debug, which has
 * only the default. Every item pairs qualifiers with a file path, a start offset and a length, so
 * each item must stay in step with the table file it points into.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.StringResource

/**
 * The opt-in marker is required because the resource constructors called here are internal
 * resource API, and the marker makes any caller opt in too. Each locale's table is laid out
 * separately, so the offsets differ per file. The English copy_table entry starts at byte 4085 and
 * spans 34 bytes, while the default entry sits at 3922 with the same length. If the .cvr files are
 * rebuilt, stale offsets or sizes would point the lookup at the wrong bytes.
 */
@InternalResourceApi
private fun init_copy_table():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_table",
  key = "copy_table",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4085, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3617, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3922, 34),
  )
)

/**
 * The getter builds nothing itself and simply forwards to the holder object, so callers get
 * whatever instance CommonMainString0 keeps.
 */
public val Res.string.copy_table_success: StringResource
  get() = CommonMainString0.copy_table_success

/**
 * The English entry is 62 bytes, and the other two are 50 each, because length is tracked per file
 * rather than per key. In the English table, 4022 + 62 = 4084, which is one byte before copy_table
 * begins at 4085, so entries sit with a one-byte gap between them.
 */
@InternalResourceApi
private fun init_copy_table_success():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_table_success",
  key = "copy_table_success",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4022, 62),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3566, 50),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3871, 50),
  )
)

/**
 * The key name must match the property name and the key in the init function below, so renaming
 * one side alone breaks the link.
 */
public val Res.string.copy_text: StringResource
  get() = CommonMainString0.copy_text

/**
 * The English entry is 29 bytes, but the zh-TW and default entries are 33. In the default table,
 * copy_text starts at 3995, right after copy_text_all ends at 3957 + 37 = 3994.
 */
@InternalResourceApi
private fun init_copy_text():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_text",
  key = "copy_text",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4154, 29),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3690, 33),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3995, 33),
  )
)

/**
 * The getter goes through the same holder as its sibling copy_text but returns a distinct resource
 * with its own key.
 */
public val Res.string.copy_text_all: StringResource
  get() = CommonMainString0.copy_text_all

/**
 * In the English file, 4120 + 33 = 4153, and copy_text follows at 4154. So in that table the order
 * runs copy_table_success, copy_table, copy_text_all, copy_text, which is not the order of the
 * declarations here.
 */
@InternalResourceApi
private fun init_copy_text_all():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_text_all",
  key = "copy_text_all",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4120, 33),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3652, 37),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3957, 37),
  )
)

/**
 * Resolving this resource yields only the localized message text; any error detail has to be
 * supplied by the caller.
 */
public val Res.string.create_folder_failed: StringResource
  get() = CommonMainString0.create_folder_failed

/**
 * In English, 4205 + 60 = 4265, so create_new_chat_error begins at 4266. That means the next
 * English entry after this key is the error string, not create_new_chat.
 */
@InternalResourceApi
private fun init_create_folder_failed():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_folder_failed",
  key = "create_folder_failed",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4205, 60),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3745, 56),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4050, 56),
  )
)

/**
 * This accessor is plain, and its matching builder follows.
 */
public val Res.string.create_new_chat: StringResource
  get() = CommonMainString0.create_new_chat

/**
 * All three variants are 43 bytes. In zh-TW, 3856 + 43 = 3899, and create_session_failed starts at
 * 3900, keeping the one-byte spacing.
 */
@InternalResourceApi
private fun init_create_new_chat():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_new_chat",
  key = "create_new_chat",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4336, 43),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3856, 43),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4161, 43),
  )
)

/**
 * The accessor exposes the error message for a failed new-chat attempt as a resource handle, not
 * as text.
 */
public val Res.string.create_new_chat_error: StringResource
  get() = CommonMainString0.create_new_chat_error

/**
 * At 69 bytes, the English entry is longer than the 53-byte zh-TW and default entries. In English
 * it ends at 4266 + 69 = 4335, one byte before create_new_chat at 4336.
 */
@InternalResourceApi
private fun init_create_new_chat_error():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_new_chat_error",
  key = "create_new_chat_error",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4266, 69),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3802, 53),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4107, 53),
  )
)

/**
 * The getter has the same shape as the others. Changing the holder member it reads would silently
 * swap the text shown.
 */
public val Res.string.create_session_failed: StringResource
  get() = CommonMainString0.create_session_failed

/**
 * In English, 4380 + 61 = 4441, which leads straight into dark_side_of_moon at 4442. The other two
 * tables hold a 53-byte entry for this key.
 */
@InternalResourceApi
private fun init_create_session_failed():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_session_failed",
  key = "create_session_failed",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4380, 61),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3900, 53),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4205, 53),
  )
)

/**
 * Only the key is known here, and the displayed text lives in the .cvr tables.
 */
public val Res.string.dark_side_of_moon: StringResource
  get() = CommonMainString0.dark_side_of_moon

/**
 * The default entry ends at 4259 + 41 = 4300, and debug fills 4301 in that file. The zh-TW entry
 * ends at 3995, and delete_account_btn follows at 3996 because that table has no debug entry.
 */
@InternalResourceApi
private fun init_dark_side_of_moon():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:dark_side_of_moon",
  key = "dark_side_of_moon",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4442, 61),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3954, 41),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4259, 41),
  )
)

/**
 * The accessor for a key that has a single, unlocalized variant.
 */
public val Res.string.debug: StringResource
  get() = CommonMainString0.debug

/**
 * Only the unqualified item exists, so an English, zh-TW or any other locale resolves to the same
 * 21 bytes at offset 4301. That range ends at 4321, and delete_account_btn takes 4323.
 */
@InternalResourceApi
private fun init_debug():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:debug",
  key = "debug",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4301, 21),
  )
)

/**
 * The getter is short, but its entry sits far from its neighbours in every table.
 */
public val Res.string.delete: StringResource
  get() = CommonMainString0.delete

/**
 * The English entry starts at 5286, well past delete_chat_tip at 4915, although delete sorts
 * before it by key. A table position therefore cannot be inferred from the key name and has to
 * come from the generated table.
 */
@InternalResourceApi
private fun init_delete():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete",
  key = "delete",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5286, 22),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4646, 22),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4973, 22),
  )
)

/**
 * This accessor is the first of four delete_account keys whose entries run back to back.
 */
public val Res.string.delete_account_btn: StringResource
  get() = CommonMainString0.delete_account_btn

/**
 * In English, 4504 + 46 = 4550, and delete_account_failure begins at 4551. In the default table,
 * 4323 + 42 = 4365, and that key begins at 4366.
 */
@InternalResourceApi
private fun init_delete_account_btn():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_btn",
  key = "delete_account_btn",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4504, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3996, 42),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4323, 42),
  )
)

/**
 * This property forwards to the holder like its siblings.
 */
public val Res.string.delete_account_failure: StringResource
  get() = CommonMainString0.delete_account_failure

/**
 * The English entry is 62 bytes, and the other two are 46. In English, 4551 + 62 = 4613, with
 * delete_account_success at 4614.
 */
@InternalResourceApi
private fun init_delete_account_failure():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_failure",
  key = "delete_account_failure",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4551, 62),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4039, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4366, 46),
  )
)

/**
 * The accessor returns the resource handle for the success message of the same account operation.
 */
public val Res.string.delete_account_success: StringResource
  get() = CommonMainString0.delete_account_success

/**
 * In English, 4614 + 66 = 4680, so delete_account_warning starts at 4681. In the default table,
 * 4413 + 46 = 4459, and the warning starts at 4460.
 */
@InternalResourceApi
private fun init_delete_account_success():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_success",
  key = "delete_account_success",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4614, 66),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4086, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4413, 46),
  )
)

/**
 * This accessor's text is the longest among the entries listed here.
 */
public val Res.string.delete_account_warning: StringResource
  get() = CommonMainString0.delete_account_warning

/**
 * The English entry takes 198 bytes, and the others take 154. Length is just a byte count with no
 * cap. In English, 4681 + 198 = 4879, and delete_all starts at 4880.
 */
@InternalResourceApi
private fun init_delete_account_warning():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_warning",
  key = "delete_account_warning",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4681, 198),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4133, 154),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4460, 154),
  )
)

/**
 * The getter is only a handle, and the text is loaded later through the resource APIs.
 */
public val Res.string.delete_all: StringResource
  get() = CommonMainString0.delete_all

/**
 * All three entries are 34 bytes. In English, 4880 + 34 = 4914, which places delete_chat_tip at
 * 4915.
 */
@InternalResourceApi
private fun init_delete_all():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_all",
  key = "delete_all",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4880, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4288, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4615, 34),
  )
)

/**
 * This property follows the same holder pattern as the delete keys above it.
 */
public val Res.string.delete_chat_tip: StringResource
  get() = CommonMainString0.delete_chat_tip

/**
 * Every variant is 63 bytes long, yet the offsets are 4915, 4323 and 4650. Matching lengths do not
 * give matching positions, since each file's layout depends on what precedes the entry there.
 */
@InternalResourceApi
private fun init_delete_chat_tip():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_chat_tip",
  key = "delete_chat_tip",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4915, 63),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4323, 63),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4650, 63),
  )
)

/**
 * The getter only forwards to CommonMainString0, like the other accessors in this file.
 */
public val Res.string.delete_conversation: StringResource
  get() = CommonMainString0.delete_conversation
