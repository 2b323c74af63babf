/*
 * Tests vaulted payment methods: paying with a saved card with and without CVV recapture, deleting
 * from the manage screen, the public vaulted component inside a host, item labels, and the
 * provider's removal rule. Sessions come from token, which adds saved cards and the
 * captureVaultedCardCvv flag to a session holding one card method. openSheet shows the sheet and
 * waits for the first saved card's label. Results are checked through tags and texts, or through
 * the headless checkout's payments and session. The last two tests check rememberInfo and
 * VaultedPaymentMethodsProvider with no checkout at all.
 */
package io.primer.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.core.di.DISdkContext
import io.primer.android.domain.tokenization.models.ExternalPayerInfo
import io.primer.android.domain.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.api.checkout.PrimerCheckoutHost
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController
import io.primer.checkout.components.paymentMethods.PrimerVaultedPaymentMethods
import io.primer.checkout.components.paymentMethods.VaultedPaymentMethodsDefaults
import io.primer.checkout.components.paymentMethods.rememberVaultedPaymentMethodsController
import io.primer.checkout.internal.domain.usecase.vault.VaultedPaymentMethodsProvider
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.VaultItemInfo
import io.primer.checkout.internal.presentation.screens.vault.components.vaultItem.rememberInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VaultTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter, so the container lookup runs on each read and fails the test through !! if no
     * components container exists.
     */
    private val headless get() =
        (DISdkContext.componentsSdkContainer!!.containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer).checkout

    /**
     * Polls up to 5_000 ms until the tag's presence equals present, so it can also wait for a
     * dialog or item to disappear.
     */
    private fun waitForTag(tag: String, present: Boolean = true) = rule.waitUntil(5_000) {
        rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The default last4 4242 gives the label VISA •••• 4242 that openSheet waits for; the second
     * card in the manage test uses 1111 so the two differ.
     */
    private fun card(id: String, last4: Int = 4242) = JSONObject().put("id", id).put("type", "PAYMENT_CARD")
        .put("network", "VISA").put("last4Digits", last4).put("expirationMonth", 3).put("expirationYear", 2027)

    /**
     * captureCvv fills captureVaultedCardCvv, which decides whether submitting asks for the CVV
     * first.
     */
    private fun token(captureCvv: Boolean, vararg vaulted: JSONObject) = TestTokens.token(
        TestTokens.session(TestTokens.method("PAYMENT_CARD", "Card"))
            .put("vaultedPaymentMethods", JSONArray(vaulted.toList()))
            .put("captureVaultedCardCvv", captureCvv),
    )

    private fun openSheet(token: String) {
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(token)) }
        // Waiting on the saved card's label means the vault section has loaded before any button
        // is tapped.
        waitForText("VISA •••• 4242")
    }

    @Test
    fun vaultedCardPaysFromSelectionWithoutCvv() {
        openSheet(token(false, card("v1")))
        // No card is tapped first, so the saved card must already be the selected one when submit
        // is pressed.
        rule.onNodeWithTag("primer_submit_button").performClick()
        // The stand-in refuses a vaulted payment with an empty or short CVV, so success means none was sent.
        waitForText("Payment successful")
        assertEquals(1, headless.payments.size)
    }

    @Test
    fun recapturedCvvShowsErrorWhenShortAndPaysWhenComplete() {
        openSheet(token(true, card("v1")))
        rule.onNodeWithTag("primer_submit_button").performClick()
        waitForTag("primer_vault_cvv_input")
        // Two digits is too short; advancing the main clock by 600 ms lets the error appear and
        // submit must stay disabled.
        rule.onNodeWithTag("primer_vault_cvv_input").performTextInput("12")
        rule.mainClock.advanceTimeBy(600)
        waitForText("Enter a valid CVV")
        rule.onNodeWithTag("primer_vault_cvv_submit").assertIsNotEnabled()
        // Typing one more digit completes a three digit CVV, which must enable submit.
        rule.onNodeWithTag("primer_vault_cvv_input").performTextInput("3")
        rule.onNodeWithTag("primer_vault_cvv_submit").assertIsEnabled().performClick()
        waitForText("Payment successful")
        assertEquals(1, headless.payments.size)
    }

    @Test
    fun manageScreenDeletesAfterConfirmationAndCancelKeepsMethod() {
        openSheet(token(false, card("v1"), card("v2", 1111)))
        // Show all opens the manage screen; the edit toggle reveals delete buttons tagged with
        // each method's id.
        rule.onNodeWithText("Show all").performClick()
        waitForTag("primer_vault_edit_toggle")
        rule.onNodeWithTag("primer_vault_edit_toggle").performClick()
        // The first delete is cancelled and must leave v1 in place; the second is confirmed.
        rule.onNodeWithTag("primer_vault_delete_v1").performClick()
        waitForTag("primer_vault_delete_cancel")
        rule.onNodeWithTag("primer_vault_delete_cancel").performClick()
        waitForTag("primer_vault_delete_cancel", present = false)
        rule.onNodeWithTag("primer_vault_delete_v1").performClick()
        waitForTag("primer_vault_delete_confirm")
        rule.onNodeWithTag("primer_vault_delete_confirm").performClick()
        waitForTag("primer_vault_delete_confirm", present = false)
        waitForTag("primer_vault_item_v1", present = false)
        rule.onNodeWithTag("primer_vault_item_v2").assertExists()
        // The session must also drop v1, leaving only v2.
        assertEquals(listOf("v2"), headless.session().vaultedPaymentMethods.map { it.id })
    }

    @Test
    fun publicVaultedComponentInHostShowsCardAndShowAllOpensManage() {
        val token = token(false, card("v1"))
        rule.setContent {
            val checkout = rememberCheckoutController(token)
            PrimerCheckoutHost(checkout) {
                Column {
                    Text("My shop")
                    // Header and item slots use the defaults, so this component is expected to
                    // show the same labels as the sheet.
                    PrimerVaultedPaymentMethods(
                        rememberVaultedPaymentMethodsController(checkout),
                        header = { VaultedPaymentMethodsDefaults.SectionHeader(it) },
                        item = { method, isSelected, onSelect -> VaultedPaymentMethodsDefaults.Method(method, isSelected, onSelect) },
                    )
                }
            }
        }
        waitForText("VISA •••• 4242")
        // expirationMonth 3 is padded to two digits and expirationYear keeps only its last two
        // digits in this label.
        rule.onNodeWithText("Expires 03/27").assertExists()
        rule.onNodeWithText("Show all").performClick()
        waitForTag("primer_vault_edit_toggle")
    }

    @Test
    fun itemLabelsOfCardPayPalAndAch() {
        // The local helper uses type as both the id and the type.
        fun method(type: String, data: PaymentInstrumentData) = PrimerVaultedPaymentMethod(type, type, data)
        val payer = ExternalPayerInfo("jane@example.com", "Jane", "Doe")
        val methods = listOf(
            method("PAYMENT_CARD", PaymentInstrumentData("VISA", 4242, 3, 2027)),
            method("PAYMENT_CARD", PaymentInstrumentData(cardholderName = "Jane Doe")),
            method("PAYPAL", PaymentInstrumentData(externalPayerInfo = payer)),
            method("PAYPAL", PaymentInstrumentData(externalPayerInfo = ExternalPayerInfo("jane@example.com"))),
            method("STRIPE_ACH", PaymentInstrumentData(bankName = "Bank", accountNumberLast4Digits = "6789")),
        )
        // rememberInfo can only run in composition, so results are stored in this array and read
        // after idle.
        val infos = arrayOfNulls<VaultItemInfo>(methods.size)
        rule.setContent { methods.forEachIndexed { i, m -> infos[i] = rememberInfo(m) } }
        rule.waitForIdle()
        // A card with network and last4 gets a generic title with network and digits below. A card
        // with only a holder name uses it as title with no expiry. PayPal shows the full name over
        // the email, or only the email as title. ACH shows the bank name and a masked last four.
        assertEquals(listOf("Cardholder", "VISA •••• 4242", "Expires 03/27"), infos[0]!!.let { listOf(it.title, it.subtitle, it.expiryText) })
        assertEquals("Jane Doe" to null, infos[1]!!.let { it.title to it.expiryText })
        assertEquals("Jane Doe" to "jane@example.com", infos[2]!!.let { it.title to it.subtitle })
        assertEquals("jane@example.com", infos[3]!!.title)
        assertEquals("Bank" to "•••• 6789", infos[4]!!.let { it.title to it.subtitle })
    }

    @Test
    fun providerRemovesAnEqualMethodAndIgnoresAnUnknownOne() {
        // a and b differ only in id.
        val a = PrimerVaultedPaymentMethod("a", "PAYMENT_CARD", PaymentInstrumentData(last4Digits = 1))
        val b = a.copy(id = "b")
        val provider = VaultedPaymentMethodsProvider().apply { set(listOf(a, b)) }
        // a.copy() is a separate but equal object, so removal must match by equality; the copy
        // with id c matches nothing and must change nothing.
        provider.remove(a.copy())
        provider.remove(a.copy(id = "c"))
        assertEquals(listOf(b), provider.methods.value)
    }
}
