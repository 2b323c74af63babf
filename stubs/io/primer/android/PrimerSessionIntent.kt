// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android

enum class PrimerSessionIntent { CHECKOUT, VAULT }
