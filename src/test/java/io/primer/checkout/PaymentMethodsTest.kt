/*
 * Tests the payment method list: its header, one item per method, surcharge grouping, the empty
 * state and category filtering, plus the screenFor mapping from navigation events to screens. Most
 * tests build a session from TestTokens methods and render it through showList inside
 * PrimerCheckoutHost with rememberPaymentMethodsController. They then wait for a text and assert
 * on nodes. One test passes its own PrimerPaymentMethodsController, so neither a session nor its
 * currency is involved. The screenFor test calls the mapping directly, with no UI.
 */
package io.primer.checkout

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.core.di.DISdkContext
import io.primer.android.configuration.domain.model.Surcharge
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.payments.create.model.Payment
import io.primer.checkout.api.checkout.PrimerCheckoutHost
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.api.state.rememberCheckoutController
import io.primer.checkout.components.paymentMethods.PrimerPaymentMethods
import io.primer.checkout.components.paymentMethods.PrimerPaymentMethodsController
import io.primer.checkout.components.paymentMethods.rememberPaymentMethodsController
import io.primer.checkout.internal.navigation.CheckoutNavigator.NavigationEvent
import io.primer.checkout.internal.presentation.checkout.components.Screen
import io.primer.checkout.internal.presentation.checkout.components.screenFor
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentMethodsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Builds a fresh token and sets content, which the compose rule allows only once per test, so
     * each test calls this at most once.
     */
    private fun showList(vararg methods: JSONObject) {
        val token = TestTokens.token(TestTokens.session(*methods))
        rule.setContent {
            val checkout = rememberCheckoutController(token)
            PrimerCheckoutHost(checkout) { PrimerPaymentMethods(rememberPaymentMethodsController(checkout)) }
        }
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Uses the lowercased type as the display name, e.g. method("MIXED", "STRIPE_ACH", "RAW_DATA")
     * gives name mixed with two categories.
     */
    private fun method(type: String, vararg categories: String) =
        TestTokens.method(type, type.lowercase()).put("categories", JSONArray(categories.toList()))

    @Test
    fun listShowsHeaderAndOneItemPerMethodAndSelectStartsItsFlow() {
        showList(TestTokens.method("PAYMENT_CARD", "Card"), TestTokens.method("PAYPAL", "PayPal"))
        waitForText("Choose payment method")
        rule.onNodeWithTag("primer_payment_method_card").assertExists()
        // Selecting PayPal must start its flow; one payment in the headless checkout is the
        // evidence.
        rule.onNodeWithText("PayPal").performClick()
        rule.waitForIdle()
        val container = DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer
        assertEquals(1, container.checkout.payments.size)
    }

    @Test
    fun surchargedMethodsAreGroupedByAmountWithNullAndZeroTogether() {
        // Card has no surcharge and PayPal has 0, so both fall in one No additional fee group.
        // Google Pay's 50 in minor units shows as + €0.50 with the session's EUR currency. Apple
        // Pay's non-numeric value lands under Additional fee may apply.
        showList(
            TestTokens.method("PAYMENT_CARD", "Card"),
            TestTokens.method("PAYPAL", "PayPal", surcharge = 0),
            TestTokens.method("GOOGLE_PAY", "Google Pay", surcharge = 50),
            TestTokens.method("APPLE_PAY", "Apple Pay", surcharge = "unknown"),
        )
        waitForText("Google Pay")
        rule.onAllNodesWithText("No additional fee").assertCountEquals(1)
        rule.onNodeWithText("+ €0.50").assertExists()
        rule.onNodeWithText("Additional fee may apply").assertExists()
    }

    @Test
    fun ownControllerWithASurchargedMethodShowsTheAmountUnformatted() {
        // Surcharge(50) with no session behind the controller: the expected label is + 50, the raw
        // amount without currency formatting.
        val method = PrimerPaymentMethod("PAYPAL", "PayPal", emptyList(), emptyList(), Surcharge(50))
        val controller = object : PrimerPaymentMethodsController {
            override val methods = MutableStateFlow(listOf(method))
            override fun select(method: PrimerPaymentMethod) = Unit
        }
        // The component is rendered with no PrimerCheckoutHost, driven only by the controller's
        // methods flow.
        rule.setContent { PrimerPaymentMethods(controller) }
        rule.onNodeWithText("+ 50").assertExists()
    }

    @Test
    fun sessionWithoutMethodsShowsEmptyStateOnly() {
        // No methods: the empty message must appear and the header must not.
        showList()
        waitForText("No payment methods available")
        rule.onNodeWithText("Choose payment method").assertDoesNotExist()
    }

    @Test
    fun methodsNeedASupportedCategoryExceptCardsWhichPassByType() {
        // PAYMENT_CARD passes by type even though its only category is STRIPE_ACH. STRIPE_ACH
        // alone and CARD_COMPONENTS alone are expected to be dropped, while MIXED stays because
        // RAW_DATA is among its categories.
        showList(
            method("PAYMENT_CARD", "STRIPE_ACH"),
            method("STRIPE_ACH", "STRIPE_ACH"),
            method("CARD_ONLY", "CARD_COMPONENTS"),
            method("MIXED", "STRIPE_ACH", "RAW_DATA"),
        )
        // Waiting for mixed proves the list has rendered, so the absence checks after it do not
        // pass merely because nothing loaded yet.
        waitForText("mixed")
        rule.onNodeWithTag("primer_payment_method_card").assertExists()
        rule.onNodeWithText("stripe_ach").assertDoesNotExist()
        rule.onNodeWithText("card_only").assertDoesNotExist()
    }

    @Test
    fun screenForSendsPaymentFlowsToTheirScreenAndTerminalEventsNowhere() {
        // Each StartPaymentFlow type must map to a specific screen kind, which carries the type
        // except for the fixed Klarna screen; a success event must map to null.
        assertEquals(Screen.Klarna, screenFor(NavigationEvent.StartPaymentFlow("KLARNA")))
        assertEquals(Screen.DynamicForm("ADYEN_MBWAY"), screenFor(NavigationEvent.StartPaymentFlow("ADYEN_MBWAY")))
        assertEquals(Screen.QrCode("OMISE_PROMPTPAY"), screenFor(NavigationEvent.StartPaymentFlow("OMISE_PROMPTPAY")))
        assertEquals(Screen.NativeUi("NEW_WALLET"), screenFor(NavigationEvent.StartPaymentFlow("NEW_WALLET")))
        assertNull(screenFor(NavigationEvent.NavigateToSuccess(PrimerCheckoutData(Payment.undefined))))
    }
}
