// Stand-in for Minecraft's ServerPlayer (stubs/): a player on the server, its permission level and
// the chat lines the server sent it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;
    private final List<Component> chat = new ArrayList<>();

    public ServerPlayer(UUID uuid, String name, int permissionLevel) {
        super(uuid, name);
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public List<Component> getChat() {
        return chat;
    }
}
