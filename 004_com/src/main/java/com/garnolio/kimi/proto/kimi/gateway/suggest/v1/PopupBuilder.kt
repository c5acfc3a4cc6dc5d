/*
 * Turns a Popup and its nested messages into a tree of mutable builders, then rebuilds it. Each
 * nested message is converted with newBuilder, and every build() calls build() on its children.
 * Edits anywhere in the tree therefore show up in the result. Lists keep their element order
 * through both steps.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.newBuilder

public class PopupBuilder constructor(
  message: Popup = Popup()
) {
  public var name: CharSequence = message.name
  public var title: CharSequence = message.title
  public var size: Popup.Size = message.size
  /**
   * The MutableList is newly created here, so adding or removing entries does not change
   * message.contents.
   */
  public var contents: MutableList<ContentBuilder> = message.contents.map { it.newBuilder() }.toMutableList()
  public var buttons: MutableList<ButtonBuilder> = message.buttons.map { it.newBuilder() }.toMutableList()

  /**
   * Each call makes fresh contents and buttons lists from the current child builders.
   */
  public fun build(): Popup = Popup(
    name.toString(),
    title.toString(),
    size,
    contents.map { it.build() },
    buttons.map { it.build() }
  )

  /**
   * TextBuilder, ImageBuilder and VideoBuilder each wrap a single string field, converting it with
   * toString() in build.
   */
  public class TextBuilder constructor(
    message: Popup.Text = Popup.Text()
  ) {
    public var content: CharSequence = message.content

    public fun build(): Popup.Text = Popup.Text(
      content.toString()
    )
  }

  public class ImageBuilder constructor(
    message: Popup.Image = Popup.Image()
  ) {
    public var url: CharSequence = message.url

    public fun build(): Popup.Image = Popup.Image(
      url.toString()
    )
  }

  public class VideoBuilder constructor(
    message: Popup.Video = Popup.Video()
  ) {
    public var url: CharSequence = message.url

    public fun build(): Popup.Video = Popup.Video(
      url.toString()
    )
  }

  public class ContentBuilder constructor(
    message: Popup.Content = Popup.Content()
  ) {
    /**
     * Content has three optional parts. A part that is null stays null, and build passes on
     * whichever parts are set.
     */
    public var _text: TextBuilder? = message._text?.let { it.newBuilder() }
    public var _image: ImageBuilder? = message._image?.let { it.newBuilder() }
    public var _video: VideoBuilder? = message._video?.let { it.newBuilder() }

    public fun build(): Popup.Content = Popup.Content(
      _text?.build(),
      _image?.build(),
      _video?.build()
    )
  }

  public class ButtonBuilder constructor(
    message: Popup.Button = Popup.Button()
  ) {
    public var text: CharSequence = message.text
    public var style: CharSequence = message.style
    public var scenario: Scenario = message.scenario
    public var customControl: Boolean = message.customControl
    /**
     * A child builder exists only when the message has an action; build rebuilds it, or passes
     * null when there is none.
     */
    public var _action: ActionBuilder? = message._action?.let { it.newBuilder() }

    public fun build(): Popup.Button = Popup.Button(
      text.toString(),
      style.toString(),
      scenario,
      customControl,
      _action?.build()
    )
  }
}
