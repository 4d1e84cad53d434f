package com.ss.berris.saas

import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import org.junit.Assert.assertNull

/** Saves and finds cloud records as the app does; the local store answers before the call returns. */
object CloudTestSupport {

    /**
     * Serves as both the save and the find callback. Any failure lands in failure, which callers
     * assert is null.
     */
    class Result : ISucceedCallback, IFoundCallback {
        var id: String? = null
        var failure: String? = null
        var found: List<ISObject>? = null
        override fun onSucceed(data: String?) { id = data }
        override fun onFail(reason: String?) { failure = reason }
        override fun found(list: MutableList<out ISObject>?) { found = list }
        override fun onFailed() { failure = "failed" }
    }

    /** Saves a new record with the fields into the table; gives its id. */
    fun save(table: String, vararg fields: Pair<String, Any>): String {
        val obj = LCObject()
        obj.name = table
        fields.forEach { obj.put(it.first, it.second) }
        val result = Result()
        obj.save(result)
        assertNull(result.failure)
        // Throws if save neither succeeded nor failed before returning.
        return result.id!!
    }

    fun find(query: LCQuery): List<ISObject> {
        val result = Result()
        query.find(result)
        assertNull(result.failure)
        // Throws if find did not call back before returning. An empty list still passes.
        return result.found!!
    }

    /**
     * Only the table name is set, so the query carries no conditions of its own.
     */
    fun query(table: String) = LCQuery().apply { name = table }
}
