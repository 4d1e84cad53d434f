/*
 * Implements ISFile without storing or uploading anything: setup discards its input, and save
 * always reports failure to the callback when one is given.
 */
package app.piping.stub

import indi.shinado.piping.saas.IProgressCallback
import indi.shinado.piping.saas.ISFile
import indi.shinado.piping.saas.ISucceedCallback

class StubSFile : ISFile {
    override fun save(callback: ISucceedCallback?, progressCallback: IProgressCallback?) {
        callback?.onFail("use doger instead")
    }

    override fun setup(name: String, data: ByteArray) {

    }

    override fun getUrl(): String {
        return ""
    }

}
