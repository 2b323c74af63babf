/*
 * Works out how a view is hosted by walking up its parents. It finds the nearest enclosing
 * ComposeView, then counts ViewGroup ancestors between it and the content root to choose
 * COMPOSE_VIEW or COMPOSABLE.
 */
package io.primer.checkout.internal.presentation.checkout

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import io.primer.android.components.analytics.data.model.IntegrationType

object IntegrationTypeDetector {

    fun detectIntegrationType(view: View): IntegrationType {
        var currentView: View? = view
        var composeView: ComposeView? = null
        
        while (currentView != null) {
            if (currentView is ComposeView) {
                composeView = currentView
                break
            }
            currentView = currentView.parent as? View
        }
        
        // If there is no ComposeView at or above the view, the result is COMPOSABLE.
        if (composeView == null) {
            return IntegrationType.COMPOSABLE
        }
        
        var parentViewCount = 0
        currentView = composeView.parent as? View
        // The content view is not counted. A ComposeView inside a FrameLayout inside content
        // counts 1, giving COMPOSE_VIEW. A ComposeView set directly as content counts 0.
        while (currentView != null && currentView.id != android.R.id.content) {
            if (currentView is ViewGroup && currentView !is ComposeView) {
                parentViewCount++
            }
            currentView = currentView.parent as? View
        }
        return if (parentViewCount > 0) {
            IntegrationType.COMPOSE_VIEW
        } else {
            IntegrationType.COMPOSABLE
        }
    }
}
