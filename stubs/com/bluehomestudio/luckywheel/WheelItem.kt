// Stand-in for LuckyWheel (com.bluehomestudio.luckywheel.WheelItem), which no registry serves:
// one slice of a LuckyWheel, its background colour and the picture drawn on it.
package com.bluehomestudio.luckywheel

import android.graphics.Bitmap

class WheelItem(val color: Int, val bitmap: Bitmap)
