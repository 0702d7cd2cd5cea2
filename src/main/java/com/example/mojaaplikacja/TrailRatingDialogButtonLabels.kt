package com.example.mojaaplikacja

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Labels of the skip and save buttons in the trail rating dialog.
object TrailRatingDialogButtonLabels {
    /**
     * Held as singletons so each recomposition passes the same lambda instance.
     */
    internal val skipLabel: @Composable RowScope.() -> Unit =
        { Text("Pomiń") }

    internal val saveLabel: @Composable RowScope.() -> Unit =
        { Text("Zapisz") }
}
