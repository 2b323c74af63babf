/*
 * Tests the dynamic form both inside the checkout sheet and driven directly through
 * PrimerDynamicFormController inside PrimerCheckoutHost. Tests type into the form's single input,
 * wait for submit to become enabled, and check the recorded payments. The decide slot lets a test
 * hold payment creation, then continue or abort it.
 */
package io.primer.checkout

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import io.primer.android.completion.PrimerPaymentCreationDecisionHandler
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.components.domain.inputs.models.PrimerInputElementType.OTP_CODE
import io.primer.android.core.di.DISdkContext
import io.primer.checkout.api.checkout.PrimerCheckoutHost
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController
import io.primer.checkout.components.dynamicForm.PrimerDynamicForm
import io.primer.checkout.components.dynamicForm.PrimerDynamicFormController
import io.primer.checkout.components.dynamicForm.PrimerDynamicFormController.State
import io.primer.checkout.components.dynamicForm.rememberDynamicFormController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DynamicFormTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter, so every read fetches the current list. The !! throws if the container doesn't
     * exist yet.
     */
    private val payments get() = (DISdkContext.componentsSdkContainer!!
        .containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer).checkout.payments

    /**
     * A tag wins when given; otherwise text is matched as a substring in the unmerged tree.
     * Passing neither throws on text!!.
     */
    private fun waitFor(text: String? = null, tag: String? = null) = rule.waitUntil(5_000) {
        (if (tag != null) rule.onAllNodesWithTag(tag) else rule.onAllNodesWithText(text!!, substring = true, useUnmergedTree = true))
            .fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * performTextInput adds to what is already in the field, so typing 12345 then 6 leaves 123456.
     */
    private fun type(text: String) = rule.onNodeWithTag("primer_dynamic_form_input").performTextInput(text)

    private fun pay() {
        // assertIsEnabled throws while the button is disabled. runCatching turns that into false,
        // so waitUntil keeps polling until validation enables it.
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithTag("primer_dynamic_form_submit").assertIsEnabled() }.isSuccess }
        rule.onNodeWithTag("primer_dynamic_form_submit").performClick()
    }

    /**
     * Holds payment creation until a test taps one of its buttons.
     */
    private val decide: @Composable (PrimerPaymentCreationDecisionHandler) -> Unit = { handler ->
        Row {
            TextButton(onClick = { handler.continuePaymentCreation(null) }) { Text("Continue") }
            TextButton(onClick = { handler.abortPaymentCreation("Declined by the shop") }) { Text("Abort") }
        }
    }

    /**
     * The method type doubles as its label, and its lowercased form names its row's tag. Without
     * gate, takeIf passes null instead of decide.
     */
    private fun openInSheet(type: String, gate: Boolean = false) {
        val token = TestTokens.token(TestTokens.session(TestTokens.method(type, type)))
        rule.setContent { PrimerCheckoutSheet(rememberCheckoutController(token), beforePaymentCreate = decide.takeIf { gate }) }
        waitFor(tag = "primer_payment_method_${type.lowercase()}")
        rule.onNodeWithTag("primer_payment_method_${type.lowercase()}").performClick()
        waitFor(tag = "primer_dynamic_form_input")
    }

    @Test
    fun blikSixDigitCodePaysWhileFiveDigitsKeepPayDisabled() {
        openInSheet("ADYEN_BLIK")
        type("12345")
        // Five digits keep submit disabled; the sixth digit completes the code.
        rule.onNodeWithTag("primer_dynamic_form_submit").assertIsNotEnabled()
        type("6")
        pay()
        waitFor("Payment successful")
        assertEquals(1, payments.size)
    }

    @Test
    fun mbWayShowsDialCodeAndPaysWithTheNumberJoinedToIt() {
        openInSheet("ADYEN_MBWAY")
        // The stand-in takes only "+" and 8 to 15 digits: these digits pass only with the prefix.
        type("912345678")
        // The dial code must be shown beside the number before paying.
        waitFor("+351")
        pay()
        waitFor("Payment successful")
        assertEquals(1, payments.size)
    }

    @Test
    fun controllerStepsFromIdleThroughCollectingToAwaitingCompletion() {
        val token = TestTokens.token(TestTokens.session(TestTokens.method("ADYEN_BLIK", "BLIK")))
        lateinit var form: PrimerDynamicFormController
        rule.setContent {
            val checkout = rememberCheckoutController(token)
            // The form sits inside PrimerCheckoutHost instead of the sheet, with decide holding
            // payment creation.
            PrimerCheckoutHost(checkout, beforePaymentCreate = decide) {
                form = rememberDynamicFormController(checkout, "ADYEN_BLIK")
                PrimerDynamicForm(form)
            }
        }
        waitFor(tag = "primer_dynamic_form_input")
        // Submitting an empty field leaves the controller Idle.
        rule.runOnIdle { form.submit() }
        assertEquals(State.Idle(OTP_CODE), form.state.value)
        type("12345")
        rule.runOnIdle { form.submit() }
        // With five digits, a submit only moves the controller to Collecting, holding the typed
        // value.
        assertEquals(State.Collecting(OTP_CODE, null, "12345", false), form.state.value)
        type("6")
        pay()
        waitFor("Processing your payment")
        // While decide holds creation, the controller waits for external completion and no payment
        // exists yet. Continue then records one.
        assertEquals(State.AwaitingExternalCompletion(OTP_CODE), form.state.value)
        assertEquals(0, payments.size)
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(5_000) { payments.size == 1 }
    }

    @Test
    fun abortedPaymentReachesErrorScreenWithItsMessage() {
        openInSheet("ADYEN_BLIK", gate = true)
        type("123456")
        pay()
        // The processing text shows the submit went through and the gate is holding it.
        waitFor("Processing your payment")
        rule.onNodeWithText("Abort").performClick()
        waitFor(tag = "primer_error_screen")
        // The abort message reaches the error screen, and nothing is paid.
        rule.onNodeWithText("Declined by the shop").assertExists()
        assertEquals(0, payments.size)
    }
}
