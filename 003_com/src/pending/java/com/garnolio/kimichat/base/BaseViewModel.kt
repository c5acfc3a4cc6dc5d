/*
 * Declares a file-private log tag for the base view model.
 */
package com.garnolio.kimichat.base

private const val TAG = "BaseViewModel"
