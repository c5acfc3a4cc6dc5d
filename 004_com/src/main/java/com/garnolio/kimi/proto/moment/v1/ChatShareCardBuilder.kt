/*
 * Provides mutable builders for a shared chat card and its nested HTML file, code artifact, image
 * list and OKC artifact parts, each seeded from an existing message or a default one. Each
 * constructor copies the plain fields and wraps nested messages in their own builders via
 * newBuilder, so a caller can edit deep fields before building. build() walks the same tree,
 * calling build() on each non-null child builder and turning every CharSequence into a String. A
 * null child builder stays null in the result, so setting a builder property to null clears that
 * part of the card.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.moment.type.v1.CodeArtifactSubType
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class ChatShareCardBuilder(
  card: ChatShareCard = ChatShareCard(),
) {
  /**
   * A null part on the source card gives a null builder, so that part stays absent unless a caller
   * assigns a builder.
   */
  public var _htmlFile: HtmlFileBuilder? = card._htmlFile?.newBuilder()

  public var _codeArtifact: CodeArtifactBuilder? = card._codeArtifact?.newBuilder()

  public var _imageList: ImageListWithDominantColorBuilder? = card._imageList?.newBuilder()

  public var _okcArtifact: OKCArtifactBuilder? = card._okcArtifact?.newBuilder()

  /**
   * Text fields accept any CharSequence and only become Strings at build time, so a StringBuilder
   * can be edited in place until then.
   */
  public var notice: CharSequence = card.notice

  public var noticeIconUrl: CharSequence = card.noticeIconUrl

  /**
   * Each call makes a new card from the current builder state. Because the text is read through
   * toString at this point, later edits to a mutable CharSequence do not reach a card that was
   * already built.
   */
  public fun build(): ChatShareCard = ChatShareCard(
    _htmlFile = _htmlFile?.build(),
    _codeArtifact = _codeArtifact?.build(),
    _imageList = _imageList?.build(),
    _okcArtifact = _okcArtifact?.build(),
    notice = notice.toString(),
    noticeIconUrl = noticeIconUrl.toString(),
  )

  @StabilityInferred(parameters = 0)
  public class CodeArtifactBuilder(
    artifact: ChatShareCard.CodeArtifact = ChatShareCard.CodeArtifact(),
  ) {
    public var id: CharSequence = artifact.id

    public var _coverImage: ImageInfoBuilder? = artifact._coverImage?.newBuilder()

    public var coverImageDominantColor: CharSequence = artifact.coverImageDominantColor

    // The enum value is passed to the built artifact as it is, with no conversion.
    public var subType: CodeArtifactSubType = artifact.subType

    public var remixPrompt: CharSequence = artifact.remixPrompt

    public fun build(): ChatShareCard.CodeArtifact = ChatShareCard.CodeArtifact(
      id = id.toString(),
      _coverImage = _coverImage?.build(),
      coverImageDominantColor = coverImageDominantColor.toString(),
      subType = subType,
      remixPrompt = remixPrompt.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class HtmlFileBuilder(
    file: ChatShareCard.HtmlFile = ChatShareCard.HtmlFile(),
  ) {
    public var cdnUrl: CharSequence = file.cdnUrl

    public var _coverImage: ImageInfoBuilder? = file._coverImage?.newBuilder()

    public var coverImageDominantColor: CharSequence = file.coverImageDominantColor

    public var remixPrompt: CharSequence = file.remixPrompt

    public var fileId: CharSequence = file.fileId

    public fun build(): ChatShareCard.HtmlFile = ChatShareCard.HtmlFile(
      cdnUrl = cdnUrl.toString(),
      _coverImage = _coverImage?.build(),
      coverImageDominantColor = coverImageDominantColor.toString(),
      remixPrompt = remixPrompt.toString(),
      fileId = fileId.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class ImageListWithDominantColorBuilder(
    color: ChatShareCard.ImageListWithDominantColor = ChatShareCard.ImageListWithDominantColor(),
  ) {
    /**
     * Each source item gets its own builder in the same order. The list is mutable so that callers
     * can add, remove or reorder items, and an empty source gives an empty list.
     */
    public var items: MutableList<ImageWithDominantColorBuilder> = color.items.map {
        entry -> entry.newBuilder()
        }.toMutableList()

    public fun build(): ChatShareCard.ImageListWithDominantColor = ChatShareCard.ImageListWithDominantColor(
      items = items.map { it.build() },
    )
  }

  @StabilityInferred(parameters = 0)
  public class ImageWithDominantColorBuilder(
    color: ChatShareCard.ImageWithDominantColor = ChatShareCard.ImageWithDominantColor(),
  ) {
    public var _imageInfo: ImageInfoBuilder? = color._imageInfo?.newBuilder()

    public var dominantColor: CharSequence = color.dominantColor

    public var remixPrompt: CharSequence = color.remixPrompt

    public fun build(): ChatShareCard.ImageWithDominantColor = ChatShareCard.ImageWithDominantColor(
      _imageInfo = _imageInfo?.build(),
      dominantColor = dominantColor.toString(),
      remixPrompt = remixPrompt.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class OKCArtifactBuilder(
    artifact: ChatShareCard.OKCArtifact = ChatShareCard.OKCArtifact(),
  ) {
    public var id: CharSequence = artifact.id

    public var okcUrl: CharSequence = artifact.okcUrl

    public var _coverImage: ImageInfoBuilder? = artifact._coverImage?.newBuilder()

    public var coverImageDominantColor: CharSequence = artifact.coverImageDominantColor

    public var remixPrompt: CharSequence = artifact.remixPrompt

    /**
     * The flag is copied to the built artifact as it is, unlike the text fields, which are
     * converted to Strings.
     */
    public var isPublished: Boolean = artifact.isPublished

    public fun build(): ChatShareCard.OKCArtifact = ChatShareCard.OKCArtifact(
      id = id.toString(),
      okcUrl = okcUrl.toString(),
      _coverImage = _coverImage?.build(),
      coverImageDominantColor = coverImageDominantColor.toString(),
      remixPrompt = remixPrompt.toString(),
      isPublished = isPublished,
    )
  }
}
