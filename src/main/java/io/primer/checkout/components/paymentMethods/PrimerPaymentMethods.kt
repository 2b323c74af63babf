/*
 * Renders the payment methods emitted by a controller as a Compose column. An empty list shows a
 * default empty state. Otherwise the header comes first, then either the caller's per-method slot
 * or, when any surcharge is present, one surcharge card per distinct surcharge amount. Every
 * selection path ends in controller.select with the chosen method.
 */
package io.primer.checkout.components.paymentMethods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.primer.checkout.LocalPrimerTheme
import io.primer.checkout.api.checkout.models.PrimerPaymentMethod
import io.primer.checkout.internal.domain.utils.value
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import io.primer.checkout.internal.presentation.screens.paymentMethodSelection.components.surcharge.SurchargeGroupCard

/**
 * Dynamic payment-methods listing: a header followed by one entry per method.
 *
 * When any method carries a surcharge, the methods are grouped by surcharge
 * amount and shown in [SurchargeGroupCard]s instead of through [method].
 *
 * @param controller supplies the methods and handles selection.
 * @param modifier layout modifiers applied to the container.
 * @param header the content rendered above the method list.
 * @param method the content rendered for each method, given the method and
 *   the callback that selects it.
 */
@Composable
public fun PrimerPaymentMethods(
    controller: PrimerPaymentMethodsController,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = PrimerPaymentMethodsSingletons.header,
    method: @Composable (PrimerPaymentMethod, () -> Unit) -> Unit = PrimerPaymentMethodsSingletons.method,
) {
    val paymentMethods by controller.methods.collectAsStateWithLifecycle()
    val spacing = LocalPrimerTheme.current.spacingTokens
    // Only a CheckoutViewModel controller formats amounts; any other controller gets the plain
    // minor-unit number, so 150 becomes "150".
    val formatAmount =
        remember(controller) {
            { amountInMinor: Int -> (controller as? CheckoutViewModel)?.formatAmount(amountInMinor) ?: amountInMinor.toString() }
        }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.small),
    ) {
        if (paymentMethods.isEmpty()) {
            PaymentMethodsDefaults.EmptyState()
        } else {
            // A null surcharge and a zero surcharge both go under key 0. groupBy keeps keys in
            // order of first appearance, which sets the card order.
            val methodsByAbsoluteSurcharge = paymentMethods.groupBy { it.surcharge?.value ?: 0 }

            // Null, 0 and 150 give keys 0 and 150, so this is true. All null gives only key 0, so
            // it is false. Every method at 150 gives only key 150, so it is true with one group.
            val hasAnySurcharge = methodsByAbsoluteSurcharge.size > 1 || !methodsByAbsoluteSurcharge.containsKey(0)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(spacing.small),
            ) {
                header()
                if (hasAnySurcharge) {
                    // The key can be dropped because the first method's surcharge resolves to the
                    // same value by the same expression.
                    methodsByAbsoluteSurcharge.toList().forEach { (_, methods) ->
                        if (methods.isNotEmpty()) {
                            SurchargeGroupCard(
                                value = methods.first().surcharge?.value ?: 0,
                                paymentMethods = methods,
                                onPaymentMethodSelected =
                                    remember(methods, controller) {
                                        { paymentMethodType: String ->
                                            methods.find { it.paymentMethodType == paymentMethodType }?.also {
                                                // The card reports a type string, and the first
                                                // method in this group with that type is selected.
                                                // An unknown type selects nothing.
                                                controller.select(it)
                                            }
                                            // Returns Unit here, not the method that also yields.
                                            Unit
                                        }
                                    },
                                formatAmount = formatAmount,
                            )
                        }
                    }
                } else {
                    // In this branch 0 is the only key, so this holds every method in its original
                    // order.
                    val methodsWithoutSurcharge = methodsByAbsoluteSurcharge[0].orEmpty()
                    methodsWithoutSurcharge.forEach { paymentMethod ->
                        method(
                            paymentMethod,
                            remember(controller, paymentMethod) {
                                { controller.select(paymentMethod) }
                            },
                        )
                    }
                }
            }
        }
    }
}
