/*
 * Models a chat share card for serialization with kotlinx.serialization: at most one interactable
 * payload (an HTML file, a code artifact, an image list or an OKC artifact) plus notice text and a
 * notice icon URL. Each payload sits in a nullable backing field, and its public getter falls back
 * to that type's shared Default, so presence is read only through the matching has-flag.
 * interactableContentCase reports which payload is set. The nested types repeat this
 * nullable-field-plus-Default pattern for their own cover images.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.CodeArtifactSubType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ChatShareCard(
    @SerialName("htmlFile")
    val _htmlFile: HtmlFile? = null,
    @SerialName("codeArtifact")
    val _codeArtifact: CodeArtifact? = null,
    @SerialName("imageList")
    val _imageList: ImageListWithDominantColor? = null,
    @SerialName("okcArtifact")
    val _okcArtifact: OKCArtifact? = null,
    @SerialName("notice")
    val notice: String = "",
    @SerialName("noticeIconUrl")
    val noticeIconUrl: String = "",
) {
    /**
     * Never returns null; when absent it yields HtmlFile.Default, which looks like an empty file,
     * so use hasHtmlFile to tell "not sent" from "sent empty".
     */
    val htmlFile: HtmlFile
        get() = _htmlFile ?: HtmlFile.Default

    val hasHtmlFile: Boolean
        get() = _htmlFile != null

    val codeArtifact: CodeArtifact
        get() = _codeArtifact ?: CodeArtifact.Default

    val hasCodeArtifact: Boolean
        get() = _codeArtifact != null

    val imageList: ImageListWithDominantColor
        get() = _imageList ?: ImageListWithDominantColor.Default

    val hasImageList: Boolean
        get() = _imageList != null

    val okcArtifact: OKCArtifact
        get() = _okcArtifact ?: OKCArtifact.Default

    val hasOkcArtifact: Boolean
        get() = _okcArtifact != null

    // The first set member of the oneof decides the case.
    val interactableContentCase: InteractableContentCase
        get() = when {
            // Branch order decides ties: if decoded JSON carries both htmlFile and okcArtifact,
            // this returns HTML_FILE, and reordering the branches changes which payload wins.
            _htmlFile != null -> InteractableContentCase.HTML_FILE
            _codeArtifact != null -> InteractableContentCase.CODE_ARTIFACT
            _imageList != null -> InteractableContentCase.IMAGE_LIST
            _okcArtifact != null -> InteractableContentCase.OKC_ARTIFACT
            else -> InteractableContentCase.INTERACTABLECONTENT_NOT_SET
        }

    /**
     * number is the case's field number; 4 and 5 have no case here, so OKC_ARTIFACT carries 6, and
     * these values must match forNumber below.
     */
    enum class InteractableContentCase(
        val number: Int,
    ) {
        INTERACTABLECONTENT_NOT_SET(0),
        HTML_FILE(1),
        CODE_ARTIFACT(2),
        IMAGE_LIST(3),
        OKC_ARTIFACT(6),
        ;

        companion object {
            /**
             * Inverse of number for the four payload cases; any other input, such as 0, 4, 5 or
             * -1, maps to INTERACTABLECONTENT_NOT_SET rather than throwing.
             */
            fun forNumber(value: Int): InteractableContentCase = when (value) {
                1 -> HTML_FILE
                2 -> CODE_ARTIFACT
                3 -> IMAGE_LIST
                6 -> OKC_ARTIFACT
                else -> INTERACTABLECONTENT_NOT_SET
            }
        }
    }

    /**
     * HTML payload; every string field defaults to empty and only the cover image can be absent.
     */
    @Serializable
    @Stable
    data class HtmlFile(
        @SerialName("cdnUrl")
        val cdnUrl: String = "",
        @SerialName("coverImage")
        val _coverImage: ImageInfo? = null,
        @SerialName("coverImageDominantColor")
        val coverImageDominantColor: String = "",
        @SerialName("remixPrompt")
        val remixPrompt: String = "",
        @SerialName("fileId")
        val fileId: String = "",
    ) {
        val coverImage: ImageInfo
            get() = _coverImage ?: ImageInfo.Default

        val hasCoverImage: Boolean
            get() = _coverImage != null

        companion object {
            /**
             * Built once with all defaults; the default getter exposes the same object to Java as
             * getDefaultInstance. Data-class equality makes any all-default HtmlFile equal to it.
             */
            val Default: HtmlFile = HtmlFile()
            @get:JvmName("getDefaultInstance")
            val default: HtmlFile get() = Default
        }
    }

    /**
     * Code payload whose subType defaults to the case that CodeArtifactSubType.forNumber(0)
     * returns.
     */
    @Serializable
    @Stable
    data class CodeArtifact(
        @SerialName("id")
        val id: String = "",
        @SerialName("coverImage")
        val _coverImage: ImageInfo? = null,
        @SerialName("coverImageDominantColor")
        val coverImageDominantColor: String = "",
        @SerialName("subType")
        val subType: CodeArtifactSubType = CodeArtifactSubType.forNumber(0),
        @SerialName("remixPrompt")
        val remixPrompt: String = "",
    ) {
        val coverImage: ImageInfo
            get() = _coverImage ?: ImageInfo.Default

        val hasCoverImage: Boolean
            get() = _coverImage != null

        /**
         * Numeric form of subType, read from the enum's number, so it gives 0 whenever subType is
         * the forNumber(0) default.
         */
        val subTypeValue: Int
            get() = subType.number

        companion object {
            val Default: CodeArtifact = CodeArtifact()
            @get:JvmName("getDefaultInstance")
            val default: CodeArtifact get() = Default
        }
    }

    @Serializable
    @Stable
    data class ImageListWithDominantColor(
        @SerialName("items")
        val items: List<ImageWithDominantColor> = kimiListOf(),
    ) {
        /**
         * Same list object as items, not a copy; itemsCount is its size, 0 for Default.
         */
        val itemsList: List<ImageWithDominantColor>
            get() = items

        val itemsCount: Int
            get() = items.size

        companion object {
            val Default: ImageListWithDominantColor = ImageListWithDominantColor()
            @get:JvmName("getDefaultInstance")
            val default: ImageListWithDominantColor get() = Default
        }
    }

    /**
     * One image entry; imageInfo falls back to ImageInfo.Default like the cover images above.
     */
    @Serializable
    @Stable
    data class ImageWithDominantColor(
        @SerialName("imageInfo")
        val _imageInfo: ImageInfo? = null,
        @SerialName("dominantColor")
        val dominantColor: String = "",
        @SerialName("remixPrompt")
        val remixPrompt: String = "",
    ) {
        val imageInfo: ImageInfo
            get() = _imageInfo ?: ImageInfo.Default

        val hasImageInfo: Boolean
            get() = _imageInfo != null

        companion object {
            val Default: ImageWithDominantColor = ImageWithDominantColor()
            @get:JvmName("getDefaultInstance")
            val default: ImageWithDominantColor get() = Default
        }
    }

    /**
     * OKC payload; isPublished is false unless the serialized data sets it.
     */
    @Serializable
    @Stable
    data class OKCArtifact(
        @SerialName("id")
        val id: String = "",
        @SerialName("okcUrl")
        val okcUrl: String = "",
        @SerialName("coverImage")
        val _coverImage: ImageInfo? = null,
        @SerialName("coverImageDominantColor")
        val coverImageDominantColor: String = "",
        @SerialName("remixPrompt")
        val remixPrompt: String = "",
        @SerialName("isPublished")
        val isPublished: Boolean = false,
    ) {
        val coverImage: ImageInfo
            get() = _coverImage ?: ImageInfo.Default

        val hasCoverImage: Boolean
            get() = _coverImage != null

        companion object {
            val Default: OKCArtifact = OKCArtifact()
            @get:JvmName("getDefaultInstance")
            val default: OKCArtifact get() = Default
        }
    }

    companion object {
        /**
         * Has no payload set, so every has-flag is false, interactableContentCase is
         * INTERACTABLECONTENT_NOT_SET, and notice and noticeIconUrl are empty.
         */
        val Default: ChatShareCard = ChatShareCard()
        @get:JvmName("getDefaultInstance")
        val default: ChatShareCard get() = Default
    }
}
