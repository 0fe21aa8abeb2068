/*
 * Shows a centered settings panel that edits three values held by ModConfig: a cooldown in
 * minutes, a level-matching toggle and a level range. init loads the stored values into two
 * digit-only text boxes and a local toggle flag. render paints the panel and row labels, then lets
 * super.render draw the widgets over them. Edits are written back only when Done calls
 * saveAndClose; closing any other way returns to the parent without saving.
 */
package wonder.trade.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import wonder.trade.config.ModConfig;

/**
 * Configuration screen for Cobblemon Wonder Trade mod.
 */
public class ModConfigScreen extends Screen {

    private final Screen parent;

    // Colors
    private static final int PANEL_BG = color(24, 45, 60, 255);
    private static final int HEADER_BG = color(30, 55, 75, 255);
    private static final int BORDER_COLOR = color(50, 90, 120, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_DIM = color(120, 140, 160, 255);
    private static final int ACCENT = color(100, 200, 150, 255);

    // Widgets
    private EditBox cooldownBox;
    private EditBox levelRangeBox;
    /**
     * Working copy of the level-matching setting: the toggle button flips it, and only
     * saveAndClose writes it to ModConfig.
     */
    private boolean levelMatching;

    // Panel dimensions
    private int guiLeft;
    /**
     * Panel origin, recomputed in init to keep the panel centered; every widget and label position
     * is an offset from guiLeft and guiTop.
     */
    private int guiTop;
    private static final int GUI_WIDTH = 240;
    private static final int GUI_HEIGHT = 160;

    public ModConfigScreen(Screen parent) {
        super(Component.translatable("config.cobblemon_wonder_trade.title"));
        this.parent = parent;
    }

    /**
     * Packs four 0-255 channels into one int with alpha in the top byte; a value above 255 would
     * spill into the neighbouring channel.
     */
    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private Component getOnOffText() {
        return Component.translatable(levelMatching ?
                "config.cobblemon_wonder_trade.on" :
                "config.cobblemon_wonder_trade.off");
    }

    @Override
    protected void init() {
        super.init();

        // With a 400-pixel-wide screen, guiLeft is (400 - 240) / 2 = 80.
        guiLeft = (width - GUI_WIDTH) / 2;
        guiTop = (height - GUI_HEIGHT) / 2;

        levelMatching = ModConfig.isLevelMatching();

        // Widgets share a column 150 px in from the panel edge; rows start at guiTop + 45 and step
        // down 25 px, beside labels drawn at guiTop + 50, 76 and 100.
        int fieldX = guiLeft + 150;
        int rowY = guiTop + 45;

        // Cooldown minutes (number box)
        cooldownBox = new EditBox(font, fieldX, rowY, 60, 18, Component.empty());
        cooldownBox.setValue(String.valueOf(ModConfig.getTradeCooldownMinutes()));
        // The filter allows only digits but still lets the box become empty, so saveAndClose must
        // handle an empty value.
        cooldownBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        addRenderableWidget(cooldownBox);

        rowY += 25;

        // Level matching
        Button levelMatchButton = Button.builder(getOnOffText(), button -> {
            levelMatching = !levelMatching;
            button.setMessage(getOnOffText());
        }).bounds(fieldX, rowY, 60, 20).build();
        addRenderableWidget(levelMatchButton);

        rowY += 25;

        // Level range (number box)
        levelRangeBox = new EditBox(font, fieldX, rowY, 60, 18, Component.empty());
        levelRangeBox.setValue(String.valueOf(ModConfig.getLevelMatchRange()));
        levelRangeBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        addRenderableWidget(levelRangeBox);

        // Done button at bottom
        int buttonY = guiTop + GUI_HEIGHT - 30;

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            saveAndClose();
        }).bounds(guiLeft + GUI_WIDTH/2 - 50, buttonY, 100, 20).build());
    }

    private void saveAndClose() {
        // Save config values
        try {
            // An empty box, or digits too large for an int, makes parseInt throw; the catch leaves
            // the stored cooldown unchanged.
            int cooldown = Integer.parseInt(cooldownBox.getValue());
            ModConfig.setTradeCooldownMinutes(Math.max(0, cooldown));
        } catch (NumberFormatException ignored) {
        }

        ModConfig.setLevelMatching(levelMatching);

        try {
            int range = Integer.parseInt(levelRangeBox.getValue());
            // The range is clamped to at least 1, so an entered 0 is saved as 1.
            ModConfig.setLevelMatchRange(Math.max(1, range));
        } catch (NumberFormatException ignored) {
        }

        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the overlay, panel, header and labels are painted first and super.render
        // comes last, so the widgets sit on top.
        int padding = 6;

        // Screen overlay
        graphics.fill(0, 0, width, height, color(0, 0, 0, 160));

        // Main panel background
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);

        // Panel border
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        // Header
        int headerHeight = 26;
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + headerHeight + 2, HEADER_BG);

        // Header accent bar
        graphics.fill(guiLeft + 8, guiTop + 8, guiLeft + 10, guiTop + headerHeight - 2, ACCENT);

        // Title
        graphics.drawString(font, title, guiLeft + 16, guiTop + 10, TEXT_PRIMARY, true);

        // Separator
        int separatorY = guiTop + headerHeight + 2;
        graphics.fill(guiLeft + padding + 2, separatorY, guiLeft + GUI_WIDTH - padding - 2, separatorY + 1, BORDER_COLOR);

        // Labels
        graphics.drawString(font, Component.translatable("config.cobblemon_wonder_trade.cooldown"),
                guiLeft + 15, guiTop + 50, TEXT_PRIMARY, false);


        graphics.drawString(font, Component.translatable("config.cobblemon_wonder_trade.level_matching"),
                guiLeft + 15, guiTop + 76, TEXT_PRIMARY, false);


        graphics.drawString(font, Component.translatable("config.cobblemon_wonder_trade.level_range"),
                guiLeft + 15, guiTop + 100, TEXT_PRIMARY, false);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Escape and other close paths skip saveAndClose, so unsaved edits are dropped.
        minecraft.setScreen(parent);
    }

    /**
     * Left empty because super.render runs after the panel is drawn, and any background painted
     * from there would cover it.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background is drawn in render
    }
}
