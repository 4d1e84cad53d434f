// Stand-in for LuckyWheel (com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget), which no
// registry serves: told when a LuckyWheel's spin has stopped on its target slice.
package com.bluehomestudio.luckywheel

fun interface OnLuckyWheelReachTheTarget {
    fun onReachTarget()
}
