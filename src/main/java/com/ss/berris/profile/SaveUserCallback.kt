/*
 * Handles a cloud save result by ignoring both success and failure.
 */
package com.ss.berris.profile

import indi.shinado.piping.saas.ISucceedCallback

class SaveUserCallback : ISucceedCallback
{
    override fun onSucceed(message: String?)
    {

    }

    override fun onFail(message: String?)
    {

    }
}
