/*
 * Holds the current vaulted payment methods as a state flow that starts empty and shows collectors
 * each replacement and removal.
 */
package io.primer.checkout.internal.domain.usecase.vault

import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class VaultedPaymentMethodsProvider {
    private val _methods = MutableStateFlow<List<PrimerVaultedPaymentMethod>>(emptyList())
    val methods = _methods.asStateFlow()

    fun set(methods: List<PrimerVaultedPaymentMethod>) {
        _methods.value = methods
    }

    fun remove(method: PrimerVaultedPaymentMethod) {
        // update applies the change atomically, and minus drops only the first element equal to
        // method, so an absent method leaves the list unchanged.
        _methods.update { it - method }
    }
}
