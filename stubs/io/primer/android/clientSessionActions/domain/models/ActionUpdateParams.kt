// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.clientSessionActions.domain.models

sealed interface BaseActionUpdateParams

data class ActionUpdateVaultOnSuccessParams(val vaultOnSuccess: Boolean) : BaseActionUpdateParams

data class ActionUpdateBillingAddressParams(val countryCode: String?, val postalCode: String?) : BaseActionUpdateParams

data class MultipleActionUpdateParams(val params: List<BaseActionUpdateParams>)
