/*
 * Run a block only when a condition on the receiver holds: a Boolean's value, a non-empty String
 * (passed to the block), or an Int or Long compared strictly against an Int bound.
 */
package com.garnolio.kimichat.common.utils

fun Boolean.ifTrue(block:()->Unit){
    if (this){
        block()
    }
}
fun Boolean.ifFalse(block:()->Unit){
    if (!this){
        block()
    }
}
fun String.ifNotEmpty(block:(String)->Unit){
    if (this.isNotEmpty()){
        block(this)
    }
}
fun Int.lessThan(number:Int,block: () -> Unit){
    if (this<number){
        block()
    }
}
fun Int.greaterThan(number:Int,block: () -> Unit){
    if (this>number){
        block()
    }
}
fun Long.lessThan(number:Int,block: () -> Unit){
    if (this<number){
        block()
    }
}
fun Long.greaterThan(number:Int,block: () -> Unit){
    if (this>number){
        block()
    }
}
