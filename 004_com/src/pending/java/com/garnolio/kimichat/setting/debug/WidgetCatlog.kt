package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.example
import kimi.shared.generated.resources.example_text

@Composable
fun Catalog(modifier: Modifier = Modifier, model: DebugViewModel) {
    model.collectAndroidModel()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A match needs one space on each side of the mention. In the sample text only " @hello "
        // matches, so one word is found; a mention at the start of a line would not match.
        val words = " (@\\S+) ".toRegex()
            .findAll("你好啊\n, @hello  \nIm\t fine 哈哈哈哈哈哈哈哈哈哈哈 哈哈哈哈哈哈哈")
            .map { it.wordGroup }
            .toList()

        val example = getStringResource(Res.string.example)
        val exampleText = getStringResource(Res.string.example_text)
        // SideEffect runs after every successful composition, so the words are logged again on
        // each recomposition.
        SideEffect {
            words.forEach {
                Log.e("######") { "words =【$it】" }
            }
        }


        LazyColumn(contentPadding = PaddingValues(10.dp)) {
            // The LazyListScope receiver is passed as `this` so catalogContent can add items to
            // this list.
            catalogContent(
                example,
                exampleText,
                model,
                modifier,
                this
            )
        }

        ShadowSample(modifier = Modifier.padding(16.dp))

        Box(modifier = Modifier.padding(top = 16.dp), contentAlignment = Alignment.TopStart) {
            PopupSample(Modifier, true)
        }
    }
}
