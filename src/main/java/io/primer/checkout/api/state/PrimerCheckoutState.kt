/*
 * The states a checkout controller emits: Loading, Ready with the client session,
 * BeforeClientSessionUpdated with no session, and ClientSessionUpdated with the new one.
 */
package io.primer.checkout.api.state

import io.primer.android.domain.action.models.PrimerClientSession

public sealed interface PrimerCheckoutState {
    public data object Loading : PrimerCheckoutState

    public data class Ready(val clientSession: PrimerClientSession) : PrimerCheckoutState

    public data object BeforeClientSessionUpdated : PrimerCheckoutState

    public data class ClientSessionUpdated(val clientSession: PrimerClientSession) : PrimerCheckoutState
}
