package com.example.mojaaplikacja

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Button content lambdas of the premium dialog, wrapped with their composition group keys.
object ComposableSingletonsPremiumDialog {
    /**
     * Each lambda needs its own distinct key so it gets a separate composition group; untracked
     * because the block is fixed.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1961683528,
            false,
            premiumDialogLambda1
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The cast is unchecked; callers invoke it as RowScope button content.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1158102726,
            false,
            premiumDialogLambda2
        ) as Function3<RowScope, Composer, Int, Unit>
}
