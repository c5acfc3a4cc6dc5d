/*
 * Three states for loading a sample: in progress, succeeded, or failed.
 */
package com.garnolio.kimichat.setting.snippet

sealed class SampleState {
    object Loading : SampleState()
    data object Success : SampleState()
    data object Error : SampleState()
}
