package fcm

/**
 * A push message: id, title, content and the action to run when it is opened.
 */
class FcmPayload(val id: String?, val title: String, val content: String, val action: String) {
    companion object {
        /** The "flag" extra of a Home started from a notification. */
        const val NOTIFICATION_FLAG = 7

        /**
         * Its host, theme_store, is what the notification activity matches to open the store.
         */
        fun defaultAction() = "aris://theme_store"
    }
}
