package com.garnolio.kimi.proto.kimi.artifact.v1
