package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserBase
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import org.intellij.markdown.parser.MarkdownParser

private val parser = MarkdownParser(flavour)

@Composable
fun KimiMomentDetailTopBar(
    modifier: Modifier = Modifier,
    uiState: MomentDetailUIState,
    headerClick: () -> Unit,
    followButtonClick: () -> Unit,
) {
    // A minimum height, not a fixed one, keeps the standard top bar height while letting taller
    // content grow the row.
    Row(
        modifier = modifier.heightIn(min = KimiTopBarHeight()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar and the name both call headerClick.
        KimiUserAvatar(
            modifier = Modifier
                .size(24.dp)
                .kimiClick { headerClick() },
            uri = uiState.model.momentState.moment.author.userBase.avatarImage.url
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Weight 1f gives the name all width left after the avatar and follow button, so a long
        // name is cut to one ellipsized line instead of pushing the button off the row.
        KimiText(
            modifier = Modifier
                .weight(1f)
                .kimiClick { headerClick() },
            text = uiState.model.momentState.moment.author.userBase.name,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )


        Spacer(modifier = Modifier.width(4.dp))
        KimiUserFollowing(state = uiState) {
            followButtonClick()
        }
    }
}

/**
 * A user with an empty userId counts as invalid.
 */
fun UserBase.isValid() = userId.isNotEmpty()
