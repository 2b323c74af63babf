// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.clientSessionActions.domain

import io.primer.android.clientSessionActions.domain.models.PrimerCountry
import java.util.Locale

/** The ISO countries with their names in the default locale, sorted by name. */
object Countries {
    fun all(): List<PrimerCountry> = Locale.getISOCountries()
        .map { PrimerCountry(Locale("", it).displayCountry, it) }
        .sortedBy { it.name }
}
