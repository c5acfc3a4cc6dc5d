/*
 * Exposes icon drawables as extension properties on Res.drawable, and defines the functions that
 * build each icon's DrawableResource. Each property getter only reads the member of the same name
 * on CommonMainDrawable0, so when a resource is built and whether it is reused is decided there.
 * Each init_ function returns a DrawableResource whose id is "drawable:" plus the icon name. Its
 * item set holds one ResourceItem, which points at a file under
 * composeResources/kimi.composeapp.generated.resources/. Most icons point at an XML file in
 * drawable/ with no qualifiers, and a few point at a PNG in drawable-xhdpi/ tagged with the XHDPI
 * density qualifier.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// Icon drawable accessors for Res.drawable and the initializers that build each icon's
// DrawableResource.

val Res.drawable.icon_menu_detail: DrawableResource
  get() = CommonMainDrawable0.icon_menu_detail

/**
 * The OptIn lets this function call the DrawableResource and ResourceItem constructors, which
 * carry the InternalResourceApi opt-in requirement. Because the opt-in is placed on the function,
 * callers of init_icon_menu_detail do not inherit that requirement.
 */
@OptIn(InternalResourceApi::class) internal fun init_icon_menu_detail(): DrawableResource {
	// The id "drawable:icon_menu_detail" is the key that names this resource, and every init_
	// function here builds its id the same way. Renaming an icon therefore means changing the
	// property, the function, the id and the file name together, because nothing links them but
	// matching text.
	return DrawableResource(
		"drawable:icon_menu_detail",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_detail.xml", -1, -1),
		)
	)
}

/**
 * The getter adds no logic of its own and never calls init_icon_menu_dislike directly. It returns
 * whatever CommonMainDrawable0.icon_menu_dislike holds, so any change to what callers receive
 * belongs in that member.
 */
val Res.drawable.icon_menu_dislike: DrawableResource
  get() = CommonMainDrawable0.icon_menu_dislike

@OptIn(InternalResourceApi::class) internal fun init_icon_menu_dislike(): DrawableResource {
	// The two trailing -1 arguments are the offset and the size of the item. With -1 in both, the
	// resource library reads the whole file at the path rather than a byte range inside it.
	return DrawableResource(
		"drawable:icon_menu_dislike",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_dislike.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_menu_history: DrawableResource
  get() = CommonMainDrawable0.icon_menu_history

@OptIn(InternalResourceApi::class) internal fun init_icon_menu_history(): DrawableResource {
	// An empty qualifier set makes this item match any language, theme or density. Since it is the
	// only item, every environment resolves to the same icon_menu_history.xml file.
	return DrawableResource(
		"drawable:icon_menu_history",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_history.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_menu_like: DrawableResource
  get() = CommonMainDrawable0.icon_menu_like

@OptIn(InternalResourceApi::class) internal fun init_icon_menu_like(): DrawableResource {
	// Items are held in a Set, so two equal ResourceItem entries would collapse into one. A second
	// variant of icon_menu_like needs a different qualifier set or path to survive as a separate
	// entry.
	return DrawableResource(
		"drawable:icon_menu_like",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_like.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_message_smile: DrawableResource
  get() = CommonMainDrawable0.icon_message_smile

@OptIn(InternalResourceApi::class) internal fun init_icon_message_smile(): DrawableResource {
	return DrawableResource(
		"drawable:icon_message_smile",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_message_smile.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_mobile: DrawableResource
  get() = CommonMainDrawable0.icon_mobile

@OptIn(InternalResourceApi::class) internal fun init_icon_mobile(): DrawableResource {
	// The path is built as composeResources/, then the package name
	// kimi.composeapp.generated.resources, then the folder drawable/, then icon_mobile.xml. It is
	// a plain string, so a mismatch with the packaged file shows up only when the resource is
	// read, never at compile time.
	return DrawableResource(
		"drawable:icon_mobile",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_mobile.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_mosaic: DrawableResource
  get() = CommonMainDrawable0.icon_mosaic

@OptIn(InternalResourceApi::class) internal fun init_icon_mosaic(): DrawableResource {
	return DrawableResource(
		"drawable:icon_mosaic",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_mosaic.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_multi_select: DrawableResource
  get() = CommonMainDrawable0.icon_multi_select

@OptIn(InternalResourceApi::class) internal fun init_icon_multi_select(): DrawableResource {
	// Multi-word names keep their underscores unchanged everywhere. For example, icon_multi_select
	// appears the same in the property, the function name, the id and the file name.
	return DrawableResource(
		"drawable:icon_multi_select",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_multi_select.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_painter: DrawableResource
  get() = CommonMainDrawable0.icon_painter

@OptIn(InternalResourceApi::class) internal fun init_icon_painter(): DrawableResource {
	return DrawableResource(
		"drawable:icon_painter",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_painter.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_pause_tts: DrawableResource
  get() = CommonMainDrawable0.icon_pause_tts

@OptIn(InternalResourceApi::class) internal fun init_icon_pause_tts(): DrawableResource {
	// Unlike the XML icons, this item carries DensityQualifier.XHDPI and points at a .png inside
	// drawable-xhdpi/. Because it is the only item in the set, it is the only candidate the
	// library can choose from for icon_pause_tts.
	return DrawableResource(
		"drawable:icon_pause_tts",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_pause_tts.png", -1, -1),
		)
	)
}

val Res.drawable.icon_play_tts: DrawableResource
  get() = CommonMainDrawable0.icon_play_tts

@OptIn(InternalResourceApi::class) internal fun init_icon_play_tts(): DrawableResource {
	// The folder suffix -xhdpi and DensityQualifier.XHDPI describe the same density. The qualifier
	// is what the library matches on, while the folder only forms part of the file path it reads.
	return DrawableResource(
		"drawable:icon_play_tts",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_play_tts.png", -1, -1),
		)
	)
}

val Res.drawable.icon_plus_circle: DrawableResource
  get() = CommonMainDrawable0.icon_plus_circle

@OptIn(InternalResourceApi::class) internal fun init_icon_plus_circle(): DrawableResource {
	return DrawableResource(
		"drawable:icon_plus_circle",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_plus_circle.xml", -1, -1),
		)
	)
}

/**
 * Callers write this as Res.drawable.icon_profile_avatar_edit. The declared DrawableResource type
 * fixes what they get back, whatever CommonMainDrawable0 stores internally.
 */
val Res.drawable.icon_profile_avatar_edit: DrawableResource
  get() = CommonMainDrawable0.icon_profile_avatar_edit

@OptIn(InternalResourceApi::class) internal fun init_icon_profile_avatar_edit(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_avatar_edit",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_avatar_edit.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_profile_phone: DrawableResource
  get() = CommonMainDrawable0.icon_profile_phone

@OptIn(InternalResourceApi::class) internal fun init_icon_profile_phone(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_phone",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_phone.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_profile_wechat: DrawableResource
  get() = CommonMainDrawable0.icon_profile_wechat

@OptIn(InternalResourceApi::class) internal fun init_icon_profile_wechat(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_wechat",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_wechat.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_rag_empty: DrawableResource
  get() = CommonMainDrawable0.icon_rag_empty

@OptIn(InternalResourceApi::class) internal fun init_icon_rag_empty(): DrawableResource {
	// Like icon_pause_tts and icon_play_tts, this PNG has only the XHDPI variant. Adding, say, an
	// XXHDPI bitmap means adding a second ResourceItem to this set, with DensityQualifier.XXHDPI
	// and a drawable-xxhdpi/ path.
	return DrawableResource(
		"drawable:icon_rag_empty",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_rag_empty.png", -1, -1),
		)
	)
}

val Res.drawable.icon_rag_source_default: DrawableResource
  get() = CommonMainDrawable0.icon_rag_source_default

@OptIn(InternalResourceApi::class) internal fun init_icon_rag_source_default(): DrawableResource {
	// The id and the file name both end in icon_rag_source_default, but they play different roles.
	// The id is what names the resource, and the path is what actually gets read, so changing only
	// one leaves the other pointing at the old name.
	return DrawableResource(
		"drawable:icon_rag_source_default",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_rag_source_default.png", -1, -1),
		)
	)
}

val Res.drawable.icon_read_aloud: DrawableResource
  get() = CommonMainDrawable0.icon_read_aloud

@OptIn(InternalResourceApi::class) internal fun init_icon_read_aloud(): DrawableResource {
	return DrawableResource(
		"drawable:icon_read_aloud",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_read_aloud.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_redo: DrawableResource
  get() = CommonMainDrawable0.icon_redo

@OptIn(InternalResourceApi::class) internal fun init_icon_redo(): DrawableResource {
	// Entries are kept in alphabetical order of icon name, each getter directly before its init_
	// function. This order has no effect at run time; it only keeps the file easy to search.
	return DrawableResource(
		"drawable:icon_redo",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_redo.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_research_done: DrawableResource
  get() = CommonMainDrawable0.icon_research_done

@OptIn(InternalResourceApi::class) internal fun init_icon_research_done(): DrawableResource {
	return DrawableResource(
		"drawable:icon_research_done",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_research_done.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_reward_finish: DrawableResource
  get() = CommonMainDrawable0.icon_reward_finish

@OptIn(InternalResourceApi::class) internal fun init_icon_reward_finish(): DrawableResource {
	return DrawableResource(
		"drawable:icon_reward_finish",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_reward_finish.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_rotate: DrawableResource
  get() = CommonMainDrawable0.icon_rotate

@OptIn(InternalResourceApi::class) internal fun init_icon_rotate(): DrawableResource {
	// With one item and no qualifiers, the library has nothing to choose between. The active
	// theme, language or screen density therefore has no effect on which file icon_rotate loads.
	return DrawableResource(
		"drawable:icon_rotate",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_rotate.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_round_add: DrawableResource
  get() = CommonMainDrawable0.icon_round_add

@OptIn(InternalResourceApi::class) internal fun init_icon_round_add(): DrawableResource {
	return DrawableResource(
		"drawable:icon_round_add",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_round_add.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_round_arrow_back: DrawableResource
  get() = CommonMainDrawable0.icon_round_arrow_back

@OptIn(InternalResourceApi::class) internal fun init_icon_round_arrow_back(): DrawableResource {
	return DrawableResource(
		"drawable:icon_round_arrow_back",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_round_arrow_back.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_search: DrawableResource
  get() = CommonMainDrawable0.icon_search

@OptIn(InternalResourceApi::class) internal fun init_icon_search(): DrawableResource {
	return DrawableResource(
		"drawable:icon_search",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_search.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_select_text: DrawableResource
  get() = CommonMainDrawable0.icon_select_text

@OptIn(InternalResourceApi::class) internal fun init_icon_select_text(): DrawableResource {
	return DrawableResource(
		"drawable:icon_select_text",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_select_text.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_send_checked: DrawableResource
  get() = CommonMainDrawable0.icon_send_checked

@OptIn(InternalResourceApi::class) internal fun init_icon_send_checked(): DrawableResource {
	return DrawableResource(
		"drawable:icon_send_checked",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_send_checked.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_send_plane: DrawableResource
  get() = CommonMainDrawable0.icon_send_plane

@OptIn(InternalResourceApi::class) internal fun init_icon_send_plane(): DrawableResource {
	return DrawableResource(
		"drawable:icon_send_plane",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_send_plane.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_setting_auto_interrupt: DrawableResource
  get() = CommonMainDrawable0.icon_setting_auto_interrupt

@OptIn(InternalResourceApi::class) internal fun init_icon_setting_auto_interrupt(): DrawableResource {
	// The argument list wraps onto a second line only because the path string is long. The values
	// are still the path, then an offset of -1 and a size of -1, as in every other item.
	return DrawableResource(
		"drawable:icon_setting_auto_interrupt",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_auto_interrupt.xml", -1,
    -1),
		)
	)
}

val Res.drawable.icon_setting_call_welcome: DrawableResource
  get() = CommonMainDrawable0.icon_setting_call_welcome

@OptIn(InternalResourceApi::class) internal fun init_icon_setting_call_welcome(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_call_welcome",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_call_welcome.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_setting_dark_theme: DrawableResource
  get() = CommonMainDrawable0.icon_setting_dark_theme

@OptIn(InternalResourceApi::class) internal fun init_icon_setting_dark_theme(): DrawableResource {
	// Even this icon has an empty qualifier set, so the same XML file is used whether the theme is
	// light or dark.
	return DrawableResource(
		"drawable:icon_setting_dark_theme",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_dark_theme.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_setting_feedback: DrawableResource
  get() = CommonMainDrawable0.icon_setting_feedback

@OptIn(InternalResourceApi::class) internal fun init_icon_setting_feedback(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_feedback",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_feedback.xml", -1, -1),
		)
	)
}

val Res.drawable.icon_setting_general: DrawableResource
  get() = CommonMainDrawable0.icon_setting_general

@OptIn(InternalResourceApi::class) internal fun init_icon_setting_general(): DrawableResource {
	// Like every init_ function here, this one takes no arguments and does nothing but allocate.
	// Each call builds a fresh DrawableResource and a fresh item set, so any sharing of one
	// instance depends on how CommonMainDrawable0 calls it.
	return DrawableResource(
		"drawable:icon_setting_general",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_general.xml", -1, -1),
		)
	)
}
