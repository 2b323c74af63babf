// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.data.settings.internal

import io.primer.android.data.settings.PrimerSettings

data class PrimerConfig(val clientTokenBase64: String?, val settings: PrimerSettings = PrimerSettings())
