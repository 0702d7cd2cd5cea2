/*
 * Pairs a province name with its map bounding box and estimated size in megabytes.
 */
package com.example.mojaaplikacja

import org.osmdroid.util.BoundingBox

data class Province(
    val name: String,
    val boundingBox: BoundingBox,
    val estimatedSizeMB: Int
)
