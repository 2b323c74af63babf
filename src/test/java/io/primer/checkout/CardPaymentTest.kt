/*
 * Tests the sheet's card form end to end under a Compose test rule. Each test builds a token with
 * TestTokens, opens the form, types into fields found by their primer_card_* tags, then checks the
 * screen and the payments recorded by the headless checkout taken from the DI container. Waits
 * poll the semantics tree for up to five seconds, because errors, network icons and results appear
 * only after later recompositions.
 */
package io.primer.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.core.di.DISdkContext
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

@RunWith(AndroidJUnit4::class)
class CardPaymentTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Month 12 followed by the last digits of the year three years from now. It is computed at run
     * time so the default expiry doesn't go stale.
     */
    private val futureExpiry = "12" + (Calendar.getInstance().get(Calendar.YEAR) + 3) % 100

    /**
     * Builds a token for a session offering only the card method. Billing fields are added only
     * when given, so cardToken("COUNTRY_CODE") puts ["COUNTRY_CODE"] under billingAddressFields
     * and the form asks for a country.
     */
    private fun cardToken(vararg billing: String) = TestTokens.token(
        TestTokens.session(TestTokens.method("PAYMENT_CARD", "Card"))
            .apply { if (billing.isNotEmpty()) put("billingAddressFields", JSONArray(billing.toList())) },
    )

    /**
     * The !! throws while no components container exists, so call this only once a sheet has been
     * set up.
     */
    private fun checkout(): PrimerHeadlessUniversalCheckout =
        (DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer).checkout

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForTag(tag: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    private fun openCardForm(
        token: String,
        beforePaymentCreate: (@Composable (PrimerPaymentCreationDecisionHandler) -> Unit)? = null,
    ) {
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(token), beforePaymentCreate = beforePaymentCreate) }
        waitForTag("primer_payment_method_card")
        // Opens the card form from the method list, then waits for its number field before any
        // typing.
        rule.onNodeWithTag("primer_payment_method_card").performClick()
        waitForTag("primer_card_number_input")
    }

    /**
     * performTextReplacement swaps the whole field text, so typing a second card number replaces
     * the first instead of appending to it.
     */
    private fun type(field: String, text: String) =
        rule.onNodeWithTag("primer_card_${field}_input").performTextReplacement(text)

    private fun fillCard(number: String = "4242424242424242", expiry: String = futureExpiry, cvv: String = "123") {
        type("number", number)
        type("expiry", expiry)
        type("cvv", cvv)
        type("holder", "Jane Doe")
    }

    /**
     * Scrolls first because the submit button can sit below the visible part of the form.
     */
    private fun submit() = rule.onNodeWithTag("primer_card_submit").performScrollTo().performClick()

    /** The error text shown under the field tagged [tag]. */
    private fun assertFieldError(tag: String, error: String) {
        rule.waitUntil(5_000) {
            // Searching the unmerged tree finds the error text as its own node under the tagged
            // field, even if the field merges its children's semantics.
            rule.onAllNodes(hasText(error) and hasAnyAncestor(hasTestTag(tag)), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
    }

    private fun assertNetwork(name: String) = rule.waitUntil(5_000) {
        // Matches the network icon only when its content description is exactly the one given
        // name.
        rule.onAllNodes(hasTestTag("primer_card_network_icon") and
            SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(name)))
            .fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun validCardPaidFromSheetShowsSuccessAndStandInRecordsPayment() {
        openCardForm(cardToken())
        fillCard()
        submit()
        waitForText("Payment successful")
        // order-1 is the order id of the TestTokens session, which the sheet test also checks.
        assertEquals(listOf("order-1"), checkout().payments.map { it.orderId })
    }

    @Test
    fun invalidCardRulesShowFieldErrorsAndMakeNoPayment() {
        openCardForm(cardToken())
        fillCard(number = "4242424242424241")
        assertNetwork("Visa")
        submit()
        assertFieldError("primer_card_number_input", "Card number is not valid")

        // AMEX wants a 4-digit CVV; an expiry in the past is refused.
        type("number", "378282246310005")
        type("expiry", "0120")
        assertNetwork("American Express")
        // The CVV 123 left by fillCard is now one digit short, so its error appears without a
        // submit.
        assertFieldError("primer_card_cvv_input", "CVV must be 4 digits")
        assertFieldError("primer_card_expiry_input", "The card has expired")

        type("number", "5555555555554444")
        assertNetwork("Mastercard")
        // Waits for the CVV error to clear, since three digits suit this network again.
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("CVV must be 4 digits", useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
        // The expiry is still the past one, so this submit must record no payment. waitForIdle
        // lets any work it started finish before the count is read.
        submit()
        rule.waitForIdle()
        assertEquals(0, checkout().payments.size)
    }

    @Test
    fun pickedCountryShowsOnFormAndReachesSessionWithPayment() {
        openCardForm(cardToken("COUNTRY_CODE"))
        fillCard()
        submit()
        // Leaving the required country empty blocks the first submit with an error on the country
        // field.
        assertFieldError("primer_card_country_input", "Country is required")

        rule.onNodeWithTag("primer_card_country_input").performScrollTo().performClick()
        waitForTag("primer_country_search")
        // Typing part of a name filters the list, so PT shows while DE is gone.
        rule.onNodeWithTag("primer_country_search").performTextInput("portu")
        waitForTag("primer_country_item_PT")
        assertEquals(0, rule.onAllNodesWithTag("primer_country_item_DE").fetchSemanticsNodes().size)
        rule.onNodeWithTag("primer_country_item_PT").performClick()
        waitForTag("primer_card_country_input")
        rule.onNodeWithTag("primer_card_country_input").assert(hasText("Portugal"))

        submit()
        waitForText("Payment successful")
        // The picked code reaches the client session, not just the field's text.
        assertEquals("PT", checkout().session().billingCountryCode)
        assertEquals(1, checkout().payments.size)
    }

    /**
     * Shared decision slot: each button answers the handler the sheet passes in, either continuing
     * or aborting with a message.
     */
    private val decisionSlot: @Composable (PrimerPaymentCreationDecisionHandler) -> Unit =
        { handler ->
            Column {
                Button(onClick = { handler.continuePaymentCreation() }) { Text("Continue") }
                Button(onClick = { handler.abortPaymentCreation("Stopped by the shop") }) { Text("Abort") }
            }
        }

    @Test
    fun beforePaymentCreateSlotContinuesToSuccess() {
        openCardForm(cardToken(), decisionSlot)
        fillCard()
        submit()
        waitForText("Continue")
        // Submitting alone makes no payment while the slot waits for a decision.
        assertEquals(0, checkout().payments.size)
        rule.onNodeWithText("Continue").performClick()
        waitForText("Payment successful")
        assertEquals(1, checkout().payments.size)
    }

    @Test
    fun beforePaymentCreateSlotAbortShowsErrorWithItsMessage() {
        openCardForm(cardToken(), decisionSlot)
        fillCard()
        submit()
        waitForText("Abort")
        rule.onNodeWithText("Abort").performClick()
        waitForText("Stopped by the shop")
        rule.onNodeWithTag("primer_error_screen").assertExists()
        assertEquals(0, checkout().payments.size)
    }
}
