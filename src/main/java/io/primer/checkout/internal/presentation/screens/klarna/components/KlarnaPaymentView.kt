package io.primer.checkout.internal.presentation.screens.klarna.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** Shows the Android [view] that Klarna made for the selected category. */
@Composable
internal fun KlarnaPaymentView(
    view: View,
    modifier: Modifier = Modifier,
) {
    // AndroidView calls its factory once, so a new view needs a new AndroidView.
    key(view) {
        AndroidView(
            factory = {
                // A view can have one parent only: one an earlier composition attached it to lets go
                // of it first.
                (view.parent as? ViewGroup)?.removeView(view)
                view
            },
            modifier = modifier,
        )
    }
}
