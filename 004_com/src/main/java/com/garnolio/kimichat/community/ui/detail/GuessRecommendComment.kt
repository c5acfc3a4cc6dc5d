/*
 * Renders a horizontal row of preset comment suggestions for a moment detail screen, and reports
 * which presets are shown. GuessRecommendComment reads the presets from the model and lays them
 * out in a LazyRow that starts with an invisible spacer item. Exposure tracking through
 * ListExposedDetected, which shares the row's list state, is set up only after the surrounding
 * enter animation has finished. Each preset is drawn by RecommendCommentItem, and tapping it
 * passes that preset to the caller's onClick.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun AnimatedVisibilityScope.GuessRecommendComment(
  model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
  moment: Feed,
  onClick: ((CommentPreset) -> Unit)? = {},
) {
  // The remember has no keys, so the list is read once and kept while this composable stays in
  // composition.
  val recommendComments = remember { model.momentState.moment.commentPresetsList }
  val lazyListState = rememberLazyListState()
  val isReady by remember {
    // 进入动画结束且已完全可见时才开始曝光统计
    derivedStateOf {
      // Because this is wrapped in derivedStateOf, readers recompose only when the combined
      // boolean flips, not on every transition frame.
      !transition.isRunning && transition.currentState == EnterExitState.Visible
    }
  }
  if (isReady) {
    // Indexes outside the list are dropped. For example, with 3 presets an index of 3 is ignored.
    val exposedCallback: (Int, Float) -> Unit = remember(recommendComments, moment) {
      { index, _ ->
        if (index >= 0 && index < recommendComments.size) {
          CommunityDetailTracker.guessRecommendCommentItemShow(
            moment,
            recommendComments[index],
            "bottom"
          )
        }
      }
    }
    // The two callbacks before exposedCallback are empty lambdas, so only exposedCallback does any
    // work.
    ListExposedDetected(
      recommendComments,
      lazyListState,
      { _, _ -> },
      { _, _ -> },
      exposedCallback
    )
  }
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
      .padding(top = 12.dp)
  ) {
    Box {
      LazyRow(
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
      ) {
        item {
          // 占位头部
          RecommendCommentPlaceHolder()
        }
        itemsIndexed(
          items = recommendComments,
          key = { index, item -> "${index}-${item.id}" },
        ) { _, item ->
          RecommendCommentItem(Modifier, item) {
            // A null onClick makes taps do nothing.
            onClick?.invoke(item)
          }
        }
      }
    }
  }
}

/**
 * The text is transparent, so this item takes up the space of one padded line of text without
 * showing anything.
 */
@Composable
fun RecommendCommentPlaceHolder() {
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
      .padding(start = 12.dp, top = 8.dp)
  ) {
    Box(
      modifier = Modifier
        .padding(horizontal = 28.dp, vertical = 8.dp)
    ) {
      KimiText(
        text = "K",
        style = KimiComposeTheme.typography.markdownB3Content,
        color = Color.Transparent,
        textAlign = TextAlign.Center,
      )
    }
  }
}

@Composable
fun RecommendCommentItem(
  modifier: Modifier = Modifier,
  item: CommentPreset,
  onClick: () -> Unit
) {
  // The border comes before padding in the chain, so both the border and the click area enclose
  // the padded content.
  val nextModifier = modifier
    .border(
      width = 0.5.dp,
      color = KimiComposeTheme.colors.separatorsS1,
      shape = RoundedCornerShape(12.dp)
    )
    .kimiClick { onClick() }
  Box(
    modifier = nextModifier
      .padding(horizontal = 12.dp, vertical = 10.dp)
  ) {
    KimiText(
      text = item.content,
      color = KimiComposeTheme.colors.labelsPrimary,
      style = KimiComposeTheme.typography.markdownB3Content,
      textAlign = TextAlign.Center,
    )
  }
}
