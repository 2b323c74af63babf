// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.configuration.domain.repository

import io.primer.android.configuration.domain.model.Configuration

interface ConfigurationRepository {
    /** The configuration decoded from the client token; throws before the checkout has started. */
    fun getConfiguration(): Configuration
}
