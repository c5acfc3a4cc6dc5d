package com.garnolio.kimichat.markdown.compose
