// Stand-in for Minecraft's Font (stubs/): text is measured and drawn with an AWT monospaced font,
// about as wide as the game's.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

public class Font {
    static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private static final java.awt.FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT_FONT);

    /** Width in pixels; § colour codes take no room. */
    public int width(String text) {
        return METRICS.stringWidth(text.replaceAll("§.", ""));
    }
}
