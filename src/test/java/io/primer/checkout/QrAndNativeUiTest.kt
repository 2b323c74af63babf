/*
 * Covers two flows shown by the checkout sheet: a PromptPay QR code read back from its rendered
 * pixels, and PayPal held behind a beforePaymentCreate gate. pay builds a one-method token, shows
 * PrimerCheckoutSheet and taps that method's row. Tests then wait on texts and read the payments
 * list of the headless checkout.
 */
package io.primer.checkout

import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.primer.android.components.HeadlessCheckoutContainer
import io.primer.android.components.manager.NativeUiManager
import io.primer.android.core.di.DISdkContext
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class QrAndNativeUiTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter, so each read looks up the container again and sees the current list.
     */
    private val payments get() = (DISdkContext.componentsSdkContainer!!
        .containers[HeadlessCheckoutContainer.NAME] as HeadlessCheckoutContainer).checkout.payments

    /**
     * substring = true matches any node whose text contains text.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun pay(method: JSONObject, gate: Boolean = false) {
        // Row tags derive from the type, e.g. OMISE_PROMPTPAY gives
        // primer_payment_method_omise_promptpay.
        val tag = "primer_payment_method_" + method.getString("type").lowercase()
        val token = TestTokens.token(TestTokens.session(method))
        rule.setContent {
            PrimerCheckoutSheet(
                rememberCheckoutController(token),
                beforePaymentCreate = if (gate) { handler -> TextButton({ handler.continuePaymentCreation(null) }) { Text("Continue") } } else null,
            )
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag(tag).performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun promptPayShowsQrCodeThatDecodesThenSucceeds() {
        pay(TestTokens.method("OMISE_PROMPTPAY", "PromptPay"))
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("QR code").fetchSemanticsNodes().isNotEmpty() }
        val image = rule.onNodeWithContentDescription("QR code").captureToImage().asAndroidBitmap()
        // getPixels fills ARGB ints row by row with stride width, the layout RGBLuminanceSource
        // reads.
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
        // The session's amount 1250 and currency EUR must end the decoded text, after the id of
        // the one payment; single also fails unless exactly one payment exists.
        assertTrue(text, text.endsWith("${payments.single().id}?amount=1250&currency=EUR"))
        rule.onNodeWithText("Payment successful").assertDoesNotExist()
        // Success must not show before QR_CODE_PAID_AFTER_MS; idleFor advances the Robolectric
        // main looper by that time so the delayed completion runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NativeUiManager.QR_CODE_PAID_AFTER_MS))
        waitForText("Payment successful")
    }

    @Test
    fun payPalShowsProcessingThenSuccess() {
        pay(TestTokens.method("PAYPAL", "PayPal"), gate = true)
        waitForText("Processing your payment")
        // Processing shows while the gate holds, and no payment may exist until Continue is
        // clicked.
        assertEquals(0, payments.size)
        rule.onNodeWithText("Continue").performClick()
        waitForText("Payment successful")
        assertEquals(1, payments.size)
    }
}
