/*
 * Holds two empty composable lambdas, shared single instances that draw nothing when invoked.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.stageBars

import androidx.compose.runtime.Composable

public object ComposableSingletonsStageBarsKt {

  internal val `stageBarsLambda-1`: @Composable (() -> Unit) = {
    
  }

  internal val `stageBarsLambda-2`: @Composable (() -> Unit) = {
    
  }
}
