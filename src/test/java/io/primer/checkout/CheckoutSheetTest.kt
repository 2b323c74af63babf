package io.primer.checkout

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CheckoutSheetTest {
    @get:Rule
    val rule = createComposeRule()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun sheetStartedFromTokenShowsContentTitledWithAmountAndMethods() {
        val token = TestTokens.token(
            TestTokens.session(TestTokens.method("PAYMENT_CARD", "Card"), TestTokens.method("PAYPAL", "PayPal")),
        )
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(token)) }
        waitForText("Pay €12.50")
        rule.onNodeWithTag("primer_payment_method_card").assertIsDisplayed()
        rule.onNodeWithText("PayPal").assertIsDisplayed()
    }

    @Test
    fun tokenThatDoesNotDecodeShowsErrorWithItsMessage() {
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController("not a token")) }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("client token", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("primer_error_screen").assertExists()
    }
}
