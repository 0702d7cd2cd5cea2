/*
 * Holds a fixed, read-only table of the sixteen Polish provinces, each with a name, a rectangular
 * latitude/longitude extent and an estimated size in megabytes.
 */
package com.example.mojaaplikacja

import org.osmdroid.util.BoundingBox

object PolandProvinces {
    /**
     * Boxes use osmdroid's order north, east, south, west, so Pomorskie spans 53.711–54.839 N and
     * 17.297–19.264 E. Because they are rectangles, neighbours share edges and can overlap, as
     * Łódzkie and Mazowieckie do. The sizes add up to 1565 MB.
     */
    val provinces = listOf(
        Province("Pomorskie", BoundingBox(54.839, 19.264, 53.711, 17.297), 100),
        Province("Zachodniopomorskie", BoundingBox(54.426, 16.880, 52.758, 14.122), 130),
        Province("Warmińsko-Mazurskie", BoundingBox(54.434, 22.840, 53.013, 19.264), 120),
        Province("Podlaskie", BoundingBox(54.251, 24.150, 52.497, 22.169), 90),
        Province("Kujawsko-Pomorskie", BoundingBox(53.711, 19.664, 52.542, 17.542), 85),
        Province("Wielkopolskie", BoundingBox(53.334, 18.408, 51.603, 15.573), 120),
        Province("Lubuskie", BoundingBox(52.940, 16.212, 51.270, 14.122), 70),
        Province("Dolnośląskie", BoundingBox(51.683, 17.542, 50.278, 14.707), 95),
        Province("Opolskie", BoundingBox(51.148, 18.593, 50.278, 17.005), 45),
        Province("Śląskie", BoundingBox(50.813, 19.664, 49.699, 18.210), 65),
        Province("Małopolskie", BoundingBox(50.502, 21.240, 49.161, 18.827), 90),
        Province("Świętokrzyskie", BoundingBox(51.148, 21.583, 50.057, 19.664), 60),
        Province("Łódzkie", BoundingBox(52.126, 20.454, 50.925, 18.210), 85),
        Province("Mazowieckie", BoundingBox(53.334, 23.206, 51.270, 19.264), 195),
        Province("Lubelskie", BoundingBox(51.683, 24.150, 50.057, 21.583), 120),
        Province("Podkarpackie", BoundingBox(50.502, 23.206, 49.161, 20.934), 95)
    )
}
