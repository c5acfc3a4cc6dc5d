/*
 * Three states a loading indicator can be in: loading, error, none.
 */
package com.garnolio.kimichat.ui.components

enum class LoadingStatus {
    Loading,
    Error,
    NONE,
}
