// Stand-in for the Minecraft client (stubs/): the open screen, the player it plays as, and the
// integrated server when it runs one. It plays as the server's own ServerPlayer object, so a packet
// it sends arrives from that player.
package net.minecraft.client;

import java.net.URL;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** The window's size in GUI pixels: 854 x 480 at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;
    public Player player;
    /** Set while this client runs the server it plays on (single player). */
    public MinecraftServer singleplayerServer;
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public boolean isLocalServer() {
        return singleplayerServer != null;
    }

    /** One client tick: the open screen ticks. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** No sound device here: playing a sound does nothing. */
    public static class SoundManager {
        public void play(SimpleSoundInstance sound) {
        }
    }

    /** Resources are the assets/ files on the class path. */
    public static class ResourceManager {
        public Optional<URL> getResource(ResourceLocation location) {
            return Optional.ofNullable(Minecraft.class.getClassLoader()
                    .getResource("assets/" + location.getNamespace() + "/" + location.getPath()));
        }
    }
}
