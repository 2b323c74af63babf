/*
 * Runs the checkout host inside merchant content through Compose UI tests, then checks the
 * headless checkout object behind it. Each test sets content with rememberCheckoutController and
 * PrimerCheckoutHost around the merchant's own composables. It then waits for test tags to appear
 * or vanish and reads payments, managers or cleanup flags from the HeadlessCheckoutContainer held
 * in DISdkContext. The first two tests reach the card form through openCardForm, so its waits must
 * finish before any field is typed into. The last test supplies its own ViewModelStoreOwner, so
 * that leaving composition and clearing the store can be checked as separate steps.
 */
package io.primer.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.core.di.DISdkContext
import io.primer.checkout.api.checkout.PrimerCheckoutHost
import io.primer.checkout.api.state.rememberCheckoutController
import io.primer.checkout.components.paymentMethods.PrimerPaymentMethods
import io.primer.checkout.components.paymentMethods.rememberPaymentMethodsController
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class InlineHostTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter, not a stored value, so the container lookup runs on each read inside a test body
     * and not when the class is built; the !! fails the test if no components container exists.
     */
    private val headless get() =
        (DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer).checkout

    /**
     * Polls the semantics tree for up to 5_000 ms until the tag's presence equals present; with
     * present = false it waits for the node to disappear. useUnmergedTree also finds tags on child
     * nodes that merged semantics would fold into a parent.
     */
    private fun waitForTag(tag: String, present: Boolean = true) = rule.waitUntil(5_000) {
        rule.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * One card method. JUnit makes a new instance for each test, so the put done by the country
     * test changes only its own copy of this session.
     */
    private val session = TestTokens.session(TestTokens.method("PAYMENT_CARD", "Card"))

    private fun openCardForm(token: String) {
        rule.setContent {
            val checkout = rememberCheckoutController(token)
            PrimerCheckoutHost(checkout) {
                Column {
                    Text("My shop")
                    PrimerPaymentMethods(rememberPaymentMethodsController(checkout))
                }
            }
        }
        // The host's own text must be on screen before the method list is used, showing the host
        // draws the merchant's composables around the checkout UI.
        rule.onNodeWithText("My shop").assertIsDisplayed()
        waitForTag("primer_payment_method_card")
        // Tapping the card row opens the card form; waiting on the card number tag confirms the
        // form is there before callers type into it.
        rule.onNodeWithTag("primer_payment_method_card").performClick()
        waitForTag("primer_card_number_input")
    }

    @Test
    fun cardPaidInOverlayClosesItAndKeepsHostContent() {
        openCardForm(TestTokens.token(session))
        rule.onNodeWithTag("primer_card_number_input").performTextInput("4242424242424242")
        rule.onNodeWithTag("primer_card_expiry_input").performTextInput("1230")
        rule.onNodeWithTag("primer_card_cvv_input").performTextInput("123")
        rule.onNodeWithTag("primer_card_holder_input").performTextInput("Jane Doe")
        rule.onNodeWithTag("primer_card_submit").performClick()
        // The card number field disappearing is the sign the overlay closed after paying; the host
        // text must still show and exactly one payment must be recorded.
        waitForTag("primer_card_number_input", present = false)
        rule.onNodeWithText("My shop").assertIsDisplayed()
        assertEquals(1, headless.payments.size)
    }

    @Test
    fun countryPickedInOverlayReturnsToCardForm() {
        // Adding COUNTRY_CODE to billingAddressFields puts a country field on the card form, which
        // this test taps to open the picker.
        openCardForm(TestTokens.token(session.put("billingAddressFields", JSONArray(listOf("COUNTRY_CODE")))))
        rule.onNodeWithTag("primer_card_country_input").performClick()
        waitForTag("primer_country_search")
        // Typing portu must filter the list until the item tagged PT shows; picking it must close
        // the search and put Portugal into the card's country field.
        rule.onNodeWithTag("primer_country_search").performTextInput("portu")
        waitForTag("primer_country_item_PT")
        rule.onNodeWithTag("primer_country_item_PT").performClick()
        waitForTag("primer_country_search", present = false)
        rule.onNodeWithTag("primer_card_country_input").assert(hasText("Portugal"))
    }

    @Test
    fun disposingHostReleasesActiveFlowAndClearingStoreCleansUp() {
        // Flipping shown removes the whole host from composition while the test keeps running.
        val shown = mutableStateOf(true)
        // An owner made here lets the test choose when its store is cleared, apart from when the
        // host leaves composition.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        rule.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                if (shown.value) {
                    val checkout = rememberCheckoutController(TestTokens.token(session))
                    PrimerCheckoutHost(checkout) { PrimerPaymentMethods(rememberPaymentMethodsController(checkout)) }
                }
            }
        }
        waitForTag("primer_payment_method_card")
        rule.onNodeWithTag("primer_payment_method_card").performClick()
        waitForTag("primer_card_number_input")
        // Leaving composition must release the card manager but must not clean up the headless
        // checkout; only clearing the view model store afterwards must do that.
        shown.value = false
        rule.waitForIdle()
        // single also fails the test unless exactly one PAYMENT_CARD manager exists.
        assertTrue(headless.managers.single { it.paymentMethodType == "PAYMENT_CARD" }.isReleased)
        assertFalse(headless.isCleanedUp)
        owner.viewModelStore.clear()
        assertTrue(headless.isCleanedUp)
    }
}
