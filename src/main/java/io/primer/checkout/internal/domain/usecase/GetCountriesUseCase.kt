package io.primer.checkout.internal.domain.usecase

import io.primer.android.clientSessionActions.domain.Countries
import io.primer.android.clientSessionActions.domain.models.PrimerCountry

/** The countries the billing address offers, by name in the default locale. */
internal class GetCountriesUseCase {
    operator fun invoke(): List<PrimerCountry> = Countries.all()
}
