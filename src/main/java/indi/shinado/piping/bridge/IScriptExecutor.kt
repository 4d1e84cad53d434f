package indi.shinado.piping.bridge

/**
 * Runs a pipe script (`pipe://id=N/...`) handed in from outside, e.g. an `extra.script` intent.
 */
interface IScriptExecutor {
    /**
     * Null is allowed, since an intent may carry no such extra.
     */
    fun execute(script: String?)
}
