package io.primer.checkout.internal.presentation.screens.vault

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.checkout.internal.presentation.checkout.CheckoutViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives the vault section of the payment method selection, the manage screen and the delete
 * confirmation: one instance per checkout (see [rememberVaultViewModel]), so a method selected on
 * the manage screen is the one the section pays with.
 */
internal class VaultViewModel(
    private val checkout: CheckoutViewModel,
) : ViewModel() {

    /**
     * @property selectedPaymentMethod the method paid with or about to be deleted; the first
     *   vaulted method until another is selected, null only when there is none.
     * @property isLoading true while a delete or a vaulted payment is in progress.
     * @property error the failure of the last delete, shown on the delete confirmation.
     */
    data class State(
        val methods: List<PrimerVaultedPaymentMethod> = emptyList(),
        val selectedPaymentMethod: PrimerVaultedPaymentMethod? = null,
        val isLoading: Boolean = false,
        val error: Throwable? = null,
    )

    /** Where the vault screens go next; followed by the vault nav graph. */
    sealed interface NavigationEvent {
        data object ToDeleteConfirmation : NavigationEvent

        data object BackToManage : NavigationEvent
    }

    private val selected = MutableStateFlow<PrimerVaultedPaymentMethod?>(null)

    // The method on the delete confirmation. It stays selected until that screen has left the
    // composition, so the screen never sees a null selection once the last method is deleted.
    private val deleteCandidate = MutableStateFlow<PrimerVaultedPaymentMethod?>(null)
    private val isDeleting = MutableStateFlow(false)
    private val error = MutableStateFlow<Throwable?>(null)

    // Buffered, so an event sent while no vault screen collects waits instead of being lost.
    private val navigation = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvents: Flow<NavigationEvent> = navigation.receiveAsFlow()

    val state: StateFlow<State> =
        combine(
            checkout.vaultedMethods,
            selected,
            deleteCandidate,
            combine(isDeleting, checkout.isVaultPaymentLoading) { deleting, paying -> deleting || paying },
            error,
        ) { methods, selected, deleteCandidate, isLoading, error ->
            toState(methods, selected, deleteCandidate, isLoading, error)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            toState(checkout.vaultedMethods.value, null, null, checkout.isVaultPaymentLoading.value, null),
        )

    /** Pays with the selected method (asking for its CVV first when the session wants it). */
    fun submit() {
        state.value.selectedPaymentMethod?.let(checkout::checkCvvAndStartVaultedPayment)
    }

    fun selectPaymentMethod(method: PrimerVaultedPaymentMethod) {
        selected.value = method
    }

    /** Selects [method] and opens the delete confirmation for it. */
    fun deletePaymentMethod(method: PrimerVaultedPaymentMethod) {
        selected.value = method
        deleteCandidate.value = method
        error.value = null
        navigation.trySend(NavigationEvent.ToDeleteConfirmation)
    }

    /** Deletes the method on the delete confirmation; back to the manage list on success. */
    fun delete() {
        val method = deleteCandidate.value ?: return
        if (isDeleting.value) return
        isDeleting.value = true
        error.value = null
        viewModelScope.launch {
            checkout.deleteVaultedPaymentMethod(method)
                .onSuccess { navigation.send(NavigationEvent.BackToManage) }
                .onFailure { error.value = it }
            isDeleting.value = false
        }
    }

    /** Called once the delete confirmation has left the composition. */
    fun onDeleteConfirmationClosed() {
        deleteCandidate.value = null
        error.value = null
    }

    private fun toState(
        methods: List<PrimerVaultedPaymentMethod>,
        selected: PrimerVaultedPaymentMethod?,
        deleteCandidate: PrimerVaultedPaymentMethod?,
        isLoading: Boolean,
        error: Throwable?,
    ) = State(
        methods = methods,
        // A selection that is no longer vaulted falls back to the first method.
        selectedPaymentMethod = deleteCandidate ?: selected?.takeIf { it in methods } ?: methods.firstOrNull(),
        isLoading = isLoading,
        error = error,
    )
}

/** Holds the checkout's [VaultViewModel]; cleared together with the checkout. */
private class VaultViewModelStoreOwner : ViewModelStoreOwner, AutoCloseable {
    override val viewModelStore = ViewModelStore()

    override fun close() = viewModelStore.clear()
}

private const val VAULT_VIEW_MODEL_STORE_KEY = "io.primer.checkout.vault.VaultViewModelStore"

/**
 * The [VaultViewModel] of [checkout]: the same instance for every screen of that checkout, kept in
 * a store the checkout clears when it is cleared itself.
 */
@Composable
internal fun rememberVaultViewModel(checkout: CheckoutViewModel): VaultViewModel {
    val owner = remember(checkout) {
        checkout.getCloseable<VaultViewModelStoreOwner>(VAULT_VIEW_MODEL_STORE_KEY)
            ?: VaultViewModelStoreOwner().also { checkout.addCloseable(VAULT_VIEW_MODEL_STORE_KEY, it) }
    }
    return viewModel(
        viewModelStoreOwner = owner,
        factory = remember(checkout) { viewModelFactory { initializer { VaultViewModel(checkout) } } },
    )
}
