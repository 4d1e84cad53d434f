/*
 * Console-side hook that receives each pipe executed by UbuntuTerminalPipe.
 */
package com.ss.ubuntu

import com.ss.aris.open.pipes.entity.Pipe

interface UbuntuTerminalReceiver {
    fun  handlePipe(pipe: Pipe)
}
