/*
 * Opens the theme store through StoreTestSupport and checks what tapping the first theme does,
 * with and without an owned premium item. Purchases are cleared after each test so that one test's
 * purchase does not carry into the next.
 */
package billing

import android.os.Looper
import android.widget.TextView
import billingstore.StoreConnection
import com.hack.launcher.beth.R
import com.ss.berris.themes.StoreTestSupport
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PurchaseDialogTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = StoreConnection.clearPurchases()

    @Test
    fun unpaidUserGetsThePurchaseDialogAndACancelledPurchaseLeadsToTheUpgradeDialog() {
        // No points and strategy 0 (the default): a theme has to be bought.
        StoreTestSupport.saveTheme(5, """{"keyboardStyle":6}""")
        val activity = StoreTestSupport.openStore()
        StoreTestSupport.tap(StoreTestSupport.themeList(activity), 0)

        // The tap must have opened a PurchaseDialog; otherwise the cast fails the test.
        val purchase = ShadowDialog.getLatestDialog() as PurchaseDialog
        assertEquals("Price not available", purchase.findViewById<TextView>(R.id.purchase_price).text.toString())
        purchase.findViewById<TextView>(R.id.btn_purchase).performClick()
        // Runs the work posted by the purchase click before the checks below.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(purchase.isShowing)
        assertTrue(ShadowDialog.getLatestDialog() is UpgradeDialog)
        // The theme's keyboardStyle 6 was not applied: the value stays 0 and the store stays open.
        assertEquals(0, InternalConfigs(context).keyboardStyle)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anOwnedPremiumAppliesWithoutADialog() {
        // Marks the current premium SKU as owned before the store opens, so the tap applies the
        // theme at once.
        StoreConnection.setPurchased(BillingSkus.currentId())
        StoreTestSupport.saveTheme(6, """{"keyboardStyle":8}""")
        val activity = StoreTestSupport.openStore()
        StoreTestSupport.tap(StoreTestSupport.themeList(activity), 0)

        assertEquals(8, InternalConfigs(context).keyboardStyle)
        // Applying a theme finishes the store activity.
        assertTrue(activity.isFinishing)
    }
}
