// Stand-in for Minecraft's MutableComponent (stubs/): a Component that can take a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * Keeps one formatting, replacing any earlier; Minecraft's withStyle adds to the existing
     * style.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, key, args).withStyle(style);
    }

    @Override
    public String getString() {
        return key == null ? text : Language.format(key, args, false);
    }

    @Override
    public String getFormattedString() {
        String plain = key == null ? text : Language.format(key, args, true);
        return style == null ? plain : "§" + style.getChar() + plain + "§r";
    }

    @Override
    public String toString() {
        return getString();
    }
}
