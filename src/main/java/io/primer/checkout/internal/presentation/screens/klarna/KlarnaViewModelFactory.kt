package io.primer.checkout.internal.presentation.screens.klarna

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.core.di.DISdkComponent
import io.primer.android.core.di.resolve
import io.primer.checkout.internal.domain.repositories.HeadlessRepository
import io.primer.checkout.internal.domain.repositories.KlarnaRepository
import io.primer.checkout.internal.domain.usecase.KlarnaCleanupUseCase

/**
 * Builds the [KlarnaViewModel] from the SDK container. [owner] is the store the view model is kept
 * in; the callers pass it, and the dependencies do not need it.
 */
internal class KlarnaViewModelFactory(
    @Suppress("UNUSED_PARAMETER") owner: ViewModelStoreOwner,
) : ViewModelProvider.Factory, DISdkComponent {

    /**
     * The cast holds because the isAssignableFrom check guarantees T is KlarnaViewModel or one of
     * its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(KlarnaViewModel::class.java)) {
            KlarnaViewModel(
                klarnaRepository = resolve<KlarnaRepository>(),
                headlessRepository = resolve<HeadlessRepository>(),
                klarnaCleanupUseCase = resolve<KlarnaCleanupUseCase>(),
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
}
