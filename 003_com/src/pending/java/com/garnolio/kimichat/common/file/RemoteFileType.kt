/*
 * Maps a remote file name to one of three type codes and answers checks on those codes.
 */
package com.garnolio.kimichat.common.file

enum class RemoteFileType(val type: String) {
    IMAGE("image"),
    AUDIO("audio"),
    FILE("file");

    companion object {
        /**
         * The image check runs first, so a name that both CommonFileUtils checks accept yields
         * "image"; anything else becomes "file".
         */
        fun getFileType(remoteFileName: String): String {
            return when {
                CommonFileUtils.isImageType(remoteFileName) -> IMAGE.type
                CommonFileUtils.isAudioType(remoteFileName) -> AUDIO.type
                else -> FILE.type
            }
        }


        fun isMediaType(remoteFileType: String): Boolean {
            return remoteFileType == IMAGE.type || remoteFileType == AUDIO.type
        }

        fun isImageType(code: String): Boolean {
            return code == IMAGE.type
        }
    }

}
