/*
 * Builds a StringResource for each string key, mapping locale qualifiers to a byte range in one of
 * three compiled .cvr string files. Every key except user_cancelled_message is also exposed as a
 * public extension property on Res.string. Each property getter only forwards to the same-named
 * member of CommonMainString0, while the matching init_ function holds the table of id, key and
 * items. At lookup the resources library picks the item whose qualifiers fit the current
 * environment and reads size bytes from offset in that item's path. The offsets and sizes must
 * change together with the shipped .cvr files.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Unlike the other init_ functions here, this one opts in to InternalResourceApi instead of
 * carrying that annotation, so a caller does not need an opt-in of its own to call it.
 */
@OptIn(InternalResourceApi::class)
internal fun init_user_cancelled_message(): StringResource {
  // The id is the key with a "string:" prefix, so both must change together on a rename. The en
  // slice covers bytes 19568 to 19617 (19568 + 50), and user_service's en slice starts at 19619,
  // leaving one byte between them. An environment matching neither en nor zh with region TW falls
  // back to the item with the empty qualifier set.
  return StringResource(
    id = "string:user_cancelled_message",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19568, 50
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17041, 54
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18474, 54
      )
    ),
    key = "user_cancelled_message"
  )
}

/**
 * The getter does no work of its own and returns whatever CommonMainString0.user_service holds, so
 * every read goes through that member.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.user_service: StringResource
  get() = CommonMainString0.user_service

/**
 * Carrying InternalResourceApi directly means any code calling this function must opt in to that
 * API as well.
 */
@InternalResourceApi
internal fun init_user_service(): StringResource {
  // Items form a Set, so two entries with identical qualifiers, path, offset and size would
  // collapse into one; each entry here has a distinct qualifier set. The zh-TW slice starts at
  // 17096, one past the end of user_cancelled_message's zh-TW slice (17041 + 54 = 17095).
  return StringResource(
    id = "string:user_service",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19619, 36
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17096, 36
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18529, 36
      )
    ),
    key = "user_service"
  )
}

/**
 * Public accessor; callers resolve the text through the resources library, not by reading this
 * property's fields.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.verification_code_sent_successfully: StringResource
  get() = CommonMainString0.verification_code_sent_successfully

/**
 * Sizes differ per file for the same key: the en slice is 91 bytes while the zh-TW and default
 * slices are 71 each.
 */
@InternalResourceApi
internal fun init_verification_code_sent_successfully(): StringResource {
  // The en slice begins at 19656, right after user_service's en slice (19619 + 36 = 19655), so the
  // offsets here depend on that neighbour's size.
  return StringResource(
    id = "string:verification_code_sent_successfully",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19656, 91
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17133, 71
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18566, 71
      )
    ),
    key = "verification_code_sent_successfully"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.vibration_feedback: StringResource
  get() = CommonMainString0.vibration_feedback

/**
 * Same shape as the other init_ functions; only id, key, offsets and sizes differ.
 */
@InternalResourceApi
internal fun init_vibration_feedback(): StringResource {
  // The en slice spans 19748 to 19797, following verification_code_sent_successfully's en slice,
  // which ends at 19747 (19656 + 91 + 1 = 19748).
  return StringResource(
    id = "string:vibration_feedback",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19748, 50
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17205, 42
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18638, 42
      )
    ),
    key = "vibration_feedback"
  )
}

/**
 * Forwards to CommonMainString0.waiting_for_upload; no caching or fallback happens in this getter.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.waiting_for_upload: StringResource
  get() = CommonMainString0.waiting_for_upload

@InternalResourceApi
internal fun init_waiting_for_upload(): StringResource {
  // The en text takes 126 bytes while zh-TW and the default take 94 each. A size that is too small
  // would cut the read short, and one that is too large would run into the next key's bytes.
  return StringResource(
    id = "string:waiting_for_upload",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19799, 126
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17248, 94
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18681, 94
      )
    ),
    key = "waiting_for_upload"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.warm_reminder: StringResource
  get() = CommonMainString0.warm_reminder

/**
 * The default slice starts at 18776, which is 18681 + 94 + 1, directly after waiting_for_upload in
 * the default file.
 */
@InternalResourceApi
internal fun init_warm_reminder(): StringResource {
  // The en slice starts at 19926 = 19799 + 126 + 1, so a size change for waiting_for_upload would
  // shift this offset too.
  return StringResource(
    id = "string:warm_reminder",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19926, 41
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17343, 37
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18776, 37
      )
    ),
    key = "warm_reminder"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat: StringResource
  get() = CommonMainString0.wechat

/**
 * All three slices are 22 bytes long.
 */
@InternalResourceApi
internal fun init_wechat(): StringResource {
  // The en offset 20248 comes right after wechat_moments (20205 + 42 = 20247), not after
  // warm_reminder. The order of slices in a .cvr file therefore need not match the order of
  // functions here, and offsets must be read from the file rather than inferred from position.
  return StringResource(
    id = "string:wechat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20248, 22
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17621, 22
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19054, 22
      )
    ),
    key = "wechat"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat_bound_failed: StringResource
  get() = CommonMainString0.wechat_bound_failed

/**
 * Its en slice starts at 19968, right after warm_reminder's, which ends at 19967 (19926 + 41).
 */
@InternalResourceApi
internal fun init_wechat_bound_failed(): StringResource {
  // The zh-TW slice runs from 17381 for 51 bytes, and wechat_friends picks up at 17433.
  return StringResource(
    id = "string:wechat_bound_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19968, 59
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17381, 51
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18814, 51
      )
    ),
    key = "wechat_bound_failed"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat_friends: StringResource
  get() = CommonMainString0.wechat_friends

@InternalResourceApi
internal fun init_wechat_friends(): StringResource {
  // The en offset 20028 equals 19968 + 59 + 1, tying this entry to wechat_bound_failed's size.
  return StringResource(
    id = "string:wechat_friends",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20028, 42
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17433, 38
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18866, 38
      )
    ),
    key = "wechat_friends"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat_has_not_been_installed: StringResource
  get() = CommonMainString0.wechat_has_not_been_installed

@InternalResourceApi
internal fun init_wechat_has_not_been_installed(): StringResource {
  // The en text is 77 bytes against 61 in the other two files. Its en slice ends at 20147, and
  // wechat_login_failed starts at 20149.
  return StringResource(
    id = "string:wechat_has_not_been_installed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20071, 77
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17472, 61
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18905, 61
      )
    ),
    key = "wechat_has_not_been_installed"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat_login_failed: StringResource
  get() = CommonMainString0.wechat_login_failed

@InternalResourceApi
internal fun init_wechat_login_failed(): StringResource {
  // zh-TW starts at 17534 = 17472 + 61 + 1, and the default starts at 18967 = 18905 + 61 + 1.
  return StringResource(
    id = "string:wechat_login_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20149, 55
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17534, 51
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18967, 51
      )
    ),
    key = "wechat_login_failed"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.wechat_moments: StringResource
  get() = CommonMainString0.wechat_moments

@InternalResourceApi
internal fun init_wechat_moments(): StringResource {
  // The en slice ends at 20246, after which the plain wechat entry begins at 20248.
  return StringResource(
    id = "string:wechat_moments",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20205, 42
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17586, 34
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19019, 34
      )
    ),
    key = "wechat_moments"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.welcome_text: StringResource
  get() = CommonMainString0.welcome_text

/**
 * This is the largest entry in the file: 280 bytes in en and 264 in the other two. Its en slice
 * starts at 20271, right after wechat (20248 + 22 + 1).
 */
@InternalResourceApi
internal fun init_welcome_text(): StringResource {
  // The zh-TW slice covers 17644 to 17907, and woman_voice follows at 17909.
  return StringResource(
    id = "string:welcome_text",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20271, 280
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17644, 264
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19077, 264
      )
    ),
    key = "welcome_text"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.woman_voice: StringResource
  get() = CommonMainString0.woman_voice

@InternalResourceApi
internal fun init_woman_voice(): StringResource {
  // The en slice starts at 20552 = 20271 + 280 + 1, so any change to welcome_text's en bytes moves
  // this offset.
  return StringResource(
    id = "string:woman_voice",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20552, 35
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17909, 27
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19342, 27
      )
    ),
    key = "woman_voice"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.xhs: StringResource
  get() = CommonMainString0.xhs

/**
 * The zh-TW offset 18000 equals 17937 + 62 + 1, placing xhs after xhs_has_not_been_installed in
 * the file even though xhs is defined first here.
 */
@InternalResourceApi
internal fun init_xhs(): StringResource {
  // The en slice starts at 20671, just past xhs_has_not_been_installed's en slice (20588 + 82 =
  // 20670).
  return StringResource(
    id = "string:xhs",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20671, 27
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        18000, 23
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19433, 23
      )
    ),
    key = "xhs"
  )
}

@OptIn(InternalResourceApi::class)
public val Res.string.xhs_has_not_been_installed: StringResource
  get() = CommonMainString0.xhs_has_not_been_installed

/**
 * Carries InternalResourceApi like the other init_ functions, so its callers must opt in.
 */
@InternalResourceApi
internal fun init_xhs_has_not_been_installed(): StringResource {
  // The en slice starts at 20588 = 20552 + 35 + 1, right after woman_voice. The default slice
  // starts at 19370 = 19342 + 27 + 1, and xhs then begins at 19433 = 19370 + 62 + 1.
  return StringResource(
    id = "string:xhs_has_not_been_installed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20588, 82
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17937, 62
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19370, 62
      )
    ),
    key = "xhs_has_not_been_installed"
  )
}
