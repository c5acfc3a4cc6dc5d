/*
 * Defines the profile entries of the generated Res.string accessors. Each public extension getter
 * returns the StringResource held on CommonMainString0 for its key. Each internal init_ function
 * builds one such StringResource with three ResourceItem variants: English, Chinese with region
 * TW, and an unqualified default. Each variant points into a per-locale .cvr file by byte offset
 * and length. The JvmName annotation fixes the JVM class name these top-level members compile into
 * as String0_commonMainKt.
 */
@file:JvmName("String0_commonMainKt")

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// This file is one excerpt of a larger generated class. It covers the profile
// string resources: each public extension property returns its resource from
// CommonMainString0, and each internal init function builds that resource's
// language and region variants.

public val Res.string.profile_avatar_local: StringResource
  get() = CommonMainString0.profile_avatar_local

/**
 * Builds the resource for profile_avatar_large_size. The id is "string:" plus the key, and both
 * must name the same entry. The en variant covers bytes 13511 to 13575 (65 bytes). The next en
 * entry, profile_avatar_local, starts at 13577, leaving one byte between entries.
 */
internal fun init_profile_avatar_large_size(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_large_size", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13511,
            65),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11856, 57),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12845,
            57),
),
  key = "profile_avatar_large_size"
)

/**
 * Only forwards to CommonMainString0 and constructs nothing, so callers share whatever single
 * object that holder keeps for this key.
 */
public val Res.string.profile_avatar_tips: StringResource
  get() = CommonMainString0.profile_avatar_tips

/**
 * The empty qualifier set makes the third item the default variant, which the resource library
 * uses when neither en nor zh with region TW matches the current locale. All three variants here
 * are 44 bytes.
 */
internal fun init_profile_avatar_local(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_local", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13577,
            44),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11914, 44),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12903,
            44),
),
  key = "profile_avatar_local"
)

/**
 * Getters and init functions alternate through the file, each getter sitting beside the init of
 * the previous key. Declaration order has no effect on lookup.
 */
public val Res.string.profile_avatar_update_error: StringResource
  get() = CommonMainString0.profile_avatar_update_error

/**
 * The en offset 13622 equals 13577 + 44 + 1, continuing the one-byte spacing. Changing any entry's
 * length in a .cvr file shifts every later offset in that file, so these numbers must change
 * together with the file.
 */
internal fun init_profile_avatar_tips(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_tips", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13622,
            95),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11959, 79),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12948,
            79),
),
  key = "profile_avatar_tips"
)

/**
 * Returns the profile_avatar_update_success resource from the shared holder rather than calling
 * its init function directly.
 */
public val Res.string.profile_avatar_update_success: StringResource
  get() = CommonMainString0.profile_avatar_update_success

/**
 * The zh-TW and default variants are both 71 bytes while en is 75. Lengths are tracked per file,
 * so each locale's offsets advance independently.
 */
internal fun init_profile_avatar_update_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_update_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13718,
            75),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12039, 71),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13028,
            71),
),
  key = "profile_avatar_update_error"
)

/**
 * Exposes profile_avatar_wechat on Res.string; the key here must match the property name on
 * CommonMainString0.
 */
public val Res.string.profile_avatar_wechat: StringResource
  get() = CommonMainString0.profile_avatar_wechat

/**
 * The zh-TW offset 12111 equals 12039 + 71 + 1, following on from the profile_avatar_update_error
 * variant in the same file.
 */
internal fun init_profile_avatar_update_success(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_update_success", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13794,
            77),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12111, 61),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13100,
            61),
),
  key = "profile_avatar_update_success"
)

/**
 * Public accessor for profile_bound_wechat_error; like the other getters, it adds no logic of its
 * own.
 */
public val Res.string.profile_bound_wechat_error: StringResource
  get() = CommonMainString0.profile_bound_wechat_error

/**
 * The default offset 13162 equals 13100 + 61 + 1, directly after the default variant of
 * profile_avatar_update_success.
 */
internal fun init_profile_avatar_wechat(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_wechat", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13872,
            53),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12173, 45),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13162,
            45),
),
  key = "profile_avatar_wechat"
)

/**
 * Forwards to CommonMainString0 for profile_bound_wechat_success.
 */
public val Res.string.profile_bound_wechat_success: StringResource
  get() = CommonMainString0.profile_bound_wechat_success

/**
 * All three variants of profile_bound_wechat_error are 70 bytes. In the default file it spans
 * 13208 to 13277, so the next entry starts at 13279.
 */
internal fun init_profile_bound_wechat_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_bound_wechat_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13926,
            70),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12219, 70),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13208,
            70),
),
  key = "profile_bound_wechat_error"
)

/**
 * Getter for profile_edit_avatar, backed by the same shared holder.
 */
public val Res.string.profile_edit_avatar: StringResource
  get() = CommonMainString0.profile_edit_avatar

/**
 * The default offset 13279 confirms the one-byte spacing after the 70-byte
 * profile_bound_wechat_error variant that ends at 13277.
 */
internal fun init_profile_bound_wechat_success(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_bound_wechat_success", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13997,
            72),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12290, 60),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13279,
            60),
),
  key = "profile_bound_wechat_success"
)

/**
 * Getter for profile_edit_name; no caching or computation happens here.
 */
public val Res.string.profile_edit_name: StringResource
  get() = CommonMainString0.profile_edit_name

/**
 * The en offset 14070 equals 13997 + 72 + 1, after the en variant of profile_bound_wechat_success.
 */
internal fun init_profile_edit_avatar(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_edit_avatar", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14070,
            43),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12351, 43),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13340,
            43),
),
  key = "profile_edit_avatar"
)

/**
 * Getter for profile_name_length_tips; it reads the same holder as every other getter in this set.
 */
public val Res.string.profile_name_length_tips: StringResource
  get() = CommonMainString0.profile_name_length_tips

/**
 * The en variant ends at 14158 (14114 + 45 − 1). The next en offset, 14160, belongs to
 * profile_name_length_tips_adorable, not profile_name_length_tips. So the .cvr files place the
 * _adorable entry first, even though the plain key is declared earlier here.
 */
internal fun init_profile_edit_name(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_edit_name", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14114,
            45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12395, 41),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13384,
            41),
),
  key = "profile_edit_name"
)

/**
 * Getter for profile_name_length_tips_adorable, a separate key with its own offsets, not a variant
 * of profile_name_length_tips.
 */
public val Res.string.profile_name_length_tips_adorable: StringResource
  get() = CommonMainString0.profile_name_length_tips_adorable

/**
 * The en offset 14262 equals 14160 + 101 + 1, so this entry follows the _adorable entry in each
 * file. For zh-TW, 12535 equals 12437 + 97 + 1.
 */
internal fun init_profile_name_length_tips(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_length_tips", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14262,
            60),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12535, 48),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13524,
            48),
),
  key = "profile_name_length_tips"
)

/**
 * Getter for profile_name_update_empty.
 */
public val Res.string.profile_name_update_empty: StringResource
  get() = CommonMainString0.profile_name_update_empty

/**
 * At 101 bytes, this has the longest en variant among the init functions here. Its zh-TW and
 * default variants are 97 bytes each.
 */
internal fun init_profile_name_length_tips_adorable(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_length_tips_adorable", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14160,
            101),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12437, 97),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13426,
            97),
),
  key = "profile_name_length_tips_adorable"
)

/**
 * Getter for profile_name_update_error, returning the shared StringResource for that key.
 */
public val Res.string.profile_name_update_error: StringResource
  get() = CommonMainString0.profile_name_update_error

/**
 * The en offset 14323 equals 14262 + 60 + 1, directly after the en variant of
 * profile_name_length_tips.
 */
internal fun init_profile_name_update_empty(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_empty", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14323,
            69),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12584, 57),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13573,
            57),
),
  key = "profile_name_update_empty"
)

/**
 * Getter for profile_name_update_none.
 */
public val Res.string.profile_name_update_none: StringResource
  get() = CommonMainString0.profile_name_update_none

/**
 * Here en is shorter (57 bytes) than the zh-TW and default variants (61 bytes). The default offset
 * 13631 equals 13573 + 57 + 1.
 */
internal fun init_profile_name_update_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14393,
            57),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12642, 61),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13631,
            61),
),
  key = "profile_name_update_error"
)

/**
 * Getter for profile_name_update_success; the holder property it reads must exist under this exact
 * name.
 */
public val Res.string.profile_name_update_success: StringResource
  get() = CommonMainString0.profile_name_update_success

/**
 * The en offset 14451 equals 14393 + 57 + 1. The en variant is 88 bytes, against 60 for zh-TW and
 * default, so that file advances further than the others from here on.
 */
internal fun init_profile_name_update_none(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_none", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14451,
            88),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12704, 60),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13693,
            60),
),
  key = "profile_name_update_none"
)
