/*
 * Enumerates the failure reasons that IShare.shareByType can hand to its onResult callback.
 */
package com.garnolio.kimichat.share.lib

enum class ShareError {
    Error,
    NotInstalled,
    ShareTypeUnConfigured,
    BuildMessageError,
    EmptyShareContent,
    SaveImageError,
}
