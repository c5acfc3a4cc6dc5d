/*
 * Declares twenty-eight drawable resources, and each one has three parts: a lazily initialized
 * property on CommonMainDrawable0, a Res.drawable extension getter that reads it, and a private
 * init function that builds its DrawableResource. A read of Res.drawable.x goes to the getter,
 * then to the object's lazy delegate, which calls init_x once and keeps the result for every later
 * read. Each DrawableResource holds a string id made of "drawable:" plus the name, and a set of
 * ResourceItems. Each ResourceItem names one file path under composeResources and the density
 * qualifiers it applies to. The twelve icon_setting and icon_settings entries point at a single
 * unqualified XML file, while the share, speaker and splash entries point at PNG files split into
 * XHDPI and XXHDPI folders. No state is shared beyond the lazily held instances, and no call order
 * is required, because every value is built on its first read.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

// Accessors for the settings, share and splash icon drawables, plus the functions
// that build each drawable's resource description.
internal object CommonMainDrawable0 {
  /**
   * The Kotlin lazy delegate with no mode argument is synchronized, so even if two threads read
   * this property first at the same moment, init_icon_setting_keyboard runs once and both threads
   * get the same DrawableResource; the same holds for each property below.
   */
  public val icon_setting_keyboard: DrawableResource by 
      lazy { init_icon_setting_keyboard() }

  public val icon_setting_logout: DrawableResource by 
      lazy { init_icon_setting_logout() }

  public val icon_setting_privacy: DrawableResource by 
      lazy { init_icon_setting_privacy() }

  public val icon_setting_read_speed: DrawableResource by 
      lazy { init_icon_setting_read_speed() }

  public val icon_setting_secure: DrawableResource by 
      lazy { init_icon_setting_secure() }

  public val icon_setting_speaker: DrawableResource by 
      lazy { init_icon_setting_speaker() }

  public val icon_setting_theme: DrawableResource by 
      lazy { init_icon_setting_theme() }

  public val icon_setting_user_service: DrawableResource by 
      lazy { init_icon_setting_user_service() }

  public val icon_setting_version: DrawableResource by 
      lazy { init_icon_setting_version() }

  public val icon_setting_voice_clone: DrawableResource by 
      lazy { init_icon_setting_voice_clone() }

  public val icon_setting_voice_select: DrawableResource by 
      lazy { init_icon_setting_voice_select() }

  /**
   * Spelled with "settings" rather than "setting", but it follows the same pattern as the entries
   * above it: one XML file with no qualifiers. A rename must change the property, the extension
   * getter, the init function, the id string and the file path together.
   */
  public val icon_settings_power: DrawableResource by 
      lazy { init_icon_settings_power() }

  /**
   * From here on the entries are PNG bitmaps stored per density rather than XML, so their init
   * functions list one ResourceItem per density folder instead of a single unqualified one.
   */
  public val icon_share_copy_content: DrawableResource by 
      lazy { init_icon_share_copy_content() }

  public val icon_share_copy_link: DrawableResource by 
      lazy { init_icon_share_copy_link() }

  public val icon_share_generate_img: DrawableResource by 
      lazy { init_icon_share_generate_img() }

  public val icon_share_logo: DrawableResource by 
      lazy { init_icon_share_logo() }

  public val icon_share_more: DrawableResource by 
      lazy { init_icon_share_more() }

  public val icon_share_name_card: DrawableResource by 
      lazy { init_icon_share_name_card() }

  public val icon_share_redbook: DrawableResource by 
      lazy { init_icon_share_redbook() }

  public val icon_share_save_album: DrawableResource by 
      lazy { init_icon_share_save_album() }

  public val icon_share_wecaht_timeline: DrawableResource by 
      lazy { init_icon_share_wecaht_timeline() }

  public val icon_share_wechat_session: DrawableResource by 
      lazy { init_icon_share_wechat_session() }

  public val icon_share_xiaohongshu: DrawableResource by 
      lazy { init_icon_share_xiaohongshu() }

  /**
   * This property sits between the share and splash groups, but its position has no effect, since
   * each property is independent and built only on its own first read.
   */
  public val icon_speaker_selected: DrawableResource by 
      lazy { init_icon_speaker_selected() }

  public val icon_splash_faq: DrawableResource by 
      lazy { init_icon_splash_faq() }

  public val icon_splash_file: DrawableResource by 
      lazy { init_icon_splash_file() }

  public val icon_splash_kimi: DrawableResource by 
      lazy { init_icon_splash_kimi() }

  public val icon_splash_web: DrawableResource by 
      lazy { init_icon_splash_web() }
}

/**
 * Extension getters like this one hold no state of their own; each read forwards to the matching
 * lazy property, so callers going through Res.drawable and callers using CommonMainDrawable0
 * directly share one instance.
 */
internal val Res.drawable.icon_setting_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_setting_keyboard

/**
 * Builds the resource with no checks: the id and the path are literal strings. The single
 * ResourceItem has an empty qualifier set, so it carries no density condition and is the only file
 * that can be returned for this id. The path is composeResources/, then the package name, then
 * drawable/, then the file name with .xml.
 */
private fun init_icon_setting_keyboard(): DrawableResource = DrawableResource(
  "drawable:icon_setting_keyboard",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_keyboard.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_logout: DrawableResource
  get() = CommonMainDrawable0.icon_setting_logout

/**
 * Same shape as init_icon_setting_keyboard: one unqualified XML item, with only the name in the id
 * and the path changed. The path must match the file actually packaged under composeResources.
 */
private fun init_icon_setting_logout(): DrawableResource = DrawableResource(
  "drawable:icon_setting_logout",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_logout.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_privacy: DrawableResource
  get() = CommonMainDrawable0.icon_setting_privacy

private fun init_icon_setting_privacy(): DrawableResource = DrawableResource(
  "drawable:icon_setting_privacy",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_privacy.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_read_speed: DrawableResource
  get() = CommonMainDrawable0.icon_setting_read_speed

private fun init_icon_setting_read_speed(): DrawableResource = DrawableResource(
  "drawable:icon_setting_read_speed",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_read_speed.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_secure: DrawableResource
  get() = CommonMainDrawable0.icon_setting_secure

private fun init_icon_setting_secure(): DrawableResource = DrawableResource(
  "drawable:icon_setting_secure",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_secure.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_speaker: DrawableResource
  get() = CommonMainDrawable0.icon_setting_speaker

private fun init_icon_setting_speaker(): DrawableResource = DrawableResource(
  "drawable:icon_setting_speaker",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_speaker.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_theme: DrawableResource
  get() = CommonMainDrawable0.icon_setting_theme

private fun init_icon_setting_theme(): DrawableResource = DrawableResource(
  "drawable:icon_setting_theme",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_theme.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_user_service: DrawableResource
  get() = CommonMainDrawable0.icon_setting_user_service

private fun init_icon_setting_user_service(): DrawableResource = DrawableResource(
  "drawable:icon_setting_user_service",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_user_service.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_version: DrawableResource
  get() = CommonMainDrawable0.icon_setting_version

private fun init_icon_setting_version(): DrawableResource = DrawableResource(
  "drawable:icon_setting_version",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_version.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_voice_clone: DrawableResource
  get() = CommonMainDrawable0.icon_setting_voice_clone

private fun init_icon_setting_voice_clone(): DrawableResource = DrawableResource(
  "drawable:icon_setting_voice_clone",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_voice_clone.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_voice_select: DrawableResource
  get() = CommonMainDrawable0.icon_setting_voice_select

private fun init_icon_setting_voice_select(): DrawableResource = DrawableResource(
  "drawable:icon_setting_voice_select",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_voice_select.xml", -1, -1),
    )
)

internal val Res.drawable.icon_settings_power: DrawableResource
  get() = CommonMainDrawable0.icon_settings_power

private fun init_icon_settings_power(): DrawableResource = DrawableResource(
  "drawable:icon_settings_power",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_settings_power.xml", -1, -1),
    )
)

internal val Res.drawable.icon_share_copy_content: DrawableResource
  get() = CommonMainDrawable0.icon_share_copy_content

/**
 * Two ResourceItems share the same file name: one is tagged DensityQualifier.XHDPI under
 * drawable-xhdpi, and the other is tagged XXHDPI under drawable-xxhdpi. The resource library
 * chooses between them by screen density, so a device matching XXHDPI gets
 * drawable-xxhdpi/icon_share_copy_content.png.
 */
private fun init_icon_share_copy_content(): DrawableResource = DrawableResource(
  "drawable:icon_share_copy_content",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_copy_content.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_copy_content.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_copy_link: DrawableResource
  get() = CommonMainDrawable0.icon_share_copy_link

private fun init_icon_share_copy_link(): DrawableResource = DrawableResource(
  "drawable:icon_share_copy_link",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_copy_link.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_copy_link.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_generate_img: DrawableResource
  get() = CommonMainDrawable0.icon_share_generate_img

private fun init_icon_share_generate_img(): DrawableResource = DrawableResource(
  "drawable:icon_share_generate_img",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_generate_img.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_generate_img.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_logo: DrawableResource
  get() = CommonMainDrawable0.icon_share_logo

/**
 * Unlike the paired entries above, this one lists only an XHDPI item, so there is one candidate
 * file whatever the screen density. Supplying an XXHDPI copy would mean adding a second
 * ResourceItem here with its own drawable-xxhdpi path.
 */
private fun init_icon_share_logo(): DrawableResource = DrawableResource(
  "drawable:icon_share_logo",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_logo.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_more: DrawableResource
  get() = CommonMainDrawable0.icon_share_more

private fun init_icon_share_more(): DrawableResource = DrawableResource(
  "drawable:icon_share_more",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_more.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_more.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_name_card: DrawableResource
  get() = CommonMainDrawable0.icon_share_name_card

/**
 * Only an XXHDPI item here, the reverse of init_icon_share_logo, so the one file under
 * drawable-xxhdpi is the sole candidate.
 */
private fun init_icon_share_name_card(): DrawableResource = DrawableResource(
  "drawable:icon_share_name_card",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_name_card.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_redbook: DrawableResource
  get() = CommonMainDrawable0.icon_share_redbook

private fun init_icon_share_redbook(): DrawableResource = DrawableResource(
  "drawable:icon_share_redbook",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_redbook.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_save_album: DrawableResource
  get() = CommonMainDrawable0.icon_share_save_album

private fun init_icon_share_save_album(): DrawableResource = DrawableResource(
  "drawable:icon_share_save_album",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_save_album.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_save_album.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_wecaht_timeline: DrawableResource
  get() = CommonMainDrawable0.icon_share_wecaht_timeline

private fun init_icon_share_wecaht_timeline(): DrawableResource = DrawableResource(
  "drawable:icon_share_wecaht_timeline",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_wecaht_timeline.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_wecaht_timeline.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_wechat_session: DrawableResource
  get() = CommonMainDrawable0.icon_share_wechat_session

private fun init_icon_share_wechat_session(): DrawableResource = DrawableResource(
  "drawable:icon_share_wechat_session",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_wechat_session.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_wechat_session.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_xiaohongshu: DrawableResource
  get() = CommonMainDrawable0.icon_share_xiaohongshu

/**
 * Like init_icon_share_name_card, this entry has a single XXHDPI item and no XHDPI copy.
 */
private fun init_icon_share_xiaohongshu(): DrawableResource = DrawableResource(
  "drawable:icon_share_xiaohongshu",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_xiaohongshu.png", -1, -1),
    )
)

internal val Res.drawable.icon_speaker_selected: DrawableResource
  get() = CommonMainDrawable0.icon_speaker_selected

/**
 * Although its name sits near the setting icons, this entry is a PNG with one XHDPI item, not an
 * unqualified XML file like init_icon_setting_speaker.
 */
private fun init_icon_speaker_selected(): DrawableResource = DrawableResource(
  "drawable:icon_speaker_selected",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_speaker_selected.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_faq: DrawableResource
  get() = CommonMainDrawable0.icon_splash_faq

/**
 * The four splash entries from here to the end each have one XHDPI PNG item and no XXHDPI copy.
 */
private fun init_icon_splash_faq(): DrawableResource = DrawableResource(
  "drawable:icon_splash_faq",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_faq.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_file: DrawableResource
  get() = CommonMainDrawable0.icon_splash_file

private fun init_icon_splash_file(): DrawableResource = DrawableResource(
  "drawable:icon_splash_file",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_file.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_kimi: DrawableResource
  get() = CommonMainDrawable0.icon_splash_kimi

private fun init_icon_splash_kimi(): DrawableResource = DrawableResource(
  "drawable:icon_splash_kimi",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_kimi.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_web: DrawableResource
  get() = CommonMainDrawable0.icon_splash_web

/**
 * To add a drawable to this group, create the same three pieces as here: a lazy property in
 * CommonMainDrawable0, an extension getter on Res.drawable, and an init function. The object calls
 * the init function by name, so all three names must line up or the file will not compile.
 */
private fun init_icon_splash_web(): DrawableResource = DrawableResource(
  "drawable:icon_splash_web",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_web.png", -1, -1),
    )
)
