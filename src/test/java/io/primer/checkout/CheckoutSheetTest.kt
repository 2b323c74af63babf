/*
 * Tests the checkout sheet as a whole under a Compose test rule. It covers what the sheet shows
 * after starting from a token; how a bad token, a failed payment and a successful one end; where
 * saved methods sit; and that the theme passed in reaches slots through LocalPrimerTheme. Waits
 * poll the semantics tree for up to five seconds.
 */
package io.primer.checkout

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.components.analytics.data.model.AnalyticsEvent
import io.primer.android.components.analytics.data.model.IntegrationType
import io.primer.android.core.di.DISdkContext
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.PrimerCheckoutController
import io.primer.checkout.api.state.PrimerCheckoutState
import io.primer.checkout.api.state.rememberCheckoutController
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CheckoutSheetTest {
    @get:Rule
    val rule = createComposeRule()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * A token whose session offers one method, used by tests that pay or fail straight from that
     * method's row.
     */
    private val payPalToken = TestTokens.token(TestTokens.session(TestTokens.method("PAYPAL", "PayPal")))

    @Test
    fun sheetStartedFromTokenShowsContentTitledWithAmountAndMethods() {
        val token = TestTokens.token(TestTokens.session(TestTokens.method("PAYMENT_CARD", "Card"), TestTokens.method("PAYPAL", "PayPal")))
        lateinit var checkout: PrimerCheckoutController
        rule.setContent {
            // Assigned during composition, so the controller's state can be inspected after the
            // wait.
            checkout = rememberCheckoutController(token)
            PrimerCheckoutSheet(checkout)
        }
        // The sheet title carries the session amount, so this wait also shows the session has
        // loaded.
        waitForText("Pay €12.50")
        rule.onNodeWithTag("primer_payment_method_card").assertIsDisplayed()
        rule.onNodeWithText("PayPal").assertIsDisplayed()
        assertEquals("order-1", (checkout.state.value as PrimerCheckoutState.Ready).clientSession.orderId)
        val container = DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer
        // Starting through the composable sheet must record the COMPOSABLE integration type among
        // the analytics events.
        assertTrue(AnalyticsEvent.IntegrationTypeDetected(IntegrationType.COMPOSABLE) in container.eventsRepository.events)
    }

    @Test
    fun tokenThatDoesNotDecodeShowsErrorWithItsMessage() {
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController("not a token")) }
        // Matches any text containing "client token", so the test doesn't depend on the full error
        // wording.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("client token", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("primer_error_screen").assertExists()
    }

    @Test
    fun sheetShowsVaultedSectionAboveListAndSuccessDismissesAfterThreeSeconds() {
        // The vaulted method's id becomes the row's test tag, primer_vault_item_vault-1.
        val vaulted = JSONObject().put("id", "vault-1").put("type", "PAYMENT_CARD").put("last4Digits", 4242)
        val session = TestTokens.session(TestTokens.method("PAYPAL", "PayPal")).put("vaultedPaymentMethods", JSONArray().put(vaulted))
        var dismissed = 0
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(TestTokens.token(session)), onDismiss = { dismissed++ }) }
        waitForText("Pay €12.50")
        val vaultTop = rule.onNodeWithTag("primer_vault_item_vault-1").fetchSemanticsNode().boundsInRoot.top
        // Compares top edges in root coordinates: the saved method must sit above the regular
        // method list.
        assertTrue(vaultTop < rule.onNodeWithText("PayPal").fetchSemanticsNode().boundsInRoot.top)
        rule.onNodeWithText("PayPal").performClick()
        waitForText("Payment successful")
        // Success doesn't dismiss at once. Advancing the test clock by three seconds must dismiss
        // exactly once.
        assertEquals(0, dismissed)
        rule.mainClock.advanceTimeBy(3_000)
        rule.waitUntil(5_000) { dismissed == 1 }
    }

    @Test
    fun failedPaymentShowsErrorWhoseRetryRestartsAndCloseDismisses() {
        var dismissed = 0
        rule.setContent {
            // The slot aborts as soon as it enters composition, so every payment attempt fails
            // with this message.
            PrimerCheckoutSheet(
                rememberCheckoutController(payPalToken),
                onDismiss = { dismissed++ },
                beforePaymentCreate = { handler -> LaunchedEffect(handler) { handler.abortPaymentCreation("Declined by the bank") } },
            )
        }
        waitForText("Pay €12.50")
        rule.onNodeWithText("PayPal").performClick()
        waitForText("Declined by the bank")
        // Try again returns to the start, which the amount title coming back shows. Close then
        // dismisses the sheet.
        rule.onNodeWithText("Try again").performClick()
        waitForText("Pay €12.50")
        rule.onNodeWithContentDescription("Close").performClick()
        rule.waitUntil(5_000) { dismissed == 1 }
    }

    @Test
    fun themePassedToSheetIsWhatSlotsRead() {
        val theme = PrimerTheme(radiusTokens = PrimerTheme.RadiusTokens(medium = 3.dp))
        // Records the theme as the slot reads it from LocalPrimerTheme; the test passes only if it
        // equals the theme given to the sheet.
        var seen: PrimerTheme? = null
        rule.setContent {
            PrimerCheckoutSheet(rememberCheckoutController(payPalToken), theme = theme, paymentMethodSelection = { seen = LocalPrimerTheme.current })
        }
        rule.waitUntil(5_000) { seen != null }
        assertEquals(theme, seen)
    }
}
