// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.components.analytics.data.model

enum class IntegrationType { COMPOSABLE, COMPOSE_VIEW }
