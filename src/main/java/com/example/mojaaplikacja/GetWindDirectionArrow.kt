package com.example.mojaaplikacja

/**
 * Strzałka kierunku wiatru. Kierunek zapisany przy śladzie (stopnie, 0 = północ) mówi, skąd wieje
 * wiatr, więc strzałka wskazuje przeciwną stronę - tam, dokąd wiatr niesie zapach; wiatr z północy
 * (0°) daje "↓". Bez kierunku pusty tekst.
 */
fun getWindDirectionArrow(windDirection: Int?): String {
    if (windDirection == null) return ""
    val arrows = listOf("↑", "↗", "→", "↘", "↓", "↙", "←", "↖")
    val towards = (windDirection + 180).mod(360)
    return arrows[((towards + 22) / 45) % 8]
}
