/*
 * Adapts a per-avatar span function, written as a LazyGridItemSpanScope extension, to index form:
 * invoke looks up items[index] and calls span with the given scope as receiver.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AvatarItemsSpan(
    private val span: LazyGridItemSpanScope.(AvatarOption) -> GridItemSpan,
    private val items: List<AvatarOption>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span.invoke(scope, items[index])
}
