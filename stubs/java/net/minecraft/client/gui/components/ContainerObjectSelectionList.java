// Stand-in for Minecraft's ContainerObjectSelectionList (stubs/): a scrolling list of rows, each
// drawn by its entry and handed the clicks that land on it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements Renderable, GuiEventListener, NarratableEntry {
    protected final Minecraft minecraft;
    protected final int width;
    protected final int height;
    protected final int y;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.y = y;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return width / 2 + 124;
    }

    private int getRowTop(int index) {
        return y + 4 - (int) scrollAmount + index * itemHeight;
    }

    private int getMaxScroll() {
        return Math.max(0, entries.size() * itemHeight + 4 - (height - 4));
    }

    private E getEntryAt(double mouseX, double mouseY) {
        int left = width / 2 - getRowWidth() / 2;
        if (!isMouseOver(mouseX, mouseY) || mouseX < left || mouseX >= left + getRowWidth()) {
            return null;
        }
        int index = (int) Math.floor((mouseY - y - 4 + scrollAmount) / itemHeight);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = getEntryAt(mouseX, mouseY);
        int left = width / 2 - getRowWidth() / 2 + 2;
        graphics.enableScissor(0, y, width, y + height);
        for (int i = 0; i < entries.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= y && top <= y + height) {
                E entry = entries.get(i);
                entry.render(graphics, i, top, left, getRowWidth(), itemHeight - 4, mouseX, mouseY,
                        entry == hovered, partialTick);
            }
        }
        graphics.disableScissor();
        int max = getMaxScroll();
        if (max > 0) {
            int bar = getScrollbarPosition();
            int thumb = Math.max(32, height * height / (entries.size() * itemHeight + 4));
            int thumbTop = y + (int) scrollAmount * (height - thumb) / max;
            graphics.fill(bar, y, bar + 6, y + height, 0xFF000000);
            graphics.fill(bar, thumbTop, bar + 6, thumbTop + thumb, 0xFF808080);
        }
    }

    /**
     * A click goes only to the row under the mouse; the scrollbar can't be dragged here, unlike
     * Minecraft's list, which starts scrolling when a click lands on the bar.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = getEntryAt(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        E entry = getEntryAt(mouseX, mouseY);
        return entry != null && entry.mouseReleased(mouseX, mouseY, button);
    }

    /** One notch moves half a row; the list stops at its ends. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        scrollAmount = Math.max(0, Math.min(getMaxScroll(), scrollAmount - scrollY * itemHeight / 2.0));
        return true;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= y && mouseY < y + height && mouseX >= 0 && mouseX < width;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();
    }
}
