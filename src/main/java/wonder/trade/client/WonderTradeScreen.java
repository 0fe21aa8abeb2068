/*
 * Draws a client-side modal for picking one of six party slots, sending that Pokémon into a wonder
 * trade, and then showing what came back. render rebuilds the hover flags every frame and
 * mouseClicked acts on them, so a click depends on the last drawn frame; while a trade is pending
 * or a result is on screen, hover and clicks are switched off. startTrade only arms the state:
 * tick sends the TradeRequestPacket after a 40-tick animation, drops the trade after 200 ticks,
 * and counts down the result display. Party data, history and trade results arrive through the
 * public on... callbacks, and outgoing packets go through a static sender that must be set before
 * any packet can be sent. Pokémon are drawn with Cobblemon's profile model renderer, which is
 * found by reflection once per class, and fall back to a search over candidate sprite textures.
 */
package wonder.trade.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.joml.Quaternionf;

import wonder.trade.data.TradeHistory;
import wonder.trade.network.RequestHistoryPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.network.TradeResultPacket;

/**
 * Polished Wonder Trade screen with Cobblemon-themed styling.
 */
public class WonderTradeScreen extends Screen {
    // Packet sender used to talk to the server
    private static Consumer<Object> clientPacketSender;

    // Cobblemon's profile model renderer, looked up reflectively once
    private static Method drawProfilePokemonMethod;
    /**
     * Set when initializePokemonModelRenderer finds no usable method. Because this flag and
     * drawProfilePokemonMethod are both static, the lookup stops after it first succeeds or fails,
     * and every later screen reuses that outcome.
     */
    private static boolean reflectionFailed;

    /**
     * Installs the shared static sender that every screen instance uses for trade, party-sync and
     * history requests. Until it is set, each send site skips its packet, so a trade animates but
     * never reaches the server.
     */
    public static void setClientPacketSender(Consumer<Object> sender) {
        clientPacketSender = sender;
    }

    // Screen modal layer.
    private static final float MODAL_Z_LAYER = 250.0f;

    /**
     * One party entry as sent by the server. getPartySlot matches slot against grid positions 0 to
     * 5, so an entry with any other slot value is never drawn. speciesId may be blank, in which
     * case the species is derived from speciesName.
     */
    public record PartySlotData(int slot, String speciesName, String speciesId, int level, boolean shiny) {}

    // GUI dimensions
    private static final int GUI_WIDTH = 220;
    /**
     * The 220x200 panel holds a 3x2 grid of 40-pixel slots spaced 6 pixels apart, so the grid is 3
     * * 40 + 2 * 6 = 132 pixels wide.
     */
    private static final int GUI_HEIGHT = 200;
    private static final int SLOT_SIZE = 40;
    private static final int SLOT_PADDING = 6;

    // Color palette - Cobblemon teal theme
    private static final int PANEL_BG = 0xFF182D3C;
    private static final int HEADER_BG = 0xFF1E374B;
    private static final int BORDER_COLOR = 0xFF325A78;
    private static final int BORDER_HIGHLIGHT = 0xFF4678A0;
    private static final int SLOT_EMPTY = 0xFF233746;
    private static final int SLOT_FILLED = 0xFF284B37;
    private static final int SLOT_HOVER = 0xFF37644B;
    private static final int SLOT_SELECTED = 0xFF46825A;
    private static final int TEXT_PRIMARY = 0xFFDCE6FA;
    private static final int TEXT_DIM = 0xFF788CA0;
    private static final int ACCENT = 0xFF64C896;
    private static final int BUTTON_BG = 0xFF286450;
    private static final int BUTTON_HOVER = 0xFF378264;
    private static final int BUTTON_DISABLED = 0xFF2D3741;
    private static final int BUTTON_BORDER = 0xFF3C8C6E;
    private static final int BUTTON_BORDER_DISABLED = 0xFF3C4650;

    // Screen position (centered)
    private int guiLeft;
    /**
     * Top-left corner of the panel, recomputed by init. Every draw call and hit test is offset
     * from these two values.
     */
    private int guiTop;

    // State
    private int selectedSlot = -1;
    /**
     * Slot index under the mouse, or -1. render clears it, and drawPartySlots sets it only for a
     * filled slot while interaction is allowed. mouseClicked reads it, so it always reflects the
     * most recent frame.
     */
    private int hoveredSlot = -1;
    /**
     * True from startTrade until a result arrives or the 200-tick timeout in tick. While it is
     * set, hovering and clicks are disabled and the spinner overlay is drawn.
     */
    private boolean trading = false;
    /**
     * Ticks since the current trade started. It drives the ring and dot animation and the 40-tick
     * send delay.
     */
    private int animationTicks = 0;
    private TradeResultPacket lastResult = null;
    /**
     * Countdown set to 40 by onTradeResult. While it is above zero the result box shows and input
     * is blocked; when tick brings it to zero, lastResult is cleared.
     */
    private int resultDisplayTicks = 0;
    /**
     * Prevents more than one TradeRequestPacket per trade, since tick keeps running after the
     * delay has passed.
     */
    private boolean tradeRequestSent = false;
    private static final int TRADE_DELAY_TICKS = 40; // 2 seconds at 20 TPS

    // Button states
    private boolean tradeButtonHovered = false;
    /**
     * Like hoveredSlot, these are recomputed inside render by the button draw methods and consumed
     * by mouseClicked.
     */
    private boolean historyButtonHovered = false;

    // Animation
    private int guiTicks = 0;

    // Party data (populated from network)
    private List<PartySlotData> partyData = new ArrayList<>();
    /**
     * Latest history from onHistorySync. It starts empty so the history screen can open before any
     * sync has arrived.
     */
    private TradeHistory.PlayerTradeHistory playerHistory = new TradeHistory.PlayerTradeHistory();

    /**
     * Animation state for the 3D models, keyed by slot, species and shininess so each slot keeps
     * its own state across frames. Entries are created lazily and kept for the life of this
     * screen.
     */
    private final Map<String, FloatingState> pokemonModelStates = new HashMap<>();

    public WonderTradeScreen() {
        super(Component.translatable("gui.cobblemon_wonder_trade.title"));
        // Runs the reflective lookup at construction so the first frame already knows whether the
        // model renderer is available. After the first attempt in the JVM, this call returns
        // immediately.
        initializePokemonModelRenderer();
    }

    /**
     * Set the party data received from server.
     */
    public void setPartyData(List<PartySlotData> data) {
        // Stores the list reference itself rather than a copy; getPartySlot reads it every frame.
        this.partyData = data;
    }

    private static int color(int r, int g, int b, int a) {
        // Packs the channels into ARGB with alpha in the top byte, so color(0, 0, 0, 160) gives
        // 0xA0000000. Each channel must be 0 to 255, or it spills into the neighbouring channel.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private String getLevelText(int level) {
        // Both level helpers resolve a translation key with the level as its argument. The short
        // form feeds the slot badge and the long form feeds the tooltip.
        return Component.translatable("gui.cobblemon_wonder_trade.level", level).getString();
    }

    private String getShortLevelText(int level) {
        return Component.translatable("gui.cobblemon_wonder_trade.level_short", level).getString();
    }

    private void playClickSound() {
        // Plays the standard UI click at pitch 1.0 for every click that mouseClicked handles.
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f)
        );
    }

    @Override
    protected void init() {
        super.init();
        // Centers the panel. Minecraft calls init again on resize, so a 480-wide screen gives
        // guiLeft = (480 - 220) / 2 = 130.
        this.guiLeft = (this.width - GUI_WIDTH) / 2;
        this.guiTop = (this.height - GUI_HEIGHT) / 2;
    }

    /**
     * Left empty because super.render at the end of render would otherwise paint the default
     * screen background over the panel. render draws its own translucent dim first instead.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dim the world behind the modal panel
        graphics.fill(0, 0, this.width, this.height, color(0, 0, 0, 160));

        // Draw main panel
        drawPanel(graphics);

        // Draw header
        drawHeader(graphics);

        // The hover flags are reset before the slot and button passes recompute them, so no flag
        // survives from a frame in which the mouse has since moved away.
        hoveredSlot = -1;
        tradeButtonHovered = false;
        historyButtonHovered = false;
        // Interaction is blocked both while a trade is pending and while a result is on display;
        // the same condition gates mouseClicked.
        boolean allowInteraction = !trading && resultDisplayTicks == 0;

        // Draw party slots
        drawPartySlots(graphics, mouseX, mouseY, partialTick, allowInteraction);

        // Draw trading animation or result
        if (trading) {
            drawTradingAnimation(graphics);
        } else if (lastResult != null && resultDisplayTicks > 0) {
            drawResult(graphics);
        }

        // Draw trade button
        drawTradeButton(graphics, mouseX, mouseY);

        // Draw history button
        drawHistoryButton(graphics, mouseX, mouseY);

        // Draw scanline effect (subtle retro feel)
        drawScanlines(graphics);

        // Draws any registered widgets after the custom panel. The tooltip comes after this call,
        // so it is drawn last.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Draw tooltip on top
        if (hoveredSlot >= 0 && allowInteraction) {
            drawSlotTooltip(graphics, mouseX, mouseY);
        }
    }

    /**
     * Builds the frame from flat fills in back-to-front order: two offset translucent shadows, the
     * background, a 2-pixel border, a 1-pixel top and left highlight, 7-pixel accent corners just
     * inside the border, and a dark line under the highlight. Later fills overwrite earlier ones
     * where they overlap.
     */
    private void drawPanel(GuiGraphics graphics) {
        // Shadow
        graphics.fill(
            guiLeft + 4, guiTop + 4,
            guiLeft + GUI_WIDTH + 4, guiTop + GUI_HEIGHT + 4,
            color(0, 0, 0, 100)
        );
        graphics.fill(
            guiLeft + 2, guiTop + 2,
            guiLeft + GUI_WIDTH + 2, guiTop + GUI_HEIGHT + 2,
            color(0, 0, 0, 50)
        );
        
        // Main background
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);

        // Outer border
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        // Inner highlight
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 3, BORDER_HIGHLIGHT);
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + 3, guiTop + GUI_HEIGHT - 2, BORDER_HIGHLIGHT);

        // Corner accents (teal decorative corners)
        int cs = 7; // corner size
        // Each corner accent is an L-shape of two 1-pixel lines, each cs pixels long, anchored at
        // the inner edge of the 2-pixel border.
        int il = guiLeft + 2; // inner left
        int it = guiTop + 2; // inner top
        int ir = guiLeft + GUI_WIDTH - 2; // inner right
        int ib = guiTop + GUI_HEIGHT - 2; // inner bottom

        // Top-left corner
        graphics.fill(il, it, il + cs, it + 1, ACCENT);
        graphics.fill(il, it, il + 1, it + cs, ACCENT);

        // Top-right corner
        graphics.fill(ir - cs, it, ir, it + 1, ACCENT);
        graphics.fill(ir - 1, it, ir, it + cs, ACCENT);

        // Bottom-left corner
        graphics.fill(il, ib - 1, il + cs, ib, ACCENT);
        graphics.fill(il, ib - cs, il + 1, ib, ACCENT);

        // Bottom-right corner
        graphics.fill(ir - cs, ib - 1, ir, ib, ACCENT);
        graphics.fill(ir - 1, ib - cs, ir, ib, ACCENT);

        // Subtle inner shadow
        graphics.fill(guiLeft + 3, guiTop + 3, guiLeft + GUI_WIDTH - 3, guiTop + 4, color(0, 0, 0, 80));
        graphics.fill(guiLeft + 3, guiTop + 3, guiLeft + 4, guiTop + GUI_HEIGHT - 3, color(0, 0, 0, 80));
    }

    private void drawHeader(GuiGraphics graphics) {
        // Header rows run from guiTop+2 to guiTop+27, one 1-pixel fill per row, with each channel
        // falling linearly. At dy = 13, t = 0.5 gives r = 36, g = 65 and b = 88, after truncation.
        int headerH = 26;
        // Subtle vertical gradient on header
        for (int dy = 0; dy < headerH; dy++) {
            float t = (float) dy / headerH;
            int r = (int) (42 - t * 12);
            int g = (int) (76 - t * 21);
            int b = (int) (102 - t * 27);
            graphics.fill(guiLeft + 2, guiTop + 2 + dy, guiLeft + GUI_WIDTH - 2, guiTop + 3 + dy,
                color(r, g, b, 255));
        }

        // Title
        graphics.drawCenteredString(font, title, guiLeft + GUI_WIDTH / 2, guiTop + 10, TEXT_PRIMARY);

        // Teal accent under header
        graphics.fill(guiLeft + 4, guiTop + 27, guiLeft + GUI_WIDTH - 4, guiTop + 30,
            color(70, 140, 105, 50));
        // The 1-pixel line sits inside the 3-pixel translucent band drawn just before it, directly
        // below the header gradient.
        graphics.fill(guiLeft + 8, guiTop + 28, guiLeft + GUI_WIDTH - 8, guiTop + 29, BORDER_COLOR);
    }

    private void drawPartySlots(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, boolean allowInteraction) {
        graphics.drawString(font, Component.translatable("gui.cobblemon_wonder_trade.select_pokemon"), guiLeft + 12, guiTop + 36, TEXT_DIM, false);

        // Grid layout: 3 columns x 2 rows
        int gridWidth = 3 * SLOT_SIZE + 2 * SLOT_PADDING;
        // With the 132-pixel grid, startX = guiLeft + (220 - 132) / 2 = guiLeft + 44.
        int startX = guiLeft + (GUI_WIDTH - gridWidth) / 2;
        int startY = guiTop + 52;

        for (int i = 0; i < 6; i++) {
            // Slot i sits at row i / 3 and column i % 3. For example, slot 4 is at row 1, column
            // 1, which places it at startX + 46 and startY + 46.
            int row = i / 3;
            int col = i % 3;
            int x = startX + col * (SLOT_SIZE + SLOT_PADDING);
            int y = startY + row * (SLOT_SIZE + SLOT_PADDING);

            PartySlotData pokemon = getPartySlot(i);
            // Hit testing uses half-open ranges, so the 6-pixel gaps between slots belong to no
            // slot. When interaction is off, nothing counts as hovered.
            boolean hovered = allowInteraction && mouseX >= x && mouseX < x + SLOT_SIZE
                           && mouseY >= y && mouseY < y + SLOT_SIZE;
            boolean selected = selectedSlot == i;

            // Slot background
            int bg = SLOT_EMPTY;
            if (pokemon != null) {
                // Empty slots keep the empty colour even when hovered or selected. For a filled
                // slot, selection takes precedence over hover.
                bg = selected ? SLOT_SELECTED : (hovered ? SLOT_HOVER : SLOT_FILLED);
            }

            drawSlotBackground(graphics, x, y, bg, selected, hovered);

            if (pokemon != null) {
                renderPokemonVisual(graphics, x, y, pokemon, partialTick);

                // Level badge (top-right, compact)
                String levelText = getShortLevelText(pokemon.level());
                int tw = font.width(levelText);
                // The badge is drawn in a pushed, scaled pose so the 0.9 scale does not affect
                // later drawing. Its x comes from the scaled width so the badge ends 3 pixels from
                // the slot's right edge; a 20-pixel text gives lx = x + 40 - 18 - 3 = x + 19.
                graphics.pose().pushPose();
                float s = 0.9f;
                int lx = x + SLOT_SIZE - (int)(tw * s) - 3;
                int ly = y + 1;
                graphics.pose().translate(lx, ly, 0);
                graphics.pose().scale(s, s, 1);
                graphics.fill(0, 0, tw + 2, 9, color(0, 0, 0, 180));
                graphics.drawString(font, levelText, 1, 1, TEXT_DIM, false);
                graphics.pose().popPose();

                // Shiny indicator (top-left star)
                if (pokemon.shiny()) {
                    // The star's colour comes from the § formatting code in the string rather than
                    // from the colour argument.
                    graphics.drawString(font, "§e★", x + 2, y + 2, 0xFFFFFF, true);
                }

                if (hovered) {
                    // Only filled slots can become hoveredSlot, so the tooltip and slot clicks
                    // never see an empty slot from the same frame.
                    hoveredSlot = i;
                }
            } else {
                // Empty slot - centered dash
                graphics.drawCenteredString(font, "§8-", x + SLOT_SIZE / 2, y + SLOT_SIZE / 2 - 4, TEXT_DIM);
            }
        }
    }

    private void drawSlotBackground(GuiGraphics graphics, int x, int y, int bgColor, boolean selected, boolean hovered) {
        // Glow effect for selected slot
        if (selected) {
            // The selection glow's alpha follows a sine of guiTicks, from 35 at the trough to 100
            // at the peak. It is drawn as a 1-pixel frame one pixel outside the border.
            float pulse = (float) (0.5 + 0.5 * Math.sin(guiTicks * 0.12));
            int ga = (int) (35 + 65 * pulse);
            int gc = color(100, 200, 150, ga);
            graphics.fill(x - 2, y - 2, x + SLOT_SIZE + 2, y - 1, gc);
            graphics.fill(x - 2, y + SLOT_SIZE + 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 2, gc);
            graphics.fill(x - 2, y - 1, x - 1, y + SLOT_SIZE + 1, gc);
            graphics.fill(x + SLOT_SIZE + 1, y - 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 1, gc);
        }
        // Slot border
        int border = selected ? ACCENT : (hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);
        // The border is a full rectangle one pixel larger on each side. The fill below covers most
        // of it, leaving a 1-pixel outline.
        graphics.fill(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, border);

        // Slot fill
        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, bgColor);

        // Subtle inner gradient (darker bottom)
        graphics.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, darken(bgColor, 20));
        graphics.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE - 1, darken(bgColor, 15));

        // Subtle highlight (top-left)
        graphics.fill(x, y, x + SLOT_SIZE, y + 1, lighten(bgColor, 10));
        graphics.fill(x, y + 1, x + 1, y + SLOT_SIZE - 1, lighten(bgColor, 7));

        // Extra border glow for selected
        if (selected) {
            graphics.fill(x, y, x + SLOT_SIZE, y + 1, color(150, 255, 180, 100));
            graphics.fill(x, y, x + 1, y + SLOT_SIZE, color(150, 255, 180, 100));
        }
    }

    private void renderPokemonVisual(GuiGraphics graphics, int x, int y, PartySlotData pokemon, float partialTick) {
        // The model path is tried first on every frame. The sprite search runs only when it
        // returns false; if no sprite is found either, the slot shows only its badges.
        if (!renderPokemonModel(graphics, x, y, pokemon, partialTick)) {
            renderPokemonSprite(graphics, x, y, pokemon);
        }
    }

    private boolean renderPokemonSprite(GuiGraphics graphics, int x, int y, PartySlotData pokemon) {
        // The sprite box is 40 by 36, so spriteX = x + (40 - 40) / 2 = x. It spans the slot's full
        // width and starts 2 pixels below its top.
        int spriteSize = SLOT_SIZE - 4;  // Sprite height (36px)
        int spriteWidth = spriteSize + 4;
        int spriteX = x + (SLOT_SIZE - spriteWidth) / 2;
        int spriteY = y + 2;

        // Candidates are tried in the order built by getPossibleSpriteLocations. The first one
        // present in the resource manager that blits without an exception is used; a failing blit
        // moves on to the next candidate.
        for (ResourceLocation spriteLocation : getPossibleSpriteLocations(pokemon)) {
            if (!hasResource(spriteLocation)) {
                continue;
            }

            try {
                graphics.blit(spriteLocation, spriteX, spriteY, 0, 0, spriteWidth, spriteSize, spriteWidth, spriteSize);
                return true;
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    private boolean renderPokemonModel(GuiGraphics graphics, int x, int y, PartySlotData pokemon, float partialTick) {
        boolean pushedPose = false;

        try {
            ResourceLocation speciesId = resolveSpeciesId(pokemon);
            // The key combines slot, species id and shininess, for example
            // "2:cobblemon:pikachu:shiny", so changing the species or shininess in a slot starts a
            // fresh FloatingState.
            String stateKey = pokemon.slot() + ":" + speciesId + (pokemon.shiny() ? ":shiny" : ":normal");
            FloatingState state = pokemonModelStates.computeIfAbsent(stateKey, ignored -> new FloatingState());
            // The shiny aspect is reapplied every frame, so the state always matches the current
            // slot data.
            state.setCurrentAspects(pokemon.shiny() ? Set.of("shiny") : Set.of());

            // The state is created even when no renderer was found. Without a renderer this
            // returns false and the sprite fallback takes over.
            if (drawProfilePokemonMethod == null) {
                return false;
            }

            PoseStack matrices = graphics.pose();
            matrices.pushPose();
            pushedPose = true;
            // The model origin is placed at the slot's horizontal center, 14 pixels down, and
            // scaled 3 times in x and y only.
            matrices.translate(x + SLOT_SIZE / 2.0, y + 14.0, 0.0);
            matrices.scale(3.0F, 3.0F, 1.0F);

            Quaternionf rotation = new Quaternionf();
            // The same fixed tilt, 13 degrees about X and 35 degrees about Y, is applied in every
            // slot.
            rotation.rotationXYZ((float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0.0F);

            int paramCount = drawProfilePokemonMethod.getParameterCount();
            // The argument array is sized to whichever overload was found. If the array cannot
            // match its shape, invoke throws, the catch handles it, and the sprite fallback is
            // used.
            Object[] args = buildModelRenderArgs(paramCount, speciesId, matrices, rotation, state, partialTick);
            // The call passes a null receiver, so a non-static match would throw and also fall
            // back to the sprite.
            drawProfilePokemonMethod.invoke(null, args);
            matrices.popPose();
            return true;
        } catch (Exception ignored) {
            // Only pop if the push happened; an exception thrown before pushPose must not pop a
            // pose this method never pushed.
            if (pushedPose) {
                graphics.pose().popPose();
            }
            return false;
        }
    }

    private Object[] buildModelRenderArgs(int count, ResourceLocation speciesId, PoseStack matrices, Quaternionf rotation,
            FloatingState state, float partialTick) {
        // The first six arguments are always species id, pose stack, rotation, PROFILE pose,
        // floating state and partial tick. Further fixed values are appended one by one while
        // count allows, so a 9-parameter method gets those six plus 3.5f, true and false. With
        // more than 16 parameters the array is too short and the call fails.
        List<Object> args = new ArrayList<>();
        args.add(speciesId);
        args.add(matrices);
        args.add(rotation);
        args.add(PoseType.PROFILE);
        args.add(state);
        args.add(partialTick);

        if (count > 6) {
            args.add(3.5f);
        }
        if (count > 7) {
            args.add(true);
        }
        if (count > 8) {
            args.add(false);
        }
        if (count > 9) {
            args.add(false);
        }
        if (count > 10) {
            args.add(1.0f);
        }
        if (count > 11) {
            args.add(1.0f);
        }
        if (count > 12) {
            args.add(1.0f);
        }
        if (count > 13) {
            args.add(1.0f);
        }
        if (count > 14) {
            args.add(0.0f);
        }
        if (count > 15) {
            args.add(0.0f);
        }

        return args.toArray();
    }

    private List<ResourceLocation> getPossibleSpriteLocations(PartySlotData pokemon) {
        // Builds an ordered, duplicate-free list of texture paths. For cobblemon ids, namespace
        // paths from the id and from the normalized name come first; then flat paths in three
        // namespaces and one nested path. For shiny Pokémon the whole set follows again without
        // the _shiny suffix.
        ResourceLocation speciesId = resolveSpeciesId(pokemon);
        String namespace = speciesId.getNamespace();
        String speciesPath = speciesId.getPath().toLowerCase(Locale.ROOT);
        // baseName drops any folder prefix from the id path, so a path "forms/x" gives "x". For a
        // path without '/', lastIndexOf returns -1 and the whole path is kept.
        String baseName = speciesPath.substring(speciesPath.lastIndexOf('/') + 1);
        String normalizedName = normalizeSpeciesName(pokemon.speciesName());
        String spritePath = pokemon.shiny() ? speciesPath + "_shiny" : speciesPath;
        String spriteBaseName = pokemon.shiny() ? baseName + "_shiny" : baseName;
        String spriteNormalizedName = pokemon.shiny() ? normalizedName + "_shiny" : normalizedName;

        // A LinkedHashSet keeps insertion order, which sets lookup priority, and silently drops
        // the paths that different branches produce more than once.
        LinkedHashSet<ResourceLocation> locations = new LinkedHashSet<>();

        // For a shiny cobblemon:pikachu named Pikachu, this adds
        // cobblemon:textures/pokemon/pikachu_shiny.png and
        // cobblemon:textures/pokemon/pikachu/pikachu_shiny.png. The normalized-name call repeats
        // both and adds nothing new.
        if ("cobblemon".equals(namespace)) {
            addSpriteLocations(locations, namespace, speciesPath, baseName, spritePath, spriteBaseName);
            addSpriteLocations(locations, namespace, normalizedName, normalizedName, spriteNormalizedName, spriteNormalizedName);
        }

        // These paths are added whatever the id's namespace, so species from other namespaces
        // still get candidates based on the display name.
        addLegacySpriteLocation(locations, "cobblemon_wonder_trade", spriteNormalizedName);
        addLegacySpriteLocation(locations, "cobblemon_home", spriteNormalizedName);
        addLegacySpriteLocation(locations, "cobblemon", spriteNormalizedName);
        addLegacyNestedSpriteLocation(locations, "cobblemon", normalizedName, spriteNormalizedName);

        // Shiny entries fall back to the normal textures only after every shiny candidate has been
        // tried, so a missing shiny sprite shows the regular one instead of nothing.
        if (pokemon.shiny()) {
            if ("cobblemon".equals(namespace)) {
                addSpriteLocations(locations, namespace, speciesPath, baseName, speciesPath, baseName);
                addSpriteLocations(locations, namespace, normalizedName, normalizedName, normalizedName, normalizedName);
            }

            addLegacySpriteLocation(locations, "cobblemon_wonder_trade", normalizedName);
            addLegacySpriteLocation(locations, "cobblemon_home", normalizedName);
            addLegacySpriteLocation(locations, "cobblemon", normalizedName);
            addLegacyNestedSpriteLocation(locations, "cobblemon", normalizedName, normalizedName);
        }

        return new ArrayList<>(locations);
    }

    private void addSpriteLocations(LinkedHashSet<ResourceLocation> locations, String namespace, String directoryName,
            String baseDirectoryName, String textureName, String baseTextureName) {
        // Adds a flat path, a nested path under directoryName and, when the id had a folder
        // prefix, a second nested path under the base name. directoryName is the full id path, so
        // it may itself contain '/'.
        addLegacySpriteLocation(locations, namespace, textureName);
        addLegacyNestedSpriteLocation(locations, namespace, directoryName, baseTextureName);

        if (!baseDirectoryName.equals(directoryName)) {
            addLegacyNestedSpriteLocation(locations, namespace, baseDirectoryName, baseTextureName);
        }
    }

    private void addLegacySpriteLocation(LinkedHashSet<ResourceLocation> locations, String namespace, String textureName) {
        // Null or blank texture names add nothing, so an empty normalized name contributes no
        // unsuffixed path.
        if (textureName == null || textureName.isBlank()) {
            return;
        }
        locations.add(ResourceLocation.fromNamespaceAndPath(namespace, "textures/pokemon/" + textureName + ".png"));
    }

    private void addLegacyNestedSpriteLocation(LinkedHashSet<ResourceLocation> locations, String namespace, String directoryName,
            String textureName) {
        if (directoryName == null || directoryName.isBlank() || textureName == null || textureName.isBlank()) {
            return;
        }
        locations.add(ResourceLocation.fromNamespaceAndPath(namespace, "textures/pokemon/" + directoryName + "/" + textureName + ".png"));
    }

    private boolean hasResource(ResourceLocation location) {
        // The resource lookup runs on every call, so each frame repeats the search for slots that
        // fall back to sprites.
        return Minecraft.getInstance().getResourceManager().getResource(location).isPresent();
    }

    private ResourceLocation resolveSpeciesId(PartySlotData pokemon) {
        // A non-blank speciesId is parsed as a full resource location, and an id without a
        // namespace lands in the default minecraft namespace. A blank id, or one that fails to
        // parse, falls through to cobblemon:<normalized name>.
        if (pokemon.speciesId() != null && !pokemon.speciesId().isBlank()) {
            try {
                return ResourceLocation.parse(pokemon.speciesId());
            } catch (Exception ignored) {
                // legacy fallback
            }
        }
        String fallbackPath = normalizeSpeciesName(pokemon.speciesName());
        return ResourceLocation.fromNamespaceAndPath("cobblemon", fallbackPath);
    }

    private String normalizeSpeciesName(String speciesName) {
        // Lowercases the name and removes every character outside a-z and 0-9, so "Mr. Mime"
        // becomes "mrmime".
        return speciesName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    private String getDisplaySpeciesName(PartySlotData pokemon) {
        return getDisplaySpeciesName(pokemon.speciesName(), pokemon.speciesId());
    }

    private Component getTranslatedSpeciesName(PartySlotData pokemon) {
        return getTranslatedSpeciesName(pokemon.speciesName(), pokemon.speciesId());
    }

    private String getDisplaySpeciesName(String speciesName, String speciesId) {
        return getTranslatedSpeciesName(speciesName, speciesId).getString();
    }

    private Component getTranslatedSpeciesName(String speciesName, String speciesId) {
        try {
            // Resolves the id the same way as resolveSpeciesId, except that a parse failure here
            // skips the lookup and goes straight to the server-provided name.
            ResourceLocation resolvedSpeciesId = speciesId != null && !speciesId.isBlank()
                ? ResourceLocation.parse(speciesId)
                : ResourceLocation.fromNamespaceAndPath("cobblemon", normalizeSpeciesName(speciesName));
            Species species = getSpeciesById(resolvedSpeciesId);
            if (species != null) {
                // A species found locally gives the client-side translated name; otherwise the raw
                // server label is shown as a literal.
                return species.getTranslatedName();
            }
        } catch (Exception ignored) {
            // Fall back to the server-provided label if the local species lookup is unavailable.
        }
        return Component.literal(speciesName);
    }

    private Species getSpeciesById(ResourceLocation speciesId) {
        try {
            // The method is looked up by reflection on every call. It is invoked statically when
            // it is static and otherwise on the INSTANCE singleton. Any reflective or invocation
            // failure yields null, and the caller then shows the server name.
            Method method = PokemonSpecies.class.getMethod("getByIdentifier", ResourceLocation.class);
            if (Modifier.isStatic(method.getModifiers())) {
                return (Species) method.invoke(null, speciesId);
            }
            return (Species) method.invoke(PokemonSpecies.INSTANCE, speciesId);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void initializePokemonModelRenderer() {
        if (drawProfilePokemonMethod != null || reflectionFailed) {
            return;
        }

        try {
            // Scans the declared methods named drawProfilePokemon and takes the first whose first
            // parameter is a ResourceLocation. getDeclaredMethods returns methods in no particular
            // order, so with several such overloads the choice is not fixed.
            Class<?> utilsClass = Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
            for (Method method : utilsClass.getDeclaredMethods()) {
                if (!method.getName().equals("drawProfilePokemon")) {
                    continue;
                }

                Class<?>[] params = method.getParameterTypes();
                if (params.length > 0 && params[0] == ResourceLocation.class) {
                    drawProfilePokemonMethod = method;
                    drawProfilePokemonMethod.setAccessible(true);
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when the class is missing, no overload matched, or reflection threw. The flag
        // stops later screens from retrying.
        reflectionFailed = true;
    }

    private PartySlotData getPartySlot(int slot) {
        for (PartySlotData data : partyData) {
            // Returns the first entry whose slot matches, so if two entries share a slot the
            // earlier one wins. A missing slot gives null, which the callers treat as empty.
            if (data.slot() == slot) {
                return data;
            }
        }
        return null;
    }

    private void drawTradingAnimation(GuiGraphics graphics) {
        graphics.pose().pushPose();
        // Moves the overlay up by 250 along z so it draws above the slot visuals rendered earlier
        // in the frame.
        graphics.pose().translate(0, 0, MODAL_Z_LAYER);

        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2 - 5;

        // Modal dim over the full panel
        graphics.fill(guiLeft + 10, guiTop + 50, guiLeft + GUI_WIDTH - 10, guiTop + GUI_HEIGHT - 45,
            color(0, 0, 0, 215));

        // Expanding rings animation
        for (int i = 0; i < 3; i++) {
            // Three rings share a 39-tick cycle, offset by 13 ticks each. At animationTicks = 20
            // the first ring has t ≈ 0.513, size 15 and alpha 35. Rings that have faded to alpha 4
            // or less are skipped.
            int ringTick = (animationTicks + i * 13) % 39;
            float t = ringTick / 39.0f;
            int ringSize = (int)(3 + t * 24);
            int alpha = (int)((1 - t) * (1 - t) * 150);
            if (alpha > 4) {
                drawRing(graphics, centerX, centerY, ringSize, color(80, 180, 130, alpha));
            }
        }

        // Central pulse dot
        float pulse = (float) (0.5 + 0.5 * Math.sin(animationTicks * 0.22));
        // The center dot's alpha swings between 180 and 255.
        int pa = (int)(180 + 75 * pulse);
        graphics.fill(centerX - 2, centerY - 2, centerX + 2, centerY + 2, color(120, 220, 165, pa));

        // Trading text with animated dots
        String dots = ".".repeat((animationTicks / 10) % 4);
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.trading").getString() + dots, centerX, centerY + 14, ACCENT);

        graphics.pose().popPose();
    }

    private void drawResult(GuiGraphics graphics) {
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, MODAL_Z_LAYER);

        int centerX = guiLeft + GUI_WIDTH / 2;

        // Modal dim over the full panel
        graphics.fill(guiLeft + 10, guiTop + 50, guiLeft + GUI_WIDTH - 10, guiTop + GUI_HEIGHT - 45,
            color(0, 0, 0, 215));

        // The result box is 184 by 72, inset 18 pixels from each side of the panel and starting 10
        // pixels into the dimmed area.
        int boxX = guiLeft + 18;
        int boxY = guiTop + 60;
        int boxW = GUI_WIDTH - 36;
        int boxH = 72;

        // Pulsing glow behind result box
        float pulse = (float) (0.5 + 0.5 * Math.sin(guiTicks * 0.1));
        int ga = (int)(45 + 45 * pulse);
        graphics.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, color(80, 160, 120, ga));

        // Result box
        graphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, color(18, 35, 48, 230));
        graphics.fill(boxX, boxY, boxX + boxW, boxY + 1, ACCENT);
        graphics.fill(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH, BORDER_COLOR);

        // Result text
        String pokemon = getDisplaySpeciesName(lastResult.speciesName(), lastResult.speciesId());
        if (lastResult.shiny()) {
            pokemon = "§e★ §f" + pokemon;
        }

        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.received"), centerX, boxY + 8, TEXT_DIM);
        graphics.drawCenteredString(font, pokemon, centerX, boxY + 22, TEXT_PRIMARY);
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.level", lastResult.level()), centerX, boxY + 36, ACCENT);
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.from", lastResult.fromPlayer()).getString(), centerX, boxY + 50, TEXT_DIM);

        graphics.pose().popPose();
    }

    private void drawSlotTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        PartySlotData pokemon = getPartySlot(hoveredSlot);
        if (pokemon == null) return;

        List<String> lines = new ArrayList<>();
        // The lines carry § formatting codes. The width pass strips each § and the character after
        // it, so only visible text is measured.
        lines.add((pokemon.shiny() ? "§e★ §f" : "") + getDisplaySpeciesName(pokemon));
        lines.add("§7" + getLevelText(pokemon.level()));
        lines.add("§8" + Component.translatable("gui.cobblemon_wonder_trade.click_to_select").getString());

        int maxWidth = 0;
        for (String line : lines) {
            int w = font.width(line.replaceAll("§.", ""));
            if (w > maxWidth) maxWidth = w;
        }

        int padding = 6;
        int lineH = 11;
        int tw = maxWidth + padding * 2;
        // With three 11-pixel lines and 6-pixel padding, th = 33 + 12 - 2 = 43.
        int th = lines.size() * lineH + padding * 2 - 2;

        int x = mouseX + 12;
        int y = mouseY - 12;

        // The box starts 12 pixels right of and above the cursor. It is pushed back inside the
        // right and bottom edges with a 4-pixel margin, then clamped to at least 4 from the left
        // and top, so on a screen too small for it the top-left clamp wins.
        if (x + tw > width) x = width - tw - 4;
        if (y + th > height) y = height - th - 4;
        if (x < 4) x = 4;
        if (y < 4) y = 4;

        // Draw on an elevated Z layer so the tooltip always renders above party slots.
        graphics.pose().pushPose();
        // A z of 400 places the tooltip above the 250 used by the trading and result overlays.
        graphics.pose().translate(0, 0, 400.0f);

        // Tooltip background
        graphics.fill(x, y, x + tw, y + th, color(16, 28, 40, 245));
        graphics.fill(x - 1, y - 1, x + tw + 1, y, ACCENT);
        graphics.fill(x - 1, y + th, x + tw + 1, y + th + 1, color(40, 70, 90, 255));
        graphics.fill(x - 1, y, x, y + th, color(60, 100, 130, 255));
        graphics.fill(x + tw, y, x + tw + 1, y + th, color(60, 100, 130, 255));

        int textY = y + padding;
        for (String line : lines) {
            graphics.drawString(font, line, x + padding, textY, TEXT_PRIMARY, false);
            textY += lineH;
        }

        graphics.pose().popPose();
    }

    private void drawTradeButton(GuiGraphics graphics, int mouseX, int mouseY) {
        int buttonW = 100;
        int buttonH = 24;
        int bx = guiLeft + (GUI_WIDTH - buttonW) / 2;
        int by = guiTop + GUI_HEIGHT - 32;

        // The button is enabled only with a selected slot and no trade or result on screen. Hover
        // stays false while it is disabled, so clicking a disabled button does nothing.
        boolean canTrade = selectedSlot >= 0 && !trading && resultDisplayTicks == 0;
        tradeButtonHovered = canTrade && mouseX >= bx && mouseX < bx + buttonW
                          && mouseY >= by && mouseY < by + buttonH;

        int bg = !canTrade ? BUTTON_DISABLED : (tradeButtonHovered ? BUTTON_HOVER : BUTTON_BG);
        int border = canTrade ? (tradeButtonHovered ? ACCENT : BUTTON_BORDER) : BUTTON_BORDER_DISABLED;

        // The four corner pixels are given a fully transparent fill and left out of the background
        // and border rectangles, which clips the button's corners.
        graphics.fill(bx, by, bx + 1, by + 1, color(0, 0, 0, 0));
        graphics.fill(bx + buttonW - 1, by, bx + buttonW, by + 1, color(0, 0, 0, 0));
        graphics.fill(bx, by + buttonH - 1, bx + 1, by + buttonH, color(0, 0, 0, 0));
        graphics.fill(bx + buttonW - 1, by + buttonH - 1, bx + buttonW, by + buttonH, color(0, 0, 0, 0));

        graphics.fill(bx + 1, by + 1, bx + buttonW - 1, by + buttonH - 1, bg);
        if (canTrade) {
            int bottomGlow = darken(bg, 15);
            graphics.fill(bx + 1, by + buttonH - 3, bx + buttonW - 1, by + buttonH - 1, bottomGlow);
        }

        // Border
        graphics.fill(bx + 1, by, bx + buttonW - 1, by + 1, border);
        // The bottom and right border edges are darkened by 30 to form a bevel.
        graphics.fill(bx + 1, by + buttonH - 1, bx + buttonW - 1, by + buttonH, darken(border, 30));
        graphics.fill(bx, by + 1, bx + 1, by + buttonH - 1, border);
        graphics.fill(bx + buttonW - 1, by + 1, bx + buttonW, by + buttonH - 1, darken(border, 30));

        // Highlight
        if (canTrade) {
            graphics.fill(bx + 2, by + 1, bx + buttonW - 2, by + 2, lighten(bg, 20));
            graphics.fill(bx + 1, by + 2, bx + 2, by + buttonH - 3, lighten(bg, 10));
        }

        int textColor = canTrade ? TEXT_PRIMARY : TEXT_DIM;
        graphics.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.trade"), bx + buttonW / 2, by + (buttonH - 8) / 2, textColor);
    }

    private void drawHistoryButton(GuiGraphics graphics, int mouseX, int mouseY) {
        int size = 20;
        int bx = guiLeft + GUI_WIDTH - size - 6;
        int by = guiTop + 6;

        // The history button's hover is not gated on allowInteraction; mouseClicked applies that
        // check instead.
        historyButtonHovered = mouseX >= bx && mouseX < bx + size
                            && mouseY >= by && mouseY < by + size;

        int bg = historyButtonHovered ? BUTTON_HOVER : BUTTON_BG;
        int border = historyButtonHovered ? ACCENT : BUTTON_BORDER;

        graphics.fill(bx, by, bx + 1, by + 1, color(0, 0, 0, 0));
        graphics.fill(bx + size - 1, by, bx + size, by + 1, color(0, 0, 0, 0));
        graphics.fill(bx, by + size - 1, bx + 1, by + size, color(0, 0, 0, 0));
        graphics.fill(bx + size - 1, by + size - 1, bx + size, by + size, color(0, 0, 0, 0));

        graphics.fill(bx + 1, by + 1, bx + size - 1, by + size - 1, bg);
        graphics.fill(bx + 1, by + size - 3, bx + size - 1, by + size - 1, darken(bg, 12));

        // Border
        graphics.fill(bx + 1, by, bx + size - 1, by + 1, border);
        graphics.fill(bx + 1, by + size - 1, bx + size - 1, by + size, darken(border, 30));
        graphics.fill(bx, by + 1, bx + 1, by + size - 1, border);
        graphics.fill(bx + size - 1, by + 1, bx + size, by + size - 1, darken(border, 30));

        graphics.fill(bx + 2, by + 1, bx + size - 2, by + 2, lighten(bg, 20));
        graphics.fill(bx + 1, by + 2, bx + 2, by + size - 3, lighten(bg, 10));

        graphics.drawCenteredString(font, "§f☰", bx + size / 2, by + (size - 8) / 2, TEXT_PRIMARY);
    }

    /**
     * Subtracts amount from each RGB channel with a floor of 0 and keeps alpha. For example,
     * darken(color(100, 200, 150, 255), 20) gives channels 80, 180 and 130, and a channel of 10
     * darkened by 20 stops at 0.
     */
    private static int darken(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.max(0, ((color >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((color >> 8) & 0xFF) - amount);
        int b = Math.max(0, (color & 0xFF) - amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Works like darken in the other direction, with a ceiling of 255 per channel.
     */
    private static int lighten(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void drawRing(GuiGraphics graphics, int cx, int cy, int radius, int colorValue) {
        // Draws a square outline 2 * radius wide from four 1-pixel edges. The side edges skip the
        // top and bottom rows, so no pixel is blended twice.
        if (radius <= 0) {
            return;
        }

        graphics.fill(cx - radius, cy - radius, cx + radius, cy - radius + 1, colorValue);
        graphics.fill(cx - radius, cy + radius - 1, cx + radius, cy + radius, colorValue);
        graphics.fill(cx - radius, cy - radius + 1, cx - radius + 1, cy + radius - 1, colorValue);
        graphics.fill(cx + radius - 1, cy - radius + 1, cx + radius, cy + radius - 1, colorValue);
    }

    private void drawScanlines(GuiGraphics graphics) {
        // Draws 1-pixel lines on every third row from guiTop+3 to guiTop+195, 65 lines in all, at
        // very low alpha over the panel contents drawn before them.
        for (int sy = guiTop + 3; sy < guiTop + GUI_HEIGHT - 2; sy += 3) {
            graphics.fill(guiLeft + 3, sy, guiLeft + GUI_WIDTH - 3, sy + 1, color(0, 8, 16, 14));
        }
    }

    private void startTrade() {
        // Returns early when nothing is selected or a trade is already running. Otherwise it only
        // arms the state, and tick sends the packet later.
        if (selectedSlot < 0 || trading) {
            return;
        }

        // The request itself is sent from tick() once the animation delay has passed
        trading = true;
        animationTicks = 0;
        tradeRequestSent = false;
    }

    // Called when result is received from server
    public void onTradeResult(TradeResultPacket result) {
        // Ends the pending state, shows the result for 40 ticks, and clears the selection so the
        // next trade needs a new pick. It then asks the server for a fresh party so the grid shows
        // the received Pokémon.
        this.trading = false;
        this.tradeRequestSent = false;
        this.lastResult = result;
        this.resultDisplayTicks = 40;
        this.selectedSlot = -1;

        // Request updated party from server dynamically
        if (clientPacketSender != null) {
            clientPacketSender.accept(new RequestPartySyncPacket());
        }
    }

    // Called when party data is received from server
    public void onPartySync(List<PartySlotData> newPartyData) {
        // Replaces the party list in one step; selectedSlot is left unchanged.
        this.partyData = newPartyData;
    }

    public void onHistorySync(TradeHistory.PlayerTradeHistory history) {
        this.playerHistory = history;
    }

    @Override
    public void tick() {
        super.tick();
        // guiTicks advances on every tick and drives the idle pulses; animationTicks advances only
        // while trading.
        this.guiTicks++;

        if (trading) {
            animationTicks++;
            // At animationTicks = 40 the request for selectedSlot goes out once. With no sender
            // set, the flag still flips, so the send is not retried.
            if (!tradeRequestSent && animationTicks >= TRADE_DELAY_TICKS) {
                tradeRequestSent = true;
                if (clientPacketSender != null) {
                    clientPacketSender.accept(new TradeRequestPacket(selectedSlot));
                }
            }
            // If no result arrives within 200 ticks, the pending state is dropped and input
            // reopens. The selection is kept, so the player can try again.
            if (animationTicks > 200) {
                trading = false;
                tradeRequestSent = false;
            }
        }

        if (resultDisplayTicks > 0) {
            resultDisplayTicks--;
            // The result packet is cleared on the same tick the countdown reaches zero, which also
            // reopens input.
            if (resultDisplayTicks == 0) {
                lastResult = null;
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled, and only while idle. The checks run in priority order
        // (history, trade, slot), each using hover flags from the last render.
        if (button == 0 && !trading && resultDisplayTicks == 0) {
            // Check history button
            if (historyButtonHovered) {
                playClickSound();
                if (clientPacketSender != null) {
                    // The history screen opens immediately with the history held now. The request
                    // asks the server for a fresh copy, which arrives later through onHistorySync.
                    clientPacketSender.accept(new RequestHistoryPacket());
                }
                minecraft.setScreen(new TradeHistoryScreen(this, playerHistory));
                return true;
            }

            // Check trade button
            if (tradeButtonHovered && selectedSlot >= 0) {
                playClickSound();
                startTrade();
                return true;
            }

            // Check slot clicks
            if (hoveredSlot >= 0 && getPartySlot(hoveredSlot) != null) {
                playClickSound();
                selectedSlot = hoveredSlot;
                return true;
            }
        }
        // Unhandled clicks fall through to the base class, so registered widgets still receive
        // them.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game unpaused while this screen is open.
        return false;
    }

}
