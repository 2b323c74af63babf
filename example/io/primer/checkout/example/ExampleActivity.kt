package io.primer.checkout.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.primer.checkout.api.checkout.PrimerCheckoutSheet
import io.primer.checkout.api.state.rememberCheckoutController

/**
 * The host app's part: start a checkout from the client token that the merchant's backend made,
 * and show the drop-in sheet.
 */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val checkout = rememberCheckoutController(CLIENT_TOKEN)
            PrimerCheckoutSheet(checkout, onDismiss = { finish() })
        }
    }

    private companion object {
        /**
         * A made-up client token: base64 of a client session (EUR 12.50) offering a card, Klarna, BLIK
         * (with a surcharge), MB WAY, PromptPay and PayPal, with one vaulted card.
         */
        const val CLIENT_TOKEN =
            "eyJvcmRlcklkIjoib3JkZXItMTAwMSIsImN1cnJlbmN5Q29kZSI6IkVVUiIsImFtb3VudCI6MTI1MCwiY291bnRyeUNvZGUiOiJQVCIsImN1c3RvbWVySWQiOiJjdXN0b21lci0xIiwiYmlsbGluZ0FkZHJlc3NGaWVsZHMiOlsiQ09VTlRSWV9DT0RFIiwiUE9TVEFMX0NPREUiXSwicGF5bWVudE1ldGhvZHMiOlt7InR5cGUiOiJQQVlNRU5UX0NBUkQiLCJuYW1lIjoiQ2FyZCJ9LHsidHlwZSI6IktMQVJOQSIsIm5hbWUiOiJLbGFybmEifSx7InR5cGUiOiJBRFlFTl9CTElLIiwibmFtZSI6IkJMSUsiLCJzdXJjaGFyZ2UiOjUwfSx7InR5cGUiOiJBRFlFTl9NQldBWSIsIm5hbWUiOiJNQiBXQVkifSx7InR5cGUiOiJPTUlTRV9QUk9NUFRQQVkiLCJuYW1lIjoiUHJvbXB0UGF5In0seyJ0eXBlIjoiUEFZUEFMIiwibmFtZSI6IlBheVBhbCJ9XSwidmF1bHRlZFBheW1lbnRNZXRob2RzIjpbeyJpZCI6InZhdWx0LTEiLCJ0eXBlIjoiUEFZTUVOVF9DQVJEIiwibmV0d29yayI6IlZJU0EiLCJsYXN0NERpZ2l0cyI6NDI0MiwiZXhwaXJhdGlvbk1vbnRoIjoxMiwiZXhwaXJhdGlvblllYXIiOjIwMzAsImNhcmRob2xkZXJOYW1lIjoiSmFuZSBEb2UifV0sImtsYXJuYUNhdGVnb3JpZXMiOlt7ImlkIjoicGF5X2xhdGVyIiwibmFtZSI6IlBheSBsYXRlciJ9LHsiaWQiOiJwYXlfb3Zlcl90aW1lIiwibmFtZSI6IlBheSBvdmVyIHRpbWUifV19"
    }
}
