package com.garnolio.kimichat.common.file

/**
 * Local selected file type
 */
enum class RemoteFileType(val type: String) {
    IMAGE("image"), AUDIO("audio"), FILE("file");

    companion object {
        /**
         * Image is checked before audio, so a name matching both tests reports "image"; anything
         * else, including an empty name, falls back to "file".
         */
        fun getFileType(fileName: String): String {
            return when {
                CommonFileUtils.isImageType(fileName) -> IMAGE.type
                CommonFileUtils.isAudioType(fileName) -> AUDIO.type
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
