/*
 * Describes where each of a set of localized UI strings lives for the Compose Multiplatform
 * resource system. Each public extension property on Res.string hands out a StringResource held by
 * CommonMainString0. Each internal init function builds such a resource from a list of
 * ResourceItem entries. An entry names a language/region qualifier set, a .cvr file path, and a
 * byte offset and length inside that file. At lookup time the library picks the item whose
 * qualifiers match the current environment. The entry with no qualifiers serves as the fallback.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Public accessor used by UI code; it only forwards to CommonMainString0, so any caching or
 * one-time construction is decided there rather than here.
 */
public val Res.string.check_upgrade: StringResource
  get() = CommonMainString0.check_upgrade

/**
 * StringResource and ResourceItem constructors are marked as internal resource API, so every
 * builder in this file must opt in to call them.
 */
@OptIn(InternalResourceApi::class)
internal fun init_check_upgrade(): StringResource {
  // The values-en file is shared by the English item below; the zh-TW and default items spell out
  // their own paths inline.
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // Byte offset into the values-en file where this entry begins, so the English text for
  // check_upgrade occupies bytes 3390 through 3434 given the size below.
  val offset = 3390L
  // Length in bytes read from the offset; offset and size must match the .cvr file exactly or the
  // reader returns a truncated or neighbouring entry.
  val size = 45L
  // The id and key must stay equal to the resource name ("string:" prefix on the id) so lookups
  // and the accessor above resolve to the same entry; the three items differ only in qualifiers
  // and byte location.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:check_upgrade",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3026L, 37L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3246L, 37L),
    ),
    key = "check_upgrade",
  )
}

/**
 * Accessor for the check_upgrade_newest entry, forwarded to CommonMainString0 the same way as the
 * others.
 */
public val Res.string.check_upgrade_newest: StringResource
  get() = CommonMainString0.check_upgrade_newest

@OptIn(InternalResourceApi::class)
internal fun init_check_upgrade_newest(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // In the en file this entry spans 3309 to 3388, ending just before check_upgrade at 3390, so
  // offsets follow the file's own layout rather than the order of declarations here.
  val offset = 3309L
  // The English entry is 80 bytes while the zh-TW and default entries are 60 bytes each, so sizes
  // are per file and cannot be copied between items.
  val size = 80L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:check_upgrade_newest",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2965L, 60L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3185L, 60L),
    ),
    key = "check_upgrade_newest",
  )
}

/**
 * Accessor for choose_content_to_share; its English bytes start at 3436, right after
 * check_upgrade's range in the same file.
 */
public val Res.string.choose_content_to_share: StringResource
  get() = CommonMainString0.choose_content_to_share

@OptIn(InternalResourceApi::class)
internal fun init_choose_content_to_share(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3436L
  // Size 79 for English versus 67 for the other two files; each item carries its own length
  // because the encoded text differs per locale.
  val size = 79L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:choose_content_to_share",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3064L, 67L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3284L, 67L),
    ),
    key = "choose_content_to_share",
  )
}

public val Res.string.choose_share_content: StringResource
  get() = CommonMainString0.choose_share_content

@OptIn(InternalResourceApi::class)
internal fun init_choose_share_content(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3516L
  val size = 56L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:choose_share_content",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3132L, 52L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3352L, 52L),
    ),
    key = "choose_share_content",
  )
}

/**
 * Accessor for click_to_login, whose resource has a different item set from most of its
 * neighbours, as the builder below shows.
 */
public val Res.string.click_to_login: StringResource
  get() = CommonMainString0.click_to_login

@OptIn(InternalResourceApi::class)
internal fun init_click_to_login(): StringResource {
  // Only a default item is listed, with no en or zh-TW entry, so every locale resolves to the same
  // bytes 3405 through 3442 of the values file.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:click_to_login",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3405L, 38L),
    ),
    key = "click_to_login",
  )
}

/**
 * Accessor for complete, forwarded to CommonMainString0.
 */
public val Res.string.complete: StringResource
  get() = CommonMainString0.complete

@OptIn(InternalResourceApi::class)
internal fun init_complete(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // English entry at 3633 with 28 bytes, that is bytes 3633 through 3660; confirm2 begins at 3662
  // in the same file.
  val offset = 3633L
  val size = 28L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:complete",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3233L, 24L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3488L, 24L),
    ),
    key = "complete",
  )
}

/**
 * Accessor for complete_reflection, forwarded to CommonMainString0.
 */
public val Res.string.complete_reflection: StringResource
  get() = CommonMainString0.complete_reflection

@OptIn(InternalResourceApi::class)
internal fun init_complete_reflection(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3573L
  // Here the zh-TW item (47 bytes) and default item (43 bytes) differ in size, unlike most entries
  // where those two match, so their stored texts are not byte-identical.
  val size = 59L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:complete_reflection",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3185L, 47L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3444L, 43L),
    ),
    key = "complete_reflection",
  )
}

/**
 * Accessor for confirm; a separate confirm2 resource follows with its own offsets.
 */
public val Res.string.confirm: StringResource
  get() = CommonMainString0.confirm

@OptIn(InternalResourceApi::class)
internal fun init_confirm(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // English confirm sits at 3691 for 27 bytes, after confirm2 at 3662 for 28 bytes, again showing
  // file order independent of declaration order.
  val offset = 3691L
  val size = 27L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3283L, 23L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3588L, 23L),
    ),
    key = "confirm",
  )
}

/**
 * Accessor for confirm2, forwarded to CommonMainString0.
 */
public val Res.string.confirm2: StringResource
  get() = CommonMainString0.confirm2

@OptIn(InternalResourceApi::class)
internal fun init_confirm2(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3662L
  val size = 28L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm2",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3258L, 24L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3513L, 24L),
    ),
    key = "confirm2",
  )
}

/**
 * Accessor for confirm_image_with_number, which, like click_to_login, has only a fallback item.
 */
public val Res.string.confirm_image_with_number: StringResource
  get() = CommonMainString0.confirm_image_with_number

@OptIn(InternalResourceApi::class)
internal fun init_confirm_image_with_number(): StringResource {
  // With just the unqualified item, English and zh-TW environments both receive bytes 3538 through
  // 3586 of the values file.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm_image_with_number",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3538L, 49L),
    ),
    key = "confirm_image_with_number",
  )
}

/**
 * Accessor for connect_failed, forwarded to CommonMainString0.
 */
public val Res.string.connect_failed: StringResource
  get() = CommonMainString0.connect_failed

@OptIn(InternalResourceApi::class)
internal fun init_connect_failed(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3719L
  val size = 46L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:connect_failed",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3307L, 38L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3612L, 38L),
    ),
    key = "connect_failed",
  )
}

/**
 * Accessor for contact_way, forwarded to CommonMainString0.
 */
public val Res.string.contact_way: StringResource
  get() = CommonMainString0.contact_way

@OptIn(InternalResourceApi::class)
internal fun init_contact_way(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3766L
  // At 103 bytes this is the largest English entry here; the zh-TW and default copies are 83 bytes
  // each.
  val size = 103L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:contact_way",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3346L, 83L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3651L, 83L),
    ),
    key = "contact_way",
  )
}

/**
 * Accessor for conversation, forwarded to CommonMainString0.
 */
public val Res.string.conversation: StringResource
  get() = CommonMainString0.conversation

@OptIn(InternalResourceApi::class)
internal fun init_conversation(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3870L
  val size = 36L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:conversation",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3430L, 28L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3735L, 28L),
    ),
    key = "conversation",
  )
}

/**
 * Accessor for copy, forwarded to CommonMainString0.
 */
public val Res.string.copy: StringResource
  get() = CommonMainString0.copy

@OptIn(InternalResourceApi::class)
internal fun init_copy(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The English copy entry starts at 4184, past copy_success at 3973–4020, so it is placed later
  // in the en file than the other copy_ entries.
  val offset = 4184L
  val size = 20L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3724L, 20L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4029L, 20L),
    ),
    key = "copy",
  )
}

/**
 * Accessor for copy_failed, forwarded to CommonMainString0.
 */
public val Res.string.copy_failed: StringResource
  get() = CommonMainString0.copy_failed

@OptIn(InternalResourceApi::class)
internal fun init_copy_failed(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3907L
  val size = 35L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_failed",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3459L, 35L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3764L, 35L),
    ),
    key = "copy_failed",
  )
}

/**
 * Accessor for copy_link, forwarded to CommonMainString0.
 */
public val Res.string.copy_link: StringResource
  get() = CommonMainString0.copy_link

@OptIn(InternalResourceApi::class)
internal fun init_copy_link(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3943L
  // English is 29 bytes here but zh-TW and default are 33, so the non-English texts are the longer
  // ones for this key.
  val size = 29L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_link",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3495L, 33L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3800L, 33L),
    ),
    key = "copy_link",
  )
}

/**
 * Accessor for copy_success, forwarded to CommonMainString0.
 */
public val Res.string.copy_success: StringResource
  get() = CommonMainString0.copy_success

@OptIn(InternalResourceApi::class)
internal fun init_copy_success(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3973L
  val size = 48L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_success",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3529L, 36L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3834L, 36L),
    ),
    key = "copy_success",
  )
}

/**
 * Accessor for copy_table, forwarded to CommonMainString0 like every other property in this file.
 */
public val Res.string.copy_table: StringResource
  get() = CommonMainString0.copy_table
