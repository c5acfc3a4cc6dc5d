/*
 * Renders a chat message block as a menu card: a shop header with title, description and three
 * bulleted info rows, then a horizontal row of SKU items, then a full-width order button. The
 * top-level composable reads the message UI data, lifecycle and event callback from composition
 * locals and passes the card data and callback down to the three sections, so every click in the
 * card ends up as an Event on that one callback. While the card is in composition it also watches
 * the host lifecycle to decide whether orders must be pulled for the current session, and it
 * reports one card-show tracking call.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_delivery_time
import kimi.shared.generated.resources.third_biz_go_to_order
import kimi.shared.generated.resources.third_biz_minimum_order_amount
import kimi.shared.generated.resources.third_biz_rate
import org.jetbrains.compose.resources.stringResource

const val TAG: String = "ElemeMenuBlock"

/**
 * The horizontalPadding is passed on to the shop header only, where it is added inside that
 * section's own fixed 16dp padding; the SKU row and the button always use their own 16dp insets.
 */
@Composable
public fun ElemeMenuBlock(model: ChatModel, block: Block, horizontalPadding: Dp
                          = 0.dp) : Unit {
  val data : MessageUIData = LocalMessageUIData.current
  val lifecycle : Lifecycle = LocalLifecycleOwner.current.lifecycle
  val onEvent : (Event) -> Unit = LocalOnChatEvent.current
  val card : ElemeMenuCardBlock = block.elemeMenuCard
  // Keyed on Unit, so the observer is registered once when the block enters composition and uses
  // the model and onEvent captured then. A lifecycle that is already started sends ON_START to a
  // newly added observer, so the pull check also runs right after the first composition.
  DisposableEffect(Unit) {
    // Checks for pending orders whenever the page comes back to the foreground
    val observer : LifecycleEventObserver =
        LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_START) {
        Log.i("Notification") { "page enter" }
        // Asks the manager, by the current session id, whether orders should be pulled, and hands
        // it a callback that sends a RefreshChatSession(false) event.
        val pullOrder : Boolean = ElemeOrderPullManager.currentChatPullOrderOrNot(model.currentSession.id) {
            onEvent(ChatEvents.RefreshChatSession(false))
        }
        if (pullOrder) {
          Log.d("Notification") { "ElemeMenuSection: 需要拉取订单" }
        } else {
          Log.d("Notification") { "ElemeMenuSection: 无需拉取订单" }
          // Only when no pull is needed are the manager's flags cleared; when a pull is needed,
          // they are left as they are.
          ElemeOrderPullManager.clearFlags()
        }
      } else if (event == Lifecycle.Event.ON_STOP) {
        Log.i("Notification") { "page stop" }
      }
    }
    lifecycle.addObserver(observer)
    // Removing the observer when the block leaves composition keeps the lifecycle from holding
    // this card's callback after it is gone.
    onDispose {
      lifecycle.removeObserver(observer)
    }
  }
  // Keyed on Unit, so the show event is tracked once each time the block enters composition, not
  // on every recomposition.
  LaunchedEffect(Unit) {
    ElemeTracker.elemeCardShow(data.id)
  }
  // The sections are stacked top to bottom, with 16dp gaps above the SKU row and above the button.
  Column(modifier = Modifier.fillMaxWidth(), verticalArrangement =
      Arrangement.Top, horizontalAlignment = Alignment.Start, content =
      {
        ElemeMenuShopInfo(modifier = Modifier.padding(horizontal = 16.dp),
            block = card, horizontalPadding = horizontalPadding, onEvent =
            onEvent)
        Box(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
            contentAlignment = Alignment.TopStart, content = {
              ElemeMenuImageList(data = data, block = card, list = card.sku,
                  function = onEvent)
            })
        Box(modifier = Modifier.padding(top = 16.dp).padding(horizontal =
            16.dp), contentAlignment = Alignment.TopStart, content = {
              ElementMenuOrderButton(data = data, block = card, function =
                  onEvent)
            })
      })
}

/**
 * Shows the card title and description only when each is non-empty, trimmed, and then always shows
 * delivery time, fee and minimum order rows, even when those values are empty.
 */
@Composable
public fun ElemeMenuShopInfo(
  modifier: Modifier,
  block: ElemeMenuCardBlock,
  horizontalPadding: Dp = 16.dp,
  onEvent: (Event) -> Unit,
) {
  Column(modifier = modifier, verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start, content = {
        if (!block.title.isEmpty()) {
          // The line-height minimum keeps even a one-line title at the style's full line height,
          // and centred, untrimmed line height keeps its text aligned with the bullet rows below.
          val textStyle : TextStyle =
              KimiComposeTheme.typography.markdownH2Content
              KimiText(text = block.title.trim(), modifier =
              Modifier.padding(horizontal = horizontalPadding).padding(bottom
              = 16.dp).heightIn(min = textStyle.lineHeight.toDp()), color
              = KimiComposeTheme.colors.labelsPrimary, textAlign =
              TextAlign.Start, style =
              textStyle.copy(lineHeightStyle = LineHeightStyle(alignment =
              LineHeightStyle.Alignment.Center, trim =
              LineHeightStyle.Trim.None)))
        }
        if (!block.description.isEmpty()) {
          // The description has no bottom padding of its own; the first info row's 16dp top
          // padding gives the gap.
          val descriptionStyle : TextStyle =
              KimiComposeTheme.typography.markdownB1Content
              KimiText(text = block.description.trim(), modifier =
              Modifier.padding(horizontal = horizontalPadding).heightIn(min =
              descriptionStyle.lineHeight.toDp()), color =
              KimiComposeTheme.colors.labelsPrimary, textAlign =
              TextAlign.Start, style =
              descriptionStyle.copy(lineHeightStyle = LineHeightStyle(alignment =
              LineHeightStyle.Alignment.Center, trim =
              LineHeightStyle.Trim.None)))
        }
        InfoRow(title = stringResource(Res.string.third_biz_delivery_time),
            value = block.deliveryTime, paddingTop = 16.dp)
        InfoRow(title = stringResource(Res.string.third_biz_rate), value =
            "¥" + block.deliveryFee, paddingTop = 12.dp)
        InfoRow(title = stringResource(Res.string.third_biz_minimum_order_amount),
            value = "¥" + block.minOrderAmount, paddingTop = 12.dp)
      })
}

/**
 * Lays out a bullet dot in a fixed 24dp column next to the title in semibold, followed directly by
 * the value in normal weight. No separator is added between them, so a title "Fee" and value "¥5"
 * render as "Fee¥5" unless the title string carries its own.
 */
@Composable
public fun InfoRow(
  title: String,
  value: String,
  paddingTop: Dp = 0.dp,
  modifier: Modifier = Modifier,
  titleStyle: TextStyle =
      KimiComposeTheme.typography.markdownB1Content,
  valueStyle: TextStyle =
      KimiComposeTheme.typography.markdownB1Content,
  circleColor: Color = KimiComposeTheme.colors.colorsKMBlue,
  textColor: Color = KimiComposeTheme.colors.labelsPrimary,
) {
  // Top alignment plus the same minimum height in both columns keeps the dot level with the first
  // text line when the value wraps onto more lines.
  Row(modifier = modifier.padding(top = paddingTop), verticalAlignment =
      Alignment.Top, content = {
        Box(modifier = Modifier.width(24.dp), contentAlignment =
            Alignment.Center, content = {
              // Invisible one-line text so the dot is centred on the first text line
              val placeholderStyle : TextStyle = valueStyle
              KimiText(text = " ", modifier =
              Modifier.heightIn(min = titleStyle.lineHeight.toDp()).alpha(0.0F),
              color = textColor, style =
              placeholderStyle.copy(lineHeightStyle = LineHeightStyle(alignment =
              LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.None)),
              overflow = TextOverflow.Ellipsis, maxLines = 1)
              Box(modifier = Modifier.size(6.dp).clip(shape = CircleShape)
                  .background(color = circleColor))
            })
        Box(modifier = Modifier.heightIn(min = titleStyle.lineHeight.toDp()),
            contentAlignment = Alignment.TopStart, content = {
              val builder : AnnotatedString.Builder = AnnotatedString.Builder()
              val style : SpanStyle = SpanStyle(fontWeight = FontWeight.SemiBold)
              val index : Int = builder.pushStyle(style)
              try {
                // The try/finally makes sure the bold style is popped even if appending fails, so
                // the value appended afterwards is never bold.
                builder.append(title)
              } finally {
                builder.pop(index)
              }
              builder.append(value)
              KimiText(text = builder.toAnnotatedString(), color = textColor,
              style = valueStyle.copy(lineHeightStyle = LineHeightStyle(alignment =
              LineHeightStyle.Alignment.Center, trim =
              LineHeightStyle.Trim.None)))
            })
      })
}

/**
 * Shows the SKU list as a horizontally scrolling row whose item width is chosen so that three
 * items fill one screen width.
 */
@Composable
public fun ElemeMenuImageList(
  data: MessageUIData,
  block: ElemeMenuCardBlock,
  list: List<ElemeCardSKU>,
  function: (Event) -> Unit,
) {
  // For a 390dp-wide window the item width is (390 − 32 − 16) / 3 = 114dp: the row's 16dp content
  // padding takes 32dp, and the two 8dp gaps between three visible items take 16dp.
  val displayWidth : Dp = kimiWindowSize.widthDp
  // Three items per screen width, minus the outer and inner paddings
  val itemWidth : Dp = (displayWidth - 32.dp - 16.dp) / 3.0f
  val model : ChatModel = LocalChatModel.current
  // Each index from 0 until list.size gets one item, built by a factory from the list, the item
  // width as a raw dp float, the model, message data, callback and card. The factory returns
  // content that is invoked with the item scope and index, and an empty list gives an empty row.
  LazyRow(modifier = Modifier.fillMaxWidth(), state =
      rememberLazyListState(), contentPadding = PaddingValues(horizontal =
      16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), content =
      {
        items(list.size) { index ->
            ElemeMenuImageListItemContent(list, itemWidth.value, model, data,
                function, block)(this, index)
        }
      })
}

/**
 * Full-width button with rounded corners that sends the menu-click event carrying the card's click
 * URL and title.
 */
@Composable
public fun ElementMenuOrderButton(
  data: MessageUIData,
  block: ElemeMenuCardBlock,
  function: (Event) -> Unit,
) {
  val model : ChatModel = LocalChatModel.current
  Box(modifier = Modifier.heightIn(min = 40.dp).clip(shape =
      RoundedCornerShape(12.dp)).background(color =
      KimiComposeTheme.colors.fillsF2).kimiClick {
          // The message is looked up at click time rather than when the button is composed, so the
          // event carries the model's current item for this message id.
          val message : MessageItem? = model.getMessage(data.id)
          // If the model no longer holds the message, the click is dropped and no event is sent.
          if (message == null) {
                return@kimiClick
          }
          // The first argument is always true when sent from this button.
          function.invoke(ChatEvents.ElemeMenuClick(true,
              block.clickUrl, block.title, message))
        }.fillMaxWidth(), contentAlignment = Alignment.Center, content = {
      KimiText(text = stringResource(Res.string.third_biz_go_to_order), color =
          KimiComposeTheme.colors.colorsKMBlue, textAlign = TextAlign.Center,
          style = KimiComposeTheme.typography.uiT2Emphasized)
  })
}
