/*
 * Holds a mutable copy of a Taskbar's fields and turns them back into an immutable Taskbar. Each
 * property starts from the given Taskbar, or from a default one. The three preference messages
 * become nested builders, and build turns them and every CharSequence back into plain values.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.userctx.v1.Membership

public class TaskbarBuilder(
  taskbar: Taskbar = Taskbar()
) {
  public var type: TaskbarType = taskbar.type

  public var displayName: CharSequence = taskbar.displayName

  public var iconUrl: CharSequence = taskbar.iconUrl

  public var _redirectUrl: CharSequence? = taskbar._redirectUrl

  /**
   * A null preference stays null here and is still null in the built Taskbar.
   */
  public var _imageGenPreferences: ImageGenPreferencesBuilder? =
      taskbar._imageGenPreferences?.newBuilder()

  public var _translatePreferences: TranslatePreferencesBuilder? =
      taskbar._translatePreferences?.newBuilder()

  public var _writingPreferences: WritingPreferencesBuilder? =
      taskbar._writingPreferences?.newBuilder()

  public var _scenario: Scenario? = taskbar._scenario

  public var _position: Int? = taskbar._position

  public var _kimiplusId: CharSequence? = taskbar._kimiplusId

  public var minMembershipLevel: Membership.Level = taskbar.minMembershipLevel

  /**
   * Each call builds new nested preferences from the current builder state, so edits made after
   * one call appear in the next.
   */
  public fun build(): Taskbar = Taskbar(
      type = type,
      displayName = displayName.toString(),
      iconUrl = iconUrl.toString(),
      _redirectUrl = _redirectUrl?.toString(),
      _imageGenPreferences = _imageGenPreferences?.build(),
      _translatePreferences = _translatePreferences?.build(),
      _writingPreferences = _writingPreferences?.build(),
      _scenario = _scenario,
      _position = _position,
      _kimiplusId = _kimiplusId?.toString(),
      minMembershipLevel = minMembershipLevel)
}
