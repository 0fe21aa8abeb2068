// Stand-in for Minecraft's chat Component (stubs/): a literal text or a translation key with
// arguments, resolved against the en_us.json lang files on the class path.
package net.minecraft.network.chat;

public interface Component {

    /** The text as a player reads it, without colour codes. */
    String getString();

    /** The text with § colour codes, as the stand-in GuiGraphics paints it. */
    String getFormattedString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
