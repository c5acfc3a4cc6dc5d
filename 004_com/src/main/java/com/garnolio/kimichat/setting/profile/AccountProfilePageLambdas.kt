/*
 * Supplies composable lambdas for the account profile page as fields of one object, so every user
 * gets the same instances. Two match the loading and error slot types of a Coil subcompose async
 * image, showing a progress spinner or, on failure, a toast plus the default profile drawable; the
 * third wraps a text field's inner content.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_load_fail
import kimi.shared.generated.resources.network_error_1
import kimi.shared.generated.resources.profile_default
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shared composable lambdas used by the account profile page.
 */
object AccountProfilePageLambdas {
    // Shown while the avatar image is loading
    internal val avatarLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            CircularProgressIndicator(color = KimiComposeTheme.colors.iconSecondary)
        }

    // Shown when the avatar image fails to load
    internal val avatarError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        {
            showToast(Res.string.network_error_1)

            Image(
                painterResource(Res.drawable.profile_default),
                contentDescription = stringResource(Res.string.description_load_fail)
            )
        }

    // Decoration box wrapping the inner text field
    internal val textFieldDecoration: @Composable (@Composable () -> Unit) -> Unit =
        { innerTextField ->
            Box(Modifier.padding(start = 16.dp), contentAlignment = Alignment.CenterStart) {
                // The inner field must be invoked exactly once here or no editable text appears;
                // the box gives it a 16 dp start inset and centres it vertically against the start
                // edge.
                innerTextField()
            }
        }
}
