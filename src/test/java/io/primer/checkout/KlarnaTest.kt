/*
 * Checks the Klarna flow in Compose UI tests: picking a category in the sheet, preselecting one
 * through the Klarna composable, and ignoring an unknown preselection while letting only one
 * authorization run. Every test uses one token whose session has a Klarna method and two
 * categories, pay_later and pay_now. Progress is read in three places: tags and texts in the
 * semantics tree, the PrimerKlarnaController state, and the Android TextView that serves as the
 * payment view. That view lives outside Compose, so paymentTextView searches window roots for it.
 * Payments and managers come from the HeadlessCheckoutContainer in DISdkContext.
 */
package io.primer.checkout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.core.di.DISdkContext
import io.primer.checkout.api.checkout.PrimerCheckoutHost
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.api.state.rememberCheckoutController
import io.primer.checkout.components.klarna.PrimerKlarnaController
import io.primer.checkout.components.klarna.PrimerKlarnaController.Category
import io.primer.checkout.components.klarna.PrimerKlarnaController.Step
import io.primer.checkout.components.klarna.rememberKlarnaController
import io.primer.checkout.internal.presentation.screens.klarna.Klarna
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class KlarnaTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The session lists two categories with ids pay_later and pay_now; the tests select and assert
     * on these ids and their display names.
     */
    private val token = TestTokens.token(
        TestTokens.session(TestTokens.method("KLARNA", "Klarna")).put(
            "klarnaCategories",
            JSONArray(listOf(category("pay_later", "Pay later"), category("pay_now", "Pay now"))),
        ),
    )

    private fun category(id: String, name: String) = JSONObject().put("id", id).put("name", name)

    /**
     * Waits up to 5_000 ms until at least one node with this exact text exists.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits up to 5_000 ms until at least one node with this tag exists in the merged tree.
     */
    private fun waitForTag(tag: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    private fun checkout() = (DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME]
        as HeadlessCheckoutContainer).checkout

    /** The TextView the stand-in made as Klarna's payment view, found in any window. */
    @Suppress("UNCHECKED_CAST")
    private fun paymentTextView(text: String): TextView? {
        // WindowManagerGlobal is a hidden platform class; its private mViews field lists the root
        // view of each attached window, which the compose rule's semantics queries cannot see.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        // Depth first: returns the first TextView whose text equals text exactly, recursing into
        // each child of a ViewGroup in index order, else null.
        fun find(v: View): TextView? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Roots are searched in list order and the first match wins; null means no attached window
        // holds such a TextView.
        return roots.firstNotNullOfOrNull(::find)
    }

    @Test
    fun sheetPaysWithPickedKlarnaCategory() {
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(token)) }
        waitForTag("primer_payment_method_klarna")
        rule.onNodeWithTag("primer_payment_method_klarna").performClick()
        waitForText("Pay now")
        // Waiting for Pay now first ensures both categories are listed before Pay later is
        // clicked.
        rule.onNodeWithText("Pay later").performClick()
        waitForTag("primer_klarna_pay_button")
        // isShown is true only if the view and all its ancestors are visible, so this checks the
        // payment view is really on screen before paying.
        val view = paymentTextView("Pay later")
        assertTrue("payment view shown", view != null && view.isAttachedToWindow && view.isShown)

        rule.onNodeWithTag("primer_klarna_pay_button").performClick()
        waitForText("Payment successful")
        assertEquals(1, checkout().payments.size)
        // Paying must also have created a KLARNA manager in the headless checkout.
        assertTrue(checkout().managers.any { it.paymentMethodType == "KLARNA" })
    }

    @Test
    fun klarnaComponentPreselectsGivenCategory() {
        lateinit var klarna: PrimerKlarnaController
        rule.setContent {
            val checkout = rememberCheckoutController(token)
            PrimerCheckoutHost(checkout) {
                klarna = rememberKlarnaController(checkout)
                // Passing category preselects pay_now, so no category is tapped; the state must
                // reach Step.ViewReady with that id and the view must be attached.
                Klarna(category = Category("pay_now", "Pay now"), loading = { Text("Loading Klarna") })
            }
        }
        waitForTag("primer_klarna_pay_button")
        val state = klarna.state.value
        // Comparing two Pairs makes one assertion that reports step and id together on failure.
        assertEquals(Step.ViewReady to "pay_now", state.step to state.selectedCategoryId)
        assertTrue(paymentTextView("Pay now")?.isAttachedToWindow == true)
    }

    @Test
    fun unknownPreselectionIsIgnoredAndOnlyOneAuthorizationRuns() {
        lateinit var klarna: PrimerKlarnaController
        lateinit var started: () -> Boolean
        lateinit var context: Context
        rule.setContent {
            context = LocalContext.current
            val checkout = rememberCheckoutController(token)
            // A lambda, so the wait below reads the checkout state at each poll instead of once
            // during composition.
            started = { checkout.state.value is PrimerCheckoutState.Ready }
            PrimerCheckoutHost(checkout) {
                // The id gone is not in the session, so this preselection is expected to be
                // ignored and the state to stay in category selection.
                Klarna(category = Category("gone", "Gone"), loading = { Text("Loading Klarna") })
                klarna = rememberKlarnaController(checkout)
            }
        }
        // Submitting is only meaningful once checkout is Ready and both categories are loaded.
        rule.waitUntil(5_000) { started() && klarna.state.value.categories.size == 2 }
        // Submitting with no category chosen must leave step at CategorySelection and
        // selectedCategoryId null.
        rule.runOnIdle { klarna.submitPayment() }
        rule.waitForIdle()
        assertEquals(Step.CategorySelection to null, klarna.state.value.let { it.step to it.selectedCategoryId })

        // The loaded view is only weakly held by the state: a collection before the next frame must not lose it.
        rule.runOnIdle { klarna.selectPaymentCategory(context, "pay_later"); System.gc() }
        waitForTag("primer_klarna_pay_button")
        assertTrue(paymentTextView("Pay later")?.isAttachedToWindow == true)
        // Two submits and a later category change in one idle pass: exactly one payment must
        // result and pay_later must stay selected.
        rule.runOnIdle {
            klarna.submitPayment()
            klarna.submitPayment()
            klarna.selectPaymentCategory(context, "pay_now")
        }
        // Waiting for the first payment and then for idle gives any second authorization time to
        // add a payment before the count is checked.
        rule.waitUntil(5_000) { checkout().payments.isNotEmpty() }
        rule.waitForIdle()
        assertEquals(1, checkout().payments.size)
        assertEquals("pay_later", klarna.state.value.selectedCategoryId)
    }
}
