package io.primer.checkout.components.dynamicForm

import androidx.compose.runtime.Composable
import io.primer.checkout.internal.presentation.checkout.components.DefaultProcessing

// Content that shows the default processing indicator.
internal val defaultProcessingContent: @Composable () -> Unit = {
    DefaultProcessing()
}
