/*
 * Turns a vaulted payment method into the display model a vault row needs: title, subtitle,
 * optional trailing and expiry text, an accessibility description and an icon slot. rememberInfo
 * branches on the paymentMethodType string, with dedicated branches for PayPal, Stripe ACH and
 * Klarna, and treats every other type as a card. Each branch builds its own accessibility label
 * and then wraps it in the shared accessibility_vaulted_payment_method string. All text comes from
 * stringResource, so both functions must run inside a composition. formatExpiry supplies the card
 * branch's expiry text.
 */
package io.primer.checkout.internal.presentation.screens.vault.components.vaultItem

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.primer.android.configuration.data.model.CardNetwork
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.R
import io.primer.checkout.internal.presentation.screens.card.components.CardNetworkIcon

/**
 * Model for vault item info (title, subtitle, optional trailing text, expiry, a11y description).
 */
internal data class VaultItemInfo(
    val title: String,
    val subtitle: String,
    val trailingText: String? = null,
    val expiryText: String? = null,
    val contentDescription: String? = null,
    val icon: @Composable () -> Unit = {}
)

/**
 * Missing optional data never yields null text fields except trailingText and expiryText. Each
 * branch falls back to a default string or to an empty one.
 */
@Composable
internal fun rememberInfo(paymentMethod: PrimerVaultedPaymentMethod): VaultItemInfo {
    val primerTheme = LocalPrimerTheme.current
    // This one modifier is captured by every branch's icon lambda, so all vault icons share the
    // large size token.
    val iconModifier = Modifier.size(primerTheme.sizeTokens.large)

    return when (paymentMethod.paymentMethodType) {
        "PAYPAL" -> {
            val payerInfo = paymentMethod.paymentInstrumentData.externalPayerInfo
            val email = payerInfo?.email

            // The email form of the label is used only when an email exists. Otherwise the generic
            // PayPal label is used.
            val paypalAccessibilityLabel = if (payerInfo != null && email != null) {
                stringResource(R.string.accessibility_vaulted_paypal_email, email)
            } else {
                stringResource(R.string.accessibility_vaulted_paypal)
            }

            // Full name when present, otherwise the payer's email
            val displayName = payerInfo?.let {
                // Missing name parts become empty strings so that the trim below still works.
                // First name "Ana" with no last name gives "Ana " and then "Ana". With neither
                // name the result is empty, and the email is used instead. If that email is also
                // null, the fallback after the let supplies the default PayPal text.
                val firstName = it.firstName ?: ""
                val lastName = it.lastName ?: ""
                "$firstName $lastName".trim().ifEmpty { it.email }
            } ?: stringResource(R.string.primer_vault_default_paypal)

            VaultItemInfo(
                title = displayName,
                subtitle = email ?: stringResource(R.string.primer_vault_default_paypal),
                trailingText = null,
                expiryText = null,
                contentDescription = stringResource(
                    R.string.accessibility_vaulted_payment_method,
                    paypalAccessibilityLabel
                ),
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_primer_paypal_icon),
                        contentDescription = stringResource(R.string.accessibility_vaulted_paypal),
                        modifier = iconModifier,
                        tint = Color.Unspecified
                    )
                }
            )
        }

        "STRIPE_ACH" -> {
            // The bank name is never null after this line, so both label formats below always get
            // a name.
            val bankName = paymentMethod.paymentInstrumentData.bankName ?: stringResource(R.string.primer_vault_default_bank)
            val accountLast4 = paymentMethod.paymentInstrumentData.accountNumberLast4Digits

            // The full label adds the last four account digits when they exist. Otherwise only the
            // bank name is announced.
            val achAccessibilityLabel = if (accountLast4 != null) {
                stringResource(R.string.accessibility_vaulted_ach_full, bankName, accountLast4)
            } else {
                stringResource(R.string.accessibility_vaulted_ach, bankName)
            }

            // The subtitle shows the masked last four digits when present, and otherwise falls
            // back to the default bank string.
            VaultItemInfo(
                title = bankName,
                subtitle = accountLast4?.let { stringResource(R.string.primer_vault_format_masked, it) }
                    ?: stringResource(R.string.primer_vault_default_bank),
                trailingText = null,
                expiryText = null,
                contentDescription = stringResource(
                    R.string.accessibility_vaulted_payment_method,
                    achAccessibilityLabel
                ),
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_bank_16),
                        contentDescription = achAccessibilityLabel,
                        modifier = iconModifier,
                        tint = Color.Unspecified
                    )
                }
            )
        }

        "KLARNA" -> {
            val payerInfo = paymentMethod.paymentInstrumentData.externalPayerInfo
            val email = payerInfo?.email

            val klarnaAccessibilityLabel = if (payerInfo != null && email != null) {
                stringResource(R.string.accessibility_vaulted_klarna_email, email)
            } else {
                stringResource(R.string.accessibility_vaulted_klarna)
            }

            // The Klarna title reuses the generic Klarna accessibility string. The subtitle is
            // left empty when there is no payer email.
            VaultItemInfo(
                title = stringResource(R.string.accessibility_vaulted_klarna),
                subtitle = email ?: "",
                trailingText = null,
                expiryText = null,
                contentDescription = stringResource(
                    R.string.accessibility_vaulted_payment_method,
                    klarnaAccessibilityLabel
                ),
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_primer_klarna_logo),
                        contentDescription = stringResource(R.string.accessibility_vaulted_klarna),
                        modifier = iconModifier,
                        tint = Color.Unspecified
                    )
                }
            )
        }

        else -> {
            // Empty strings stand in for a missing network or missing last digits, so the format
            // strings below always receive every argument.
            val cardNetworkName = paymentMethod.paymentInstrumentData.network ?: ""
            val last4Digits = paymentMethod.paymentInstrumentData.last4Digits?.toString() ?: ""
            val expiryString = formatExpiry(
                month = paymentMethod.paymentInstrumentData.expirationMonth,
                year = paymentMethod.paymentInstrumentData.expirationYear
            )

            // The cardholder name decides which label format is used. A missing expiry is passed
            // as an empty string rather than dropped.
            val cardAccessibilityLabel = if (paymentMethod.paymentInstrumentData.cardholderName != null) {
                stringResource(
                    R.string.accessibility_vaulted_card_full,
                    cardNetworkName,
                    last4Digits,
                    expiryString ?: "",
                    paymentMethod.paymentInstrumentData.cardholderName ?: ""
                )
            } else {
                stringResource(
                    R.string.accessibility_vaulted_card_no_name,
                    cardNetworkName,
                    last4Digits,
                    expiryString ?: ""
                )
            }

            // The title falls back to a default cardholder string. The trailing text is the masked
            // last four digits. expiryText stays null when formatExpiry returns null. The icon
            // passes the raw network string through CardNetwork.Type.valueOrNull.
            VaultItemInfo(
                title = paymentMethod.paymentInstrumentData.cardholderName
                    ?: stringResource(R.string.primer_vault_default_cardholder),
                subtitle = stringResource(R.string.primer_vault_format_card_details, cardNetworkName, last4Digits),
                trailingText = stringResource(R.string.primer_vault_format_masked, last4Digits),
                expiryText = expiryString,
                contentDescription = stringResource(
                    R.string.accessibility_vaulted_payment_method,
                    cardAccessibilityLabel
                ),
                icon = {
                    CardNetworkIcon(
                        type = CardNetwork.Type.valueOrNull(paymentMethod.paymentInstrumentData.network),
                        modifier = iconModifier
                    )
                }
            )
        }
    }
}

@Composable
private fun formatExpiry(month: Int?, year: Int?): String? {
    // Both parts are required. The month is left-padded to two digits, so 3 becomes "03", and only
    // the last two digits of the year are kept, so a four-digit year is shortened.
    return if (month != null && year != null) {
        stringResource(
            R.string.primer_vault_format_expires,
            month.toString().padStart(2, '0'),
            year.toString().takeLast(2)
        )
    } else {
        // With either part missing there is no expiry text, and the card branch shows none and
        // passes an empty string to its labels.
        null
    }
}
