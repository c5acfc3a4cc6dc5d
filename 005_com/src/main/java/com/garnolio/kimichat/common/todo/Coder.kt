package com.garnolio.kimichat.common.todo

enum class Coder { LUXIAOYU, ZOUTAO, HOUZHENDONG, QIAOPU, DONGSHANGYONG, HUANGHAIHUA, GUOXIAO, LINJINYU }
