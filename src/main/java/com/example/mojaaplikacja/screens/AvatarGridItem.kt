/*
 * Draws one avatar tile in a lazy grid. The grid's index is looked up in the list to get an avatar
 * id. That id picks the image, decides whether the tile looks selected, and is what a tap reports.
 * The selected id is fixed when the object is built, so a different selection needs a new
 * instance.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Helper class for avatar grid item composable
 */
class AvatarGridItem(
    private val items: List<Int>,
    private val selectedAvatarId: Int,
    private val onAvatarSelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val avatarId = items[index]
        // With items [1, 2, 3] and selectedAvatarId 3, index 2 is selected and gets a 3dp primary
        // border. The other tiles get a 1dp gray one.
        val isSelected = avatarId == selectedAvatarId

        // The clip and the border use the same 8dp corner shape, so the outline follows the
        // clipped corners. The 56dp box leaves 4dp on each side of the 48dp image.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(
                    width = if (isSelected) 3.dp else 1.dp,
                    color = if (isSelected) MaterialTheme.colorScheme.primary else Color.Gray,
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable { onAvatarSelected(avatarId) },
            contentAlignment = Alignment.Center
        ) {
            val resId = getDogAvatarResource(avatarId)

            Image(
                painter = painterResource(id = resId),
                contentDescription = "Avatar $avatarId",
                modifier = Modifier.size(48.dp)
            )
        }
    }
}
