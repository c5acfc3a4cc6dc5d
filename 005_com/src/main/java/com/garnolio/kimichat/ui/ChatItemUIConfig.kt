package com.garnolio.kimichat.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Immutable UI switches and sizing for one chat item; each default keeps every section visible at
 * full size, so callers override only what differs, and copy() produces variants without touching
 * shared instances.
 */
data class ChatItemUIConfig(
    /*Show search section or not*/
    val showSearchSection: Boolean = true,
    /*Show k1 think section or not*/
    val showK1ThinkSection : Boolean = true,
    /*Show chat item bottom ui or not*/
    val showChatItemFooter : Boolean = true,
    /*Show user sent image or not*/
    val showUserSendImage : Boolean = true,
    /*Scale factor for user send image size*/
    val userSendImgSizePercent : Float = 1f,
    /*User send area width*/
    val sendingAreaWidth : Dp = 44.dp,
    /*User send area content inner padding*/
    val userSendPaddingValue: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    /*User send area content shape*/
    val userSendShape : Shape = RoundedCornerShape(12.dp),
    /*Lay the user's own messages out on the right (false: everything on the left)*/
    val useRtl: Boolean = true,
    /*Show rich cards inside the item or not*/
    val supportCard: Boolean = true,
    /*Offer quoting the message or not*/
    val supportQuote: Boolean = true,
    /*Offer reading the message aloud or not*/
    val supportTts: Boolean = true,
    /*Share of the row width a bubble may take*/
    val maxWidthWeight: Float = 1f,
    /*Space under the item*/
    val bottomSpace: Dp = 0.dp,
    /*Inner padding of the item content*/
    val contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    /*Shape of the item content*/
    val shape: Shape = RoundedCornerShape(12.dp),
)
