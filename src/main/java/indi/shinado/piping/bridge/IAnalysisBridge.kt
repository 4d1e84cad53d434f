package indi.shinado.piping.bridge

/**
 * Host services for analytics and logging.
 */
interface IAnalysisBridge {
    /**
     * Both methods take nullable arguments and must accept null.
     */
    fun report(event: String?)

    fun logMessage(message: String?)
}
