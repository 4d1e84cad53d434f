package com.ss.aris.open.pipes

import com.ss.aris.open.pipes.pri.PRI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PRITest {

    @Test
    fun builtScriptParsesBackToTheSameValues() {
        // The parameter value holds '/', '=' and a space, all of which must survive encoding and
        // parsing.
        val script = PRI("pipe").addId(58).addExecutable("?widgetId=7")
            .addParameter("name", "a/b=c d").toString()
        val pri = PRI.parse(script)!!
        assertEquals(58, pri.id)
        assertEquals("?widgetId=7", pri.executable)
        assertEquals("a/b=c d", pri.getParameter("name"))
        assertEquals(script, pri.toString())
    }

    @Test
    fun badScriptsParseToNull() {
        assertNull(PRI.parse("id=38/location=1,2"))
        assertNull(PRI.parse("pipe://id=38/location"))
        assertNull(PRI.parse("pipe://id=x"))
        assertNull(PRI.parse(null))
    }

    @Test
    fun valueIsReadWithOrWithoutScheme() {
        val script = "pipe://id=38/location=1.5%2C2.5/name=Home"
        // The %2C in the script is decoded to a comma when the parameter is read.
        assertEquals("1.5,2.5", PRI("pipe", script).getParameter("location"))
        assertEquals("Home", PRI("pipe", "id=38/location=1.5%2C2.5/name=Home").getParameter("name"))
    }
}
