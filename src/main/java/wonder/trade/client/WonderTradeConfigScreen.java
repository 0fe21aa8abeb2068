/*
 * A client-side settings screen for the Wonder Trade options, kept in static fields shared by
 * every instance. On an integrated server the fields are filled at construction by calling a
 * config class through reflection; otherwise they hold whatever syncFromServer last stored. init
 * builds a scrolling list of on/off rows and minus/value/plus stepper rows, whose lambdas read and
 * write those static fields directly. Pressing Done writes the fields back, through reflection
 * when local or through the registered ConfigSender when remote. Whether anything may change is
 * decided by canEditConfig, read once per init for the row setters and again each frame for the
 * warning line.
 */
package wonder.trade.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class WonderTradeConfigScreen extends Screen {
    /**
     * Screen that both the Done button and onClose return to.
     */
    private final Screen parent;
    private OptionsList optionsList;
    
    /**
     * HEADER_HEIGHT and FOOTER_HEIGHT keep room for the title and Done button; on a 240 px tall
     * screen the list gets 240 - 32 - 32 = 176 px starting at y 32. Rows are ITEM_HEIGHT 25 apart,
     * so each 20 px button has 5 px of space below it.
     */
    private static final int BUTTON_HEIGHT = 20;
    private static final int ITEM_HEIGHT = 25;
    private static final int HEADER_HEIGHT = 32;
    private static final int FOOTER_HEIGHT = 32;

    /**
     * These fields are static, so they survive between openings of the screen and can be filled by
     * syncFromServer before any screen exists. The values here are only used until a load or sync
     * replaces them.
     */
    private static int tradeCooldownMinutes = 60;
    private static boolean levelMatching = false;
    private static int levelMatchRange = 10;
    private static boolean blockLegendaries = false;
    private static boolean blockShinies = false;
    private static int minimumLevel = 1;
    private static boolean usePlayerPool = true;
    /**
     * Starts empty, so all nine generation rows show off until a load or sync fills it. The
     * generation toggles change this list in place.
     */
    private static List<Integer> allowedGenerations = new ArrayList<>();
    private static int randomShinyChance = 4096;
    private static boolean rarityMatching = false;
    /**
     * Set true by a successful reflective load, or from the server's flag in syncFromServer;
     * canEditConfig only reads it when not on a local server.
     */
    private static boolean canEdit = false;
    
    // Helper method to safely load ModConfig values
    private static void loadFromModConfig() {
        // Each getter is looked up by name, so this class has no compile-time link to the config
        // class. If the class or any getter is missing, the exception is swallowed: fields set
        // before the failing call keep their new values, the rest keep their old ones, and canEdit
        // is not set to true.
        try {
            Class<?> configClass = Class.forName("wonder.trade.config.ModConfig");
            tradeCooldownMinutes = (int) configClass.getMethod("getTradeCooldownMinutes").invoke(null);
            levelMatching = (boolean) configClass.getMethod("isLevelMatching").invoke(null);
            levelMatchRange = (int) configClass.getMethod("getLevelMatchRange").invoke(null);
            blockLegendaries = (boolean) configClass.getMethod("isBlockLegendaries").invoke(null);
            blockShinies = (boolean) configClass.getMethod("isBlockShinies").invoke(null);
            minimumLevel = (int) configClass.getMethod("getMinimumLevel").invoke(null);
            usePlayerPool = (boolean) configClass.getMethod("isUsePlayerPool").invoke(null);
            // Unchecked cast; the list returned by the getter is stored as is and later changed in
            // place by the generation rows.
            allowedGenerations = (List<Integer>) configClass.getMethod("getAllowedGenerations").invoke(null);
            randomShinyChance = (int) configClass.getMethod("getRandomShinyChance").invoke(null);
            rarityMatching = (boolean) configClass.getMethod("isRarityMatching").invoke(null);
            canEdit = true;
        } catch (Exception e) {
            // ModConfig not available - values are synced from the server instead
        }
    }
    
    /**
     * Only a local server loads values here; on a remote server the screen shows whatever
     * syncFromServer last stored.
     */
    public WonderTradeConfigScreen(Screen parent) {
        super(Component.translatable("config.cobblemon_wonder_trade.title"));
        this.parent = parent;
        
        // Load current config values directly (only if singleplayer)
        Minecraft mc = Minecraft.getInstance();
        if (mc.isLocalServer()) {
            loadFromModConfig();
        }
    }
    
    /**
     * Replaces all eleven fields at once. The generation list is copied into a new ArrayList, so
     * later toggles do not change the caller's list, and a null list throws from the ArrayList
     * constructor before canEdit and the two values after it are set. Row labels read the fields
     * on each frame, so an open screen shows synced values on its next draw.
     */
    public static void syncFromServer(int cooldown, boolean levelMatch, int levelRange, 
            boolean blockLegends, boolean blockShiny, int minLevel, boolean usePool, 
            List<Integer> generations, int shinyChance, boolean rarityMatch, boolean editable) {
        tradeCooldownMinutes = cooldown;
        levelMatching = levelMatch;
        levelMatchRange = levelRange;
        blockLegendaries = blockLegends;
        blockShinies = blockShiny;
        minimumLevel = minLevel;
        usePlayerPool = usePool;
        allowedGenerations = new ArrayList<>(generations);
        randomShinyChance = shinyChance;
        rarityMatching = rarityMatch;
        canEdit = editable;
    }
    
    /**
     * Returns false with no player, for example when the screen is opened from the title menu. A
     * local server always allows editing; a remote one allows it only when the last sync said so.
     */
    public static boolean canEditConfig() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        
        if (mc.isLocalServer()) return true;
        
        return canEdit;
    }
    
    @Override
    protected void init() {
        super.init();
        
        // A new list is built on every init, including after a window resize, and its rows create
        // their buttons again on first draw.
        this.optionsList = new OptionsList(this.minecraft, this.width, this.height, HEADER_HEIGHT, this.height - FOOTER_HEIGHT, ITEM_HEIGHT);
        
        // Captured once here, so a change in edit rights only reaches the row setters the next
        // time init runs.
        boolean editable = canEditConfig();
        
        // Trade Cooldown Slider
        optionsList.addIntSliderOption(
            "config.cobblemon_wonder_trade.cooldown",
            "config.cobblemon_wonder_trade.cooldown.tooltip",
            () -> tradeCooldownMinutes,
            val -> { if (editable) tradeCooldownMinutes = val; },
            0, 1440, 5,
            editable
        );
        
        // Level Matching Toggle
        optionsList.addOption(
            "config.cobblemon_wonder_trade.level_matching",
            "config.cobblemon_wonder_trade.level_matching.tooltip",
            () -> levelMatching,
            val -> { if (editable) levelMatching = val; },
            editable
        );
        
        // Level Match Range Slider
        optionsList.addIntSliderOption(
            "config.cobblemon_wonder_trade.level_range",
            "config.cobblemon_wonder_trade.level_range.tooltip",
            () -> levelMatchRange,
            val -> { if (editable) levelMatchRange = val; },
            1, 50, 1,
            editable
        );
        
        // Block Legendaries Toggle
        optionsList.addOption(
            "config.cobblemon_wonder_trade.block_legendaries",
            "config.cobblemon_wonder_trade.block_legendaries.tooltip",
            () -> blockLegendaries,
            val -> { if (editable) blockLegendaries = val; },
            editable
        );
        
        // Block Shinies Toggle
        optionsList.addOption(
            "config.cobblemon_wonder_trade.block_shinies",
            "config.cobblemon_wonder_trade.block_shinies.tooltip",
            () -> blockShinies,
            val -> { if (editable) blockShinies = val; },
            editable
        );
        
        // Minimum Level Slider
        optionsList.addIntSliderOption(
            "config.cobblemon_wonder_trade.min_level",
            "config.cobblemon_wonder_trade.min_level.tooltip",
            () -> minimumLevel,
            val -> { if (editable) minimumLevel = val; },
            1, 100, 1,
            editable
        );
        
        // Use Player Pool Toggle
        optionsList.addOption(
            "config.cobblemon_wonder_trade.use_player_pool",
            "config.cobblemon_wonder_trade.use_player_pool.tooltip",
            () -> usePlayerPool,
            val -> { if (editable) usePlayerPool = val; },
            editable
        );
        
        // Rarity Matching Toggle
        optionsList.addOption(
            "config.cobblemon_wonder_trade.rarity_matching",
            "config.cobblemon_wonder_trade.rarity_matching.tooltip",
            () -> rarityMatching,
            val -> { if (editable) rarityMatching = val; },
            editable
        );
        
        // Random Shiny Chance Slider
        optionsList.addIntSliderOption(
            "config.cobblemon_wonder_trade.random_shiny_chance",
            "config.cobblemon_wonder_trade.random_shiny_chance.tooltip",
            () -> randomShinyChance,
            val -> { if (editable) randomShinyChance = val; },
            1, 8192, 100,
            editable
        );
        
        // Generation toggles
        for (int gen = 1; gen <= 9; gen++) {
            // Copied into a final local so each lambda keeps its own generation number rather than
            // the loop counter.
            final int generation = gen;
            optionsList.addOption(
                "config.cobblemon_wonder_trade.gen_" + gen,
                "config.cobblemon_wonder_trade.gen.tooltip",
                () -> allowedGenerations.contains(generation),
                val -> {
                    if (editable) {
                        if (val) {
                            // The contains check stops a generation from being added twice when
                            // the row is switched on again.
                            if (!allowedGenerations.contains(generation)) {
                                allowedGenerations.add(generation);
                            }
                        } else {
                            // Integer.valueOf makes this call remove(Object); remove(3) with an
                            // int would instead drop the element at index 3.
                            allowedGenerations.remove(Integer.valueOf(generation));
                        }
                    }
                },
                editable
            );
        }
        
        // addWidget registers the list for input only; it is drawn by hand in render.
        this.addWidget(this.optionsList);
        
        // Add Done button
        Button doneButton = Button.builder(CommonComponents.GUI_DONE, (button) -> {
            if (editable) {
                sendConfigUpdate();
            }
            minecraft.setScreen(parent);
        })
        .bounds(this.width / 2 - 100, this.height - 27, 200, BUTTON_HEIGHT)
        .build();
        
        this.addRenderableWidget(doneButton);
    }
    
    /**
     * Local saves go through reflective setters; the first one that fails prints a stack trace and
     * skips all setters after it. Remote saves go through SENDER, and nothing is sent if no sender
     * has been registered.
     */
    private void sendConfigUpdate() {
        Minecraft mc = Minecraft.getInstance();
        
        if (mc.isLocalServer()) {
            // Save to local config
            try {
                Class<?> configClass = Class.forName("wonder.trade.config.ModConfig");
                configClass.getMethod("setTradeCooldownMinutes", int.class).invoke(null, tradeCooldownMinutes);
                configClass.getMethod("setLevelMatching", boolean.class).invoke(null, levelMatching);
                configClass.getMethod("setLevelMatchRange", int.class).invoke(null, levelMatchRange);
                configClass.getMethod("setBlockLegendaries", boolean.class).invoke(null, blockLegendaries);
                configClass.getMethod("setBlockShinies", boolean.class).invoke(null, blockShinies);
                configClass.getMethod("setMinimumLevel", int.class).invoke(null, minimumLevel);
                configClass.getMethod("setUsePlayerPool", boolean.class).invoke(null, usePlayerPool);
                // The setter must take exactly List as its parameter type for getMethod to find
                // it.
                configClass.getMethod("setAllowedGenerations", List.class).invoke(null, allowedGenerations);
                configClass.getMethod("setRandomShinyChance", int.class).invoke(null, randomShinyChance);
                configClass.getMethod("setRarityMatching", boolean.class).invoke(null, rarityMatching);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Send to server
            if (ConfigUpdateSender.SENDER != null) {
                ConfigUpdateSender.SENDER.send(tradeCooldownMinutes, levelMatching, levelMatchRange, 
                    blockLegendaries, blockShinies, minimumLevel, usePlayerPool, allowedGenerations, 
                    randomShinyChance, rarityMatching);
            }
        }
    }
    
    /**
     * Static slot that other code fills with a ConfigSender; while it stays null, remote edits are
     * not sent anywhere.
     */
    public static class ConfigUpdateSender {
        public static ConfigSender SENDER = null;
    }
    
    /**
     * Argument order matches the call in sendConfigUpdate and the field order of syncFromServer,
     * without the edit flag.
     */
    public interface ConfigSender {
        void send(int cooldown, boolean levelMatch, int levelRange, boolean blockLegends, boolean blockShiny, 
                  int minLevel, boolean usePool, List<Integer> generations, int shinyChance, boolean rarityMatch);
    }
    
    /**
     * Keeps its own list of entries in addition to the base class so renderTooltip can scan them
     * in order.
     */
    private class OptionsList extends ContainerObjectSelectionList<OptionsList.OptionEntry> {
        private final List<OptionEntry> entries = new ArrayList<>();
        
        public OptionsList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            // The base constructor takes a height, so bottom - top turns the given bounds into
            // one: 240 - 32 - 32 = 176.
            super(mc, width, bottom - top, top, itemHeight);
        }
        
        public void addOption(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter, boolean editable) {
            OptionEntry entry = new OptionEntry(name, tooltip, getter, setter, editable);
            entries.add(entry);
            this.addEntry(entry);
        }
        
        public void addIntSliderOption(String name, String tooltip, IntSupplier getter, IntConsumer setter, 
                                       int min, int max, int step, boolean editable) {
            IntSliderEntry entry = new IntSliderEntry(name, tooltip, getter, setter, min, max, step, editable);
            entries.add(entry);
            this.addEntry(entry);
        }
        
        @Override
        public int getRowWidth() {
            // Rows are 310 px wide unless the screen is narrower; at width 300 they are 260 px.
            return Math.min(310, this.width - 40);
        }
        
        @Override
        protected int getScrollbarPosition() {
            // Puts the scrollbar 4 px right of the row edge: at width 400, 200 + 155 + 4 = 359.
            return this.width / 2 + this.getRowWidth() / 2 + 4;
        }
        
        public void renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
            // The first entry whose button is hovered wins. For stepper rows that button is the
            // value button, so hovering minus or plus shows no tooltip.
            for (OptionEntry entry : entries) {
                if (entry.button != null && entry.button.isHovered()) {
                    graphics.renderTooltip(font, Component.translatable(entry.tooltip), mouseX, mouseY);
                    break;
                }
            }
        }
        
        /**
         * Row with one on/off button. The button is made during the first render, because the row
         * position is only known then.
         */
        private class OptionEntry extends ContainerObjectSelectionList.Entry<OptionEntry> {
            protected final String name;
            protected final String tooltip;
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private final boolean editable;
            protected Button button;
            
            public OptionEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter, boolean editable) {
                this.name = name;
                this.tooltip = tooltip;
                this.getter = getter;
                this.setter = setter;
                this.editable = editable;
            }
            
            private Component getButtonText() {
                return WonderTradeConfigScreen.this.formatOptionToggle(name, getter.get());
            }
            
            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, 
                             int mouseX, int mouseY, boolean hovering, float partialTicks) {
                // Scrolling moves rows, so later frames only move, resize and relabel the existing
                // button.
                if (button == null) {
                    button = Button.builder(getButtonText(), (btn) -> {
                        if (editable) {
                            // The new value comes from the getter, not a cached copy, so a change
                            // made by syncFromServer is flipped correctly.
                            boolean newValue = !getter.get();
                            setter.accept(newValue);
                            btn.setMessage(getButtonText());
                        }
                    })
                    .bounds(left, top, width, BUTTON_HEIGHT)
                    .build();
                } else {
                    button.setX(left);
                    button.setY(top);
                    button.setWidth(width);
                    button.setMessage(getButtonText());
                }
                
                // Inactive buttons ignore clicks, and the click lambda also checks editable.
                button.active = editable;
                button.render(graphics, mouseX, mouseY, partialTicks);
            }
            
            @Override
            public List<? extends GuiEventListener> children() {
                // Empty until the first render, so the row takes no input before it has been
                // drawn.
                return button != null ? List.of(button) : List.of();
            }
            
            @Override
            public List<? extends NarratableEntry> narratables() {
                return button != null ? List.of(button) : List.of();
            }
            
            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Passes the click on only when the pointer is over the button.
                if (this.button != null && this.button.isMouseOver(mouseX, mouseY)) {
                    return this.button.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }
        
        /**
         * Stepper row with minus, value and plus buttons. It passes null getter and setter to the
         * parent because its own render replaces the parent's, and only that render uses them.
         */
        private class IntSliderEntry extends OptionEntry {
            private final IntSupplier intGetter;
            private final IntConsumer intSetter;
            private final int min;
            private final int max;
            private final int step;
            /**
             * Kept separately because the parent's editable field is private.
             */
            private final boolean sliderEditable;
            private Button minusButton;
            private Button plusButton;
            private Button valueButton;
            
            public IntSliderEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter, 
                                int min, int max, int step, boolean editable) {
                super(name, tooltip, null, null, editable);
                this.intGetter = getter;
                this.intSetter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
                this.sliderEditable = editable;
            }
            
            /**
             * Picks a format by looking for text in the option key. For the cooldown, 90 gives
             * hours 1 and minutes 30 in the hours_minutes text, 120 gives the hours text with 2,
             * 45 gives the minutes text with 45, and 0 gives the none text.
             */
            private Component getValueText() {
                int value = intGetter.get();
                
                if (name.contains("cooldown")) {
                    if (value == 0) {
                        return WonderTradeConfigScreen.this.formatOptionValue(name, 
                            Component.translatable("config.cobblemon_wonder_trade.cooldown.none"));
                    } else {
                        int hours = value / 60;
                        int mins = value % 60;
                        if (hours > 0 && mins > 0) {
                            return WonderTradeConfigScreen.this.formatOptionValue(name,
                                Component.translatable("config.cobblemon_wonder_trade.cooldown.hours_minutes", hours, mins));
                        } else if (hours > 0) {
                            return WonderTradeConfigScreen.this.formatOptionValue(name,
                                Component.translatable("config.cobblemon_wonder_trade.cooldown.hours", hours));
                        } else {
                            return WonderTradeConfigScreen.this.formatOptionValue(name,
                                Component.translatable("config.cobblemon_wonder_trade.cooldown.minutes", mins));
                        }
                    }
                }
                
                // The shiny chance value, for example 4096, is passed as an argument to its own
                // translation text.
                if (name.contains("shiny_chance")) {
                    return WonderTradeConfigScreen.this.formatOptionValue(name,
                        Component.translatable("config.cobblemon_wonder_trade.random_shiny_chance.value", value));
                }
                
                // Any other key shows the plain number.
                return WonderTradeConfigScreen.this.formatOptionValue(name, Component.literal(Integer.toString(value)));
            }
            
            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, 
                             int mouseX, int mouseY, boolean hovering, float partialTicks) {
                // With a 310 px row, the value button is 310 - 40 - 4 = 266 px wide. Minus sits at
                // left, value at left + 22, plus at left + 290, so the row ends at left + 310 with
                // 2 px gaps.
                int buttonWidth = 20;
                int valueWidth = width - buttonWidth * 2 - 4;
                
                if (minusButton == null) {
                    minusButton = Button.builder(Component.literal("-"), (btn) -> {
                        if (sliderEditable) {
                            // Clamped so repeated presses stop at min instead of going past it.
                            int newValue = Math.max(min, intGetter.get() - step);
                            intSetter.accept(newValue);
                            valueButton.setMessage(getValueText());
                        }
                    })
                    .bounds(left, top, buttonWidth, BUTTON_HEIGHT)
                    .build();
                    
                    // Display only: it has no action and is kept inactive below.
                    valueButton = Button.builder(getValueText(), (btn) -> {
                    })
                    .bounds(left + buttonWidth + 2, top, valueWidth, BUTTON_HEIGHT)
                    .build();
                    
                    plusButton = Button.builder(Component.literal("+"), (btn) -> {
                        if (sliderEditable) {
                            int newValue = Math.min(max, intGetter.get() + step);
                            intSetter.accept(newValue);
                            valueButton.setMessage(getValueText());
                        }
                    })
                    .bounds(left + buttonWidth + valueWidth + 4, top, buttonWidth, BUTTON_HEIGHT)
                    .build();
                    
                    // Storing the value button in the parent's field lets renderTooltip find this
                    // row.
                    this.button = valueButton;
                } else {
                    // Minus and plus keep their fixed 20 px width, so only the value button is
                    // resized.
                    minusButton.setX(left);
                    minusButton.setY(top);
                    valueButton.setX(left + buttonWidth + 2);
                    valueButton.setY(top);
                    valueButton.setWidth(valueWidth);
                    // Relabelled each frame so changes from a sync show without clicking.
                    valueButton.setMessage(getValueText());
                    plusButton.setX(left + buttonWidth + valueWidth + 4);
                    plusButton.setY(top);
                }
                
                minusButton.active = sliderEditable;
                plusButton.active = sliderEditable;
                // Always inactive, whatever the edit rights.
                valueButton.active = false;
                
                minusButton.render(graphics, mouseX, mouseY, partialTicks);
                valueButton.render(graphics, mouseX, mouseY, partialTicks);
                plusButton.render(graphics, mouseX, mouseY, partialTicks);
            }
            
            @Override
            public List<? extends GuiEventListener> children() {
                // Empty until the first render has created all three buttons.
                return (minusButton != null && valueButton != null && plusButton != null) 
                    ? List.of(minusButton, valueButton, plusButton) : List.of();
            }
            
            @Override
            public List<? extends NarratableEntry> narratables() {
                return (minusButton != null && valueButton != null && plusButton != null) 
                    ? List.of(minusButton, valueButton, plusButton) : List.of();
            }
            
            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only minus and plus receive clicks; a click on the value button returns false.
                if (minusButton != null && minusButton.isMouseOver(mouseX, mouseY)) {
                    return minusButton.mouseClicked(mouseX, mouseY, button);
                }
                if (plusButton != null && plusButton.isMouseOver(mouseX, mouseY)) {
                    return plusButton.mouseClicked(mouseX, mouseY, button);
                }
                return false;
            }
        }
    }
    
    /**
     * Primitive-typed functional interfaces, so the row lambdas take and return boolean and int
     * directly.
     */
    @FunctionalInterface
    interface BooleanSupplier {
        boolean get();
    }
    
    @FunctionalInterface
    interface BooleanConsumer {
        void accept(boolean value);
    }
    
    @FunctionalInterface
    interface IntSupplier {
        int get();
    }
    
    @FunctionalInterface
    interface IntConsumer {
        void accept(int value);
    }
    
    /**
     * Puts the translated option name and an on or off text into the option_toggle pattern.
     */
    private Component formatOptionToggle(String optionKey, boolean enabled) {
        Component status = Component.translatable(enabled ? "config.cobblemon_wonder_trade.on" : "config.cobblemon_wonder_trade.off");
        return Component.translatable("config.cobblemon_wonder_trade.option_toggle", 
            Component.translatable(optionKey), status);
    }
    
    /**
     * Styles a copy of the value yellow, so the component passed in is left unchanged, and puts it
     * with the translated name into the option_value pattern.
     */
    private Component formatOptionValue(String optionKey, Component value) {
        return Component.translatable("config.cobblemon_wonder_trade.option_value",
            Component.translatable(optionKey), value.copy().withStyle(ChatFormatting.YELLOW));
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Covers the whole screen with one fill in place of the default background.
        graphics.fill(0, 0, this.width, this.height, 0xD0101010);
    }
    
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background and the Done button. The list, title and warning are
        // drawn after it so they appear on top.
        super.render(graphics, mouseX, mouseY, partialTicks);
        this.optionsList.render(graphics, mouseX, mouseY, partialTicks);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 10, 16777215);
        
        // Checked every frame, so the server_only warning follows the current player and sync
        // state.
        if (!canEditConfig()) {
            graphics.drawCenteredString(this.font, 
                Component.translatable("config.cobblemon_wonder_trade.server_only"), 
                this.width / 2, 22, 0xFF5555);
        }
        
        // Drawn last so the tooltip sits above the list and the title.
        this.optionsList.renderTooltip(graphics, this.font, mouseX, mouseY);
    }
    
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Each mouse event goes to the list first and reaches the screen's own handling only if
        // the list does not consume it.
        if (this.optionsList.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (this.optionsList.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }
    
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.optionsList.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.optionsList.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Returns without calling sendConfigUpdate, so nothing is saved or sent.
        this.minecraft.setScreen(parent);
    }
}
