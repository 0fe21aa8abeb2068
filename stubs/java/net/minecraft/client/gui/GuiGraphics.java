// Stand-in for Minecraft's GuiGraphics (stubs/): paints fills, text and textures into an image with
// AWT, through the pose's translate and scale and within the scissor, and keeps the text it drew.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private Rectangle scissor;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setFont(Font.AWT_FONT);
    }

    public BufferedImage image() {
        return image;
    }

    /** Each string drawn so far, without its colour codes, as a player would read it. */
    public List<String> drawnText() {
        return drawnText;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Only the 2D part of the pose matrix is applied (x and y scale, shear and translation), so
     * depth and rotations out of the screen plane have no effect here, unlike the game's full 4x4
     * transform.
     */
    private Graphics2D prepare() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissor);
        Matrix4f m = pose.pose();
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        scissor = null;
    }

    /** Text in the given colour; a § code changes the colour of what follows it, §r goes back. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.replaceAll("§.", ""));
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            drawText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        drawText(text, x, y, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getFormattedString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getFormattedString(), x, y, color);
    }

    private void drawText(String text, int x, int y, int baseColor) {
        Graphics2D g = prepare();
        int color = baseColor;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            boolean code = i < text.length() - 1 && text.charAt(i) == '§';
            if (code || i == text.length()) {
                g.setColor(new Color(color, true));
                g.drawString(run.toString(), x, y + 8);
                x += g.getFontMetrics().stringWidth(run.toString());
                run.setLength(0);
                if (code) {
                    // Only colour codes change anything: a formatting code such as §l or §o finds
                    // no colour and falls back to the base colour, where Minecraft makes the text
                    // bold or italic and keeps the colour.
                    Integer rgb = ChatFormatting.colorOf(text.charAt(++i));
                    color = rgb == null ? baseColor : (baseColor & 0xFF000000) | rgb;
                }
            } else {
                run.append(text.charAt(i));
            }
        }
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            // A texture that is not on the class path throws here, while Minecraft draws its
            // missing-texture pattern and goes on.
            if (in == null) {
                throw new IllegalArgumentException("Missing texture " + texture);
            }
            BufferedImage source = ImageIO.read(in);
            int sx = (int) (u * source.getWidth() / textureWidth);
            int sy = (int) (v * source.getHeight() / textureHeight);
            int sw = width * source.getWidth() / textureWidth;
            int sh = height * source.getHeight() / textureHeight;
            prepare().drawImage(source, x, y, x + width, y + height, sx, sy, sx + sw, sy + sh, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tooltip is a plain box always placed right of and above the mouse, never moved back onto
     * the screen, unlike Minecraft, which draws a bordered panel and flips it to stay in view.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int x = mouseX + 12;
        int y = mouseY - 12;
        fill(x - 3, y - 3, x + font.width(text.getString()) + 3, y + 11, 0xF0100010);
        drawString(font, text, x, y, 0xFFFFFFFF, true);
    }
}
