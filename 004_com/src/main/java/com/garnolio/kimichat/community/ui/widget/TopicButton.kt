/*
 * Draws a rounded, clickable topic chip: a tag icon followed by a one-line topic label, both in
 * one content color over a filled background. TopicButton builds the whole layout.
 * SelectTopicButton passes on only the topic and click handler, so it uses the default colors and
 * no border. The preview shows a sample label with an empty handler.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.tag

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun TopicButton(
    topic: String,
    contentColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    backgroundColor: Color = KimiComposeTheme.colors.othersKMBlue10,
    hasBorder: Boolean = false,
    onClick: () -> Unit
) {
    // Clip comes first so later drawing, including the border, stays inside the rounded corners.
    // Padding comes last so the background, border and click area all cover the padded space. When
    // hasBorder is false, an empty Modifier leaves the chain unchanged.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .then(
                if (hasBorder)
                    Modifier.border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                else
                    Modifier
            )
            .clickMask { onClick() }
            .padding(start = 8.dp, top = 6.dp, end = 10.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description. It takes the text's color so
        // the icon and label always match.
        Icon(
            painter = painterResource(Res.drawable.tag),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = contentColor
        )
        // maxLines = 1 keeps the chip one row tall, whatever the topic's length.
        KimiText(
            text = topic,
            modifier = Modifier,
            style = KimiComposeTheme.typography.uiB2,
            color = contentColor,
            maxLines = 1
        )
    }
}

@Composable
fun SelectTopicButton(topic: String, onClick: () -> Unit) {
    TopicButton(
        topic = topic,
        onClick = onClick
    )
}

@Preview
@Composable
fun PreviewTopicButton() {
    TopicButton("话题标签") {
        
    }
}
