package com.ss.berris.saas

import android.content.Context
import com.ss.berris.saas.CloudTestSupport.Result
import com.ss.berris.saas.CloudTestSupport.find
import com.ss.berris.saas.CloudTestSupport.query
import com.ss.berris.saas.CloudTestSupport.save
import org.robolectric.RuntimeEnvironment
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LCQueryTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun names(list: List<ISObject>) = list.map { it.getString("name") }

    @Test
    fun savesAndUpdatesRecords() {
        val id = save("Users", "name" to "phil", "points" to "{}", "isVIP" to false)
        val first = find(query("Users").equalTo("name", "phil")).single()
        assertEquals(id, first.objectId)
        assertNotNull(first.getDate("createdAt"))

        // A set objectId updates that record's given fields and keeps the others.
        val update = LCObject().apply { name = "Users"; objectId = id }
        update.put("isVIP", true)
        update.save(Result())
        val updated = find(query("Users").equalTo("objectId", id)).single()
        assertTrue(updated.getBoolean("isVIP"))
        assertEquals("phil", updated.getString("name"))
        assertTrue(!updated.getDate("updatedAt").before(first.getDate("updatedAt")))

        // An unknown id is not created but fails.
        val missing = LCObject().apply { name = "Users"; objectId = "nope" }
        val result = Result()
        missing.save(result)
        assertNotNull(result.failure)
        assertEquals(1, query("Users").count())
    }

    @Test
    fun queriesFilterOrderLimitOrAndCount() {
        save("Theme2", "name" to "a", "cId" to 1, "cPackageName" to "com.ss.aris", "cPublished" to Date(1000))
        save("Theme2", "name" to "b", "cId" to 5, "cPackageName" to "com.ss.aris", "cPublished" to Date(3000))
        save("Theme2", "name" to "c", "cId" to 9, "cPackageName" to "other", "cPublished" to Date(2000))
        save("Invitations", "name" to "x", "cId" to 5)

        assertEquals(listOf("a", "b"), names(find(query("Theme2").equalTo("cPackageName", "com.ss.aris"))).sortedBy { it })
        assertEquals(listOf("b"), names(find(query("Theme2").equalTo("cId", 5))))
        assertEquals(setOf("b", "c"), names(find(query("Theme2").greaterThan("cId", 1))).toSet())
        assertEquals(listOf("a"), names(find(query("Theme2").lessThan("cPublished", Date(2000)))))
        assertEquals(listOf("b", "c", "a"), names(find(query("Theme2").orderByDescending("cPublished"))))
        assertEquals(listOf("c", "b"), names(find(query("Theme2").orderByDescending("cId").limit(2))))
        assertEquals(emptyList<String>(), names(find(query("Theme2").equalTo("cId", 7))))

        val either = LCQuery().or(query("Theme2").equalTo("cId", 1), query("Theme2").equalTo("cPackageName", "other"))
        assertEquals(setOf("a", "c"), names(find(either)).toSet())
        assertEquals(2, either.count())
        assertEquals(3, query("Theme2").limit(1).count())
        assertEquals(2, query("Theme2").greaterThan("cPublished", Date(1500)).count())

        // The factory's queries read the same store.
        val result = Result()
        SaasFactory.getThemes(context).equalTo("cPackageName", "com.ss.aris")
            .orderByDescending("cId").limit(1).find(result)
        assertEquals(listOf("b"), names(result.found!!))
    }
}
