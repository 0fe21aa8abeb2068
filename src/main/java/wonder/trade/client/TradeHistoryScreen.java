/*
 * Shows one player's trade history as a centered panel: a stats line, a scrollable list of recent
 * trades and a hand-drawn Back button. Everything is painted in render each frame from the history
 * object passed to the constructor, and no widgets are added. render recomputes the hover flags,
 * and mouseClicked acts on the Back button's flag from the last frame. mouseScrolled keeps
 * scrollOffset, a pixel offset into the list, within the overflow height that drawTradeList also
 * uses for the scrollbar.
 */
package wonder.trade.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import wonder.trade.data.TradeHistory;

/**
 * GUI to display trade history and stats.
 */
public class TradeHistoryScreen extends Screen {

    private final Screen parent;
    /**
     * The screen holds a reference and reads its fields on every frame and every scroll event.
     */
    private final TradeHistory.PlayerTradeHistory history;

    // GUI dimensions
    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 240;
    /**
     * Row height also sets the scroll range, since the content height is the trade count times 32.
     */
    private static final int ENTRY_HEIGHT = 32;
    private static final int MAX_VISIBLE = 5;

    // Colors
    private static final int PANEL_BG = color(24, 45, 60, 255);
    private static final int HEADER_BG = color(30, 55, 75, 255);
    private static final int BORDER_COLOR = color(50, 90, 120, 255);
    private static final int BORDER_HIGHLIGHT = color(70, 120, 160, 255);
    private static final int ENTRY_BG = color(35, 55, 70, 255);
    private static final int ENTRY_HOVER = color(45, 70, 85, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_DIM = color(120, 140, 160, 255);
    private static final int ACCENT = color(100, 200, 150, 255);
    private static final int ACCENT_GOLD = color(255, 215, 0, 255);

    // Panel position
    private int guiLeft;
    private int guiTop;

    // Scrolling
    private int scrollOffset = 0;

    // Hover state
    private int hoveredEntry = -1;
    /**
     * Set by drawBackButton during render and read by mouseClicked, so a click only works once the
     * button has been drawn under the cursor.
     */
    private boolean backButtonHovered = false;

    // Date format
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, HH:mm");

    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Subtracts amount from each color channel, clamping at 0 and keeping alpha; darken(color(55,
     * 100, 85, 255), 15) gives color(40, 85, 70, 255).
     */
    private static int darken(int c, int amount) {
        int a = (c >> 24) & 0xFF;
        int r = Math.max(0, ((c >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((c >> 8) & 0xFF) - amount);
        int b = Math.max(0, (c & 0xFF) - amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Adds amount to each channel, clamping at 255; lighten(color(55, 100, 85, 255), 20) gives
     * color(75, 120, 105, 255).
     */
    private static int lighten(int c, int amount) {
        int a = (c >> 24) & 0xFF;
        int r = Math.min(255, ((c >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((c >> 8) & 0xFF) + amount);
        int b = Math.min(255, (c & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    public TradeHistoryScreen(Screen parent, TradeHistory.PlayerTradeHistory history) {
        super(Component.translatable("gui.cobblemon_wonder_trade.history.title"));
        this.parent = parent;
        this.history = history;
    }

    @Override
    protected void init() {
        super.init();
        // Only positions are computed here; the list, stats and Back button are all drawn in
        // render.
        guiLeft = (width - GUI_WIDTH) / 2;
        guiTop = (height - GUI_HEIGHT) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Overlay
        graphics.fill(0, 0, width, height, color(0, 0, 0, 160));

        // Draw panel
        drawPanel(graphics);

        // Draw header
        drawHeader(graphics);

        // Draw stats
        drawStats(graphics);

        // Draw trade list
        hoveredEntry = -1;
        backButtonHovered = false;
        drawTradeList(graphics, mouseX, mouseY);

        // Draw back button
        drawBackButton(graphics, mouseX, mouseY);

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Two offset translucent rectangles behind the panel form the drop shadow. The 2 px border, a
     * 1 px light line on the top and left edges, 7 px corner accents and a dark inner line are
     * then drawn over the fill, in that order.
     */
    private void drawPanel(GuiGraphics graphics) {
        // Drop shadow
        graphics.fill(guiLeft + 4, guiTop + 4, guiLeft + GUI_WIDTH + 4, guiTop + GUI_HEIGHT + 4, color(0, 0, 0, 100));
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH + 2, guiTop + GUI_HEIGHT + 2, color(0, 0, 0, 50));

        // Main panel

        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);

        // Outer border
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        // Inner highlight
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 3, BORDER_HIGHLIGHT);
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + 3, guiTop + GUI_HEIGHT - 2, BORDER_HIGHLIGHT);

        // Corner accents
        int cs = 7;
        int il = guiLeft + 2, it = guiTop + 2;
        int ir = guiLeft + GUI_WIDTH - 2, ib = guiTop + GUI_HEIGHT - 2;
        // Top-left
        graphics.fill(il, it, il + cs, it + 1, ACCENT);
        graphics.fill(il, it, il + 1, it + cs, ACCENT);
        // Top-right
        graphics.fill(ir - cs, it, ir, it + 1, ACCENT);
        graphics.fill(ir - 1, it, ir, it + cs, ACCENT);
        // Bottom-left
        graphics.fill(il, ib - 1, il + cs, ib, ACCENT);
        graphics.fill(il, ib - cs, il + 1, ib, ACCENT);
        // Bottom-right
        graphics.fill(ir - cs, ib - 1, ir, ib, ACCENT);
        graphics.fill(ir - 1, ib - cs, ir, ib, ACCENT);

        // Top-left shadow
        graphics.fill(guiLeft + 3, guiTop + 3, guiLeft + GUI_WIDTH - 3, guiTop + 4, color(0, 0, 0, 80));
        graphics.fill(guiLeft + 3, guiTop + 3, guiLeft + 4, guiTop + GUI_HEIGHT - 3, color(0, 0, 0, 80));
    }

    private void drawHeader(GuiGraphics graphics) {
        // Paints the 26 px header one pixel row at a time. The color blends from (42, 76, 102) at
        // dy = 0 to (30, 55, 76) at dy = 25, where t = 25/26.
        int headerH = 26;
        for (int dy = 0; dy < headerH; dy++) {
            float t = (float) dy / headerH;
            int r = (int)(42 - t * 12), g = (int)(76 - t * 21), b = (int)(102 - t * 27);
            graphics.fill(guiLeft + 2, guiTop + 2 + dy, guiLeft + GUI_WIDTH - 2, guiTop + 3 + dy, color(r, g, b, 255));
        }
        graphics.drawCenteredString(font, title, guiLeft + GUI_WIDTH / 2, guiTop + 10, TEXT_PRIMARY);
        graphics.fill(guiLeft + 4, guiTop + 27, guiLeft + GUI_WIDTH - 4, guiTop + 30, color(70, 140, 105, 50));
        graphics.fill(guiLeft + 8, guiTop + 28, guiLeft + GUI_WIDTH - 8, guiTop + 29, BORDER_COLOR);
    }

    private void drawStats(GuiGraphics graphics) {
        int y = guiTop + 36;
        // The translation receives three numbers in order: total trades, shinies received and
        // legendaries received.
        String stats = Component.translatable("gui.cobblemon_wonder_trade.history.stats",
                history.totalTrades,
                history.shiniesReceived,
                history.legendariesReceived).getString();
        graphics.drawCenteredString(font, stats, guiLeft + GUI_WIDTH / 2, y, TEXT_PRIMARY);

        // Separator
        graphics.fill(guiLeft + 8, y + 12, guiLeft + GUI_WIDTH - 8, y + 13, BORDER_COLOR);
    }

    private void drawTradeList(GuiGraphics graphics, int mouseX, int mouseY) {
        // The list window starts at guiTop + 56 and is GUI_HEIGHT - 96 = 144 px tall, room for
        // four and a half rows. mouseScrolled repeats the same 144, so both must change together.
        int listY = guiTop + 56;
        int listHeight = GUI_HEIGHT - 96;

        // The scissor clips rows that are partly scrolled out of the window. It is switched off
        // before the scrollbar and arrows are drawn.
        graphics.enableScissor(guiLeft + 8, listY, guiLeft + GUI_WIDTH - 8, listY + listHeight);

        List<TradeHistory.TradeRecord> trades = history.recentTrades;

        if (trades.isEmpty()) {
            String emptyText = Component.translatable("gui.cobblemon_wonder_trade.history.empty").getString();
            graphics.drawCenteredString(font, emptyText, guiLeft + GUI_WIDTH / 2, listY + 40, TEXT_DIM);
        } else {
            for (int i = 0; i < trades.size(); i++) {
                // Row i starts i × 32 px below the list top, shifted up by scrollOffset; with
                // scrollOffset 40, row 2 starts at listY + 24. Rows wholly outside the window are
                // skipped.
                int entryY = listY + (i * ENTRY_HEIGHT) - scrollOffset;

                // Skip if not visible
                if (entryY + ENTRY_HEIGHT < listY || entryY > listY + listHeight) continue;

                TradeHistory.TradeRecord trade = trades.get(i);
                boolean hovered = mouseX >= guiLeft + 8 && mouseX < guiLeft + GUI_WIDTH - 8
                        && mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;

                if (hovered) hoveredEntry = i;

                drawTradeEntry(graphics, trade, entryY, hovered);
            }
        }

        graphics.disableScissor();

        // Scrollbar
        int totalContentHeight = trades.size() * ENTRY_HEIGHT;
        // The scrollbar appears only when rows overflow the 144 px window, which means five or
        // more trades.
        if (totalContentHeight > listHeight) {
            int barX = guiLeft + GUI_WIDTH - 8;
            int barTrackH = listHeight;
            graphics.fill(barX, listY, barX + 3, listY + barTrackH, color(20, 35, 48, 200));
            // Thumb length is proportional to the visible share, with a 16 px minimum; with 10
            // trades the content is 320 px, so the thumb is 144 × 144 / 320 = 64 px.
            int thumbH = Math.max(16, barTrackH * listHeight / totalContentHeight);
            // With 10 trades the maximum offset is 176, which places the thumb at listY + 80, so
            // its end meets the bottom of the track. The long cast widens the product before
            // dividing.
            int thumbY = listY + (int)((long)scrollOffset * (barTrackH - thumbH) / Math.max(1, totalContentHeight - listHeight));
            graphics.fill(barX, thumbY, barX + 3, thumbY + thumbH, BORDER_HIGHLIGHT);
            graphics.fill(barX, thumbY, barX + 2, thumbY + thumbH, ACCENT);
        }

        // Scroll arrows
        if (scrollOffset > 0) {
            // The up marker shows once the list is scrolled past its first pixel.
            graphics.drawCenteredString(font, "\u00A77\u25B2", guiLeft + GUI_WIDTH - 14, listY + 2, ACCENT);
        }
        // The down marker shows while rows remain below the window.
        if (trades.size() * ENTRY_HEIGHT - scrollOffset > listHeight) {
            graphics.drawCenteredString(font, "\u00A77\u25BC", guiLeft + GUI_WIDTH - 14, listY + listHeight - 10, ACCENT);
        }
    }

    /**
     * Draws the date on the first line, the sent and received species with their levels below it,
     * and the sender right-aligned on the last line. A shiny flag adds a prefix to the species
     * name.
     */
    private void drawTradeEntry(GuiGraphics graphics, TradeHistory.TradeRecord trade, int y, boolean hovered) {
        int x = guiLeft + 10;
        // This local shadows the screen's width field, so inside this method width is the 260 px
        // row width.
        int width = GUI_WIDTH - 20;

        // Background
        int bgColor = hovered ? ENTRY_HOVER : ENTRY_BG;
        graphics.fill(x, y, x + width, y + ENTRY_HEIGHT, bgColor);

        // Left accent on hover
        if (hovered) {
            graphics.fill(x, y, x + 2, y + ENTRY_HEIGHT, ACCENT);
        }

        // Border
        int borderColor = hovered ? ACCENT : BORDER_COLOR;
        graphics.fill(x, y, x + width, y + 1, borderColor);
        graphics.fill(x, y + ENTRY_HEIGHT - 1, x + width, y + ENTRY_HEIGHT, borderColor);

        // Date
        String date = dateFormat.format(new Date(trade.timestamp));
        // The format gives the month abbreviation, the day and a 24-hour time, using the JVM's
        // default locale and time zone.
        graphics.drawString(font, "\u00A78" + date, x + 4, y + 3, TEXT_DIM, false);

        // Sent Pokemon
        String sentSpecies = (trade.sentShiny ? "\u00A7e\u2605 " : "") + trade.sentSpecies;
        String sent = Component.translatable("gui.cobblemon_wonder_trade.history.sent",
                sentSpecies, trade.sentLevel).getString();
        graphics.drawString(font, sent, x + 4, y + 13, TEXT_PRIMARY, false);

        // Received Pokemon
        String receivedSpecies = (trade.receivedShiny ? "\u00A7e\u2605 " : "") + trade.receivedSpecies;
        String received = Component.translatable("gui.cobblemon_wonder_trade.history.got",
                receivedSpecies, trade.receivedLevel).getString();
        graphics.drawString(font, received, x + 4, y + 22, TEXT_PRIMARY, false);

        // From player (right aligned)
        if (trade.fromPlayer != null && !trade.fromPlayer.isEmpty()) {
            // The sender is omitted when fromPlayer is null or empty.
            String from = "\u00A78" + Component.translatable("gui.cobblemon_wonder_trade.from", trade.fromPlayer).getString();
            // Width is measured after removing each two-character code matched by the regex, so
            // the right alignment uses only the visible text.
            int fromWidth = font.width(from.replaceAll("\u00A7.", ""));
            graphics.drawString(font, from, x + width - fromWidth - 4, y + 22, TEXT_DIM, false);
        }
    }

    /**
     * Draws the Back button and updates its hover state.
     */
    private void drawBackButton(GuiGraphics graphics, int mouseX, int mouseY) {
        int buttonWidth = 80;
        int buttonHeight = 20;
        // The 80 × 20 button is centered horizontally and sits 28 px above the panel bottom.
        int x = guiLeft + (GUI_WIDTH - buttonWidth) / 2;
        int y = guiTop + GUI_HEIGHT - 28;

        backButtonHovered = mouseX >= x && mouseX < x + buttonWidth
                && mouseY >= y && mouseY < y + buttonHeight;

        int bgColor = backButtonHovered ? color(55, 100, 85, 255) : color(40, 75, 65, 255);
        int borderColor = backButtonHovered ? ACCENT : BORDER_COLOR;

        graphics.fill(x, y, x + 1, y + 1, color(0, 0, 0, 0));
        graphics.fill(x + buttonWidth - 1, y, x + buttonWidth, y + 1, color(0, 0, 0, 0));
        graphics.fill(x, y + buttonHeight - 1, x + 1, y + buttonHeight, color(0, 0, 0, 0));
        graphics.fill(x + buttonWidth - 1, y + buttonHeight - 1, x + buttonWidth, y + buttonHeight, color(0, 0, 0, 0));

        // The body and edge fills start one pixel in from each corner, so the four corner pixels
        // get neither color.
        graphics.fill(x + 1, y + 1, x + buttonWidth - 1, y + buttonHeight - 1, bgColor);

        // A darker band along the bottom and darker bottom and right edges, with lighter lines
        // along the top and left, give a raised look.
        graphics.fill(x + 1, y + buttonHeight - 3, x + buttonWidth - 1, y + buttonHeight - 1, darken(bgColor, 15));

        graphics.fill(x + 1, y, x + buttonWidth - 1, y + 1, borderColor);
        graphics.fill(x + 1, y + buttonHeight - 1, x + buttonWidth - 1, y + buttonHeight, darken(borderColor, 30));
        graphics.fill(x, y + 1, x + 1, y + buttonHeight - 1, borderColor);
        graphics.fill(x + buttonWidth - 1, y + 1, x + buttonWidth, y + buttonHeight - 1, darken(borderColor, 30));

        graphics.fill(x + 2, y + 1, x + buttonWidth - 2, y + 2, lighten(bgColor, 20));
        graphics.fill(x + 1, y + 2, x + 2, y + buttonHeight - 3, lighten(bgColor, 10));

        // The label sits (20 - 8) / 2 = 6 px below the button top.
        graphics.drawCenteredString(font, Component.translatable("gui.back"), x + buttonWidth / 2, y + (buttonHeight - 8) / 2, TEXT_PRIMARY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The maximum offset is the content height minus the 144 px window, never below 0; with 10
        // trades it is 320 - 144 = 176.
        int maxScroll = Math.max(0, history.recentTrades.size() * ENTRY_HEIGHT - (GUI_HEIGHT - 96));
        // A wheel step of scrollY = 1 moves the list 16 px, half a row, toward the top. The result
        // is clamped to 0..maxScroll, and every scroll event is consumed.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(scrollY * 16)));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click while the last render marked the Back button hovered returns to the
        // parent; other clicks get the default handling.
        if (button == 0 && backButtonHovered) {
            playClickSound();
            minecraft.setScreen(parent);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means the screen does not pause a single-player game while it is open.
        return false;
    }

    /**
     * Left empty so that any background drawn from super.render, which runs last in render, does
     * not cover the panel.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background is drawn in render
    }
}
