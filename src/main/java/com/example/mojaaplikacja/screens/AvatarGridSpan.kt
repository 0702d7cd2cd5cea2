/*
 * Turns a span function that takes an avatar id into the grid's index-based form. It looks up the
 * id in items and runs the function in the scope the grid passes.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Helper class for grid item span
 */
class AvatarGridSpan(
    private val span: LazyGridItemSpanScope.(Int) -> GridItemSpan,
    private val items: List<Int>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(items[index])
}
