// Stands in for the map tile server (OpenStreetMap style /{z}/{x}/{y}.png) that offline map downloads fetch tiles
// from: every tile is the same 256x256 PNG in one plain map colour.
package com.example.mojaaplikacja.stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object TileStub {
    private val png: ByteArray by lazy {
        val image = BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 256, 256, IntArray(256 * 256) { 0xF2EFE9 }, 0, 256)
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun addRoutes(r: StubRouter) = r.on("GET", "/tiles/\\d+/\\d+/\\d+\\.png") { StubRouter.Bytes("image/png", png) }
}
