package com.garnolio.kimichat.common.file

/**
 * Local selected file type
 */
enum class RemoteFileType(val type: String) {
    IMAGE("image"), AUDIO("audio"), FILE("file");

    companion object {
        /**
         * Maps a type string ("image", "image/png", "audio/mpeg", ...) to image, audio or file.
         * Image is checked before audio; anything else, including an empty type, falls back to
         * "file".
         */
        fun getFileType(fileType: String): String {
            return when {
                CommonFileUtils.isImageType(fileType) -> IMAGE.type
                CommonFileUtils.isAudioType(fileType) -> AUDIO.type
                else -> FILE.type
            }
        }

        /**
         * Compares the type strings produced by getFileType, not file names; "file" is never a
         * media type.
         */
        fun isMediaType(value: String): Boolean {
            return value == IMAGE.type || value == AUDIO.type
        }

        fun isImageType(value: String): Boolean {
            return value == IMAGE.type
        }
    }
}
