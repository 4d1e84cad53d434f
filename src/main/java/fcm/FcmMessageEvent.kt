package fcm

import android.graphics.Bitmap

/**
 * The in-app form of a push: posted on the EventBus instead of a system notification while this
 * launcher is the default home and a subscriber listens.
 */
class FcmMessageEvent(val payload: FcmPayload, val icon: Bitmap?)
