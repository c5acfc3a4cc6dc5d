/*
 * Declares localized string resources for the keys setting_title_chat through
 * text_below_text_field, for Compose Multiplatform resource lookup. Each public Res.string
 * extension property reads a lazy property of CommonMainString0. On first access, that property
 * calls the matching init_ function to build a StringResource. Each StringResource lists
 * ResourceItem entries, and each entry pairs a set of locale qualifiers with a path to a .cvr file
 * plus a byte offset and length inside it. At read time the resource library matches these
 * qualifiers against the current environment and falls back to the entry whose qualifier set is
 * empty.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Caches one StringResource per key, each built by its own lazy block, so reading one property
 * never constructs the others. Kotlin's default lazy mode is synchronized, so each init function
 * runs at most once per property, even when first access happens on several threads at once.
 */
public object CommonMainString0 {
  /**
   * Like the next two keys, this one has only an unqualified item. It therefore resolves to the
   * same bytes of the default file for every locale.
   */
  public val setting_title_chat: StringResource by lazy {
      init_setting_title_chat()
  }

  public val settings_general_title: StringResource by lazy {
      init_settings_general_title()
  }

  public val settings_theme_title: StringResource by lazy {
      init_settings_theme_title()
  }

  /**
   * This is the first key in the object with English and zh-TW items as well as the default item.
   */
  public val settings_title: StringResource by lazy {
      init_settings_title()
  }

  public val share: StringResource by lazy {
      init_share()
  }

  public val share_application_not_found: StringResource by lazy {
      init_share_application_not_found()
  }

  public val share_content: StringResource by lazy {
      init_share_content()
  }

  public val share_title_prefix: StringResource by lazy {
      init_share_title_prefix()
  }

  public val share_to: StringResource by lazy {
      init_share_to()
  }

  public val sms_code_sent_to: StringResource by lazy {
      init_sms_code_sent_to()
  }

  public val speaker_setting_title: StringResource by lazy {
      init_speaker_setting_title()
  }

  public val speech_recognition_failure: StringResource by lazy {
      init_speech_recognition_failure()
  }

  public val start_reflecting: StringResource by lazy {
      init_start_reflecting()
  }

  public val subscribe: StringResource by lazy {
      init_subscribe()
  }

  public val subscribed: StringResource by lazy {
      init_subscribed()
  }

  public val succeed: StringResource by lazy {
      init_succeed()
  }

  public val talk_too_short: StringResource by lazy {
      init_talk_too_short()
  }

  public val text_below_text_field: StringResource by lazy {
      init_text_below_text_field()
  }
}

/**
 * This is the accessor the rest of the code reads. It returns the instance cached in
 * CommonMainString0, so repeated reads yield the same object, whereas a direct call to
 * init_setting_title_chat builds a new one.
 */
public val Res.string.setting_title_chat: StringResource
  get() = CommonMainString0.setting_title_chat

/**
 * Builds a resource whose id is "string:" followed by the key. Its single item has an empty
 * qualifier set, which makes it the fallback for every locale, and it covers 34 bytes starting at
 * offset 16533 of the default file.
 */
@InternalResourceApi
internal fun init_setting_title_chat(): StringResource =
    StringResource(
      id = "string:setting_title_chat",
      key = "setting_title_chat",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16533,
            34),
      )
    )

public val Res.string.settings_general_title: StringResource
  get() = CommonMainString0.settings_general_title

/**
 * The offsets are packed: 16533 + 34 = 16567, one byte before this entry's offset of 16568.
 * Consecutive entries in each .cvr file follow that pattern, so changing one string's byte length
 * means shifting the offsets of every later entry in the same file.
 */
@InternalResourceApi
internal fun init_settings_general_title(): StringResource =
    StringResource(
      id = "string:settings_general_title",
      key = "settings_general_title",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16568,
            38),
      )
    )

public val Res.string.settings_theme_title: StringResource
  get() = CommonMainString0.settings_theme_title

/**
 * This key is also default-only. Its slice ends at 16607 + 44 = 16651, and settings_title's
 * default slice begins at 16652.
 */
@InternalResourceApi
internal fun init_settings_theme_title(): StringResource =
    StringResource(
      id = "string:settings_theme_title",
      key = "settings_theme_title",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16607,
            44),
      )
    )

public val Res.string.settings_title: StringResource
  get() = CommonMainString0.settings_title

/**
 * Has three items: English, Chinese with region TW, and the unqualified default. A locale whose
 * language is neither en nor zh falls back to the default slice at 16652. The English size (34)
 * differs from the zh-TW and default sizes (30 each), so each offset must be paired with the size
 * recorded for that same file.
 */
@InternalResourceApi
internal fun init_settings_title(): StringResource =
    StringResource(
      id = "string:settings_title",
      key = "settings_title",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17474,
            34),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15263,
            30),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16652,
            30),
      )
    )

/**
 * The accessor declaration order does not reflect where each entry sits in the .cvr files.
 */
public val Res.string.share: StringResource
  get() = CommonMainString0.share

/**
 * The English slice at 17847 follows share_to's slice (17818 + 28 = 17846), and the same holds in
 * the default file (16944 + 28 = 16972, then 16973). Layout order is therefore fixed by the
 * offsets, not by declaration order.
 */
@InternalResourceApi
internal fun init_share(): StringResource =
    StringResource(
      id = "string:share",
      key = "share",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17847,
            21),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15584,
            21),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16973,
            21),
      )
    )

public val Res.string.share_application_not_found: StringResource
  get() = CommonMainString0.share_application_not_found

/**
 * The sizes are 87 bytes for English and 79 for both zh-TW and default. The English slice ends at
 * 17509 + 87 = 17596, one byte before share_content's English offset of 17597.
 */
@InternalResourceApi
internal fun init_share_application_not_found(): StringResource =
    StringResource(
      id = "string:share_application_not_found",
      key = "share_application_not_found",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17509,
            87),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15294,
            79),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16683,
            79),
      )
    )

public val Res.string.share_content: StringResource
  get() = CommonMainString0.share_content

/**
 * Sizes count bytes of the .cvr file, not characters of the decoded text. The English entry is 109
 * bytes and the other two are 89 each, and the English slice ends at 17706, just before
 * share_title_prefix's offset of 17707.
 */
@InternalResourceApi
internal fun init_share_content(): StringResource =
    StringResource(
      id = "string:share_content",
      key = "share_content",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17597,
            109),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15374,
            89),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16763,
            89),
      )
    )

public val Res.string.share_title_prefix: StringResource
  get() = CommonMainString0.share_title_prefix

/**
 * The English slice covers 110 bytes, 17707 + 110 = 17817, followed by share_to at 17818. The
 * zh-TW slice ends at 15464 + 90 = 15554, one byte before share_to's zh-TW offset of 15555.
 */
@InternalResourceApi
internal fun init_share_title_prefix(): StringResource =
    StringResource(
      id = "string:share_title_prefix",
      key = "share_title_prefix",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17707,
            110),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15464,
            90),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16853,
            90),
      )
    )

public val Res.string.share_to: StringResource
  get() = CommonMainString0.share_to

/**
 * The three sizes are all 28, so each slice ends one byte before share's offset in the same file:
 * 17846, 15583 and 16972, against 17847, 15584 and 16973.
 */
@InternalResourceApi
internal fun init_share_to(): StringResource =
    StringResource(
      id = "string:share_to",
      key = "share_to",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17818,
            28),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15555,
            28),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16944,
            28),
      )
    )

public val Res.string.sms_code_sent_to: StringResource
  get() = CommonMainString0.sms_code_sent_to

/**
 * The English entry is 64 bytes at 17869, and the zh-TW and default entries are 56 bytes each.
 * 17869 + 64 = 17933 leads straight into speaker_setting_title at 17934.
 */
@InternalResourceApi
internal fun init_sms_code_sent_to(): StringResource =
    StringResource(
      id = "string:sms_code_sent_to",
      key = "sms_code_sent_to",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17869,
            64),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15606,
            56),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16995,
            56),
      )
    )

public val Res.string.speaker_setting_title: StringResource
  get() = CommonMainString0.speaker_setting_title

/**
 * The English slice is 49 bytes and the others are 45. In the zh-TW file, 15663 + 45 = 15708 sits
 * one byte before speech_recognition_failure at 15709.
 */
@InternalResourceApi
internal fun init_speaker_setting_title(): StringResource =
    StringResource(
      id = "string:speaker_setting_title",
      key = "speaker_setting_title",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17934,
            49),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15663,
            45),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17052,
            45),
      )
    )

public val Res.string.speech_recognition_failure: StringResource
  get() = CommonMainString0.speech_recognition_failure

/**
 * The English slice ends at 17984 + 70 = 18054, just before start_reflecting at 18055. The default
 * slice ends at 17098 + 58 = 17156, just before 17157.
 */
@InternalResourceApi
internal fun init_speech_recognition_failure(): StringResource =
    StringResource(
      id = "string:speech_recognition_failure",
      key = "speech_recognition_failure",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17984,
            70),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15709,
            58),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17098,
            58),
      )
    )

public val Res.string.start_reflecting: StringResource
  get() = CommonMainString0.start_reflecting

/**
 * All three slices are 40 bytes. After this entry the next English offset is subscribed at 18096,
 * not subscribe, because 18055 + 40 = 18095.
 */
@InternalResourceApi
internal fun init_start_reflecting(): StringResource =
    StringResource(
      id = "string:start_reflecting",
      key = "start_reflecting",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18055,
            40),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15768,
            40),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17157,
            40),
      )
    )

public val Res.string.subscribe: StringResource
  get() = CommonMainString0.subscribe

/**
 * In every file this entry follows subscribed: 18138, 15839 and 17228 are each one byte before
 * 18139, 15840 and 17229.
 */
@InternalResourceApi
internal fun init_subscribe(): StringResource =
    StringResource(
      id = "string:subscribe",
      key = "subscribe",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18139,
            29),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15840,
            25),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17229,
            25),
      )
    )

public val Res.string.subscribed: StringResource
  get() = CommonMainString0.subscribed

/**
 * The English slice is 42 bytes and the others are 30. This key is declared after subscribe but
 * occupies the earlier bytes in each .cvr file.
 */
@InternalResourceApi
internal fun init_subscribed(): StringResource =
    StringResource(
      id = "string:subscribed",
      key = "subscribed",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18096,
            42),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15809,
            30),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17198,
            30),
      )
    )

/**
 * This accessor, like the others, exists only to expose the cached CommonMainString0 value under
 * Res.string.
 */
public val Res.string.succeed: StringResource
  get() = CommonMainString0.succeed

/**
 * The English slice is 27 bytes and the others are 23. 18169 + 27 = 18196 precedes talk_too_short
 * at 18197, and 17255 + 23 = 17278 precedes 17279 in the default file.
 */
@InternalResourceApi
internal fun init_succeed(): StringResource =
    StringResource(
      id = "string:succeed",
      key = "succeed",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18169,
            27),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15866,
            23),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17255,
            23),
      )
    )

public val Res.string.talk_too_short: StringResource
  get() = CommonMainString0.talk_too_short

/**
 * The English slice is 58 bytes and the others are 46. The English slice ends at 18255, and the
 * zh-TW slice at 15890 + 46 = 15936, each directly before text_below_text_field's offset in that
 * file.
 */
@InternalResourceApi
internal fun init_talk_too_short(): StringResource =
    StringResource(
      id = "string:talk_too_short",
      key = "talk_too_short",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18197,
            58),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15890,
            46),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17279,
            46),
      )
    )

/**
 * This is the last key exposed through Res.string by this object.
 */
public val Res.string.text_below_text_field: StringResource
  get() = CommonMainString0.text_below_text_field

/**
 * Its exclusive slice ends are 18256 + 109 = 18365 in the English file, 15937 + 93 = 16030 in the
 * zh-TW file and 17326 + 93 = 17419 in the default file. A zh-TW locale matches both qualifiers of
 * the second item, and any locale whose language is neither en nor zh reads the unqualified item.
 */
@InternalResourceApi
internal fun init_text_below_text_field(): StringResource =
    StringResource(
      id = "string:text_below_text_field",
      key = "text_below_text_field",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18256,
            109),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15937,
            93),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17326,
            93),
      )
    )
