// Stand-in for Minecraft's MinecraftServer (stubs/): where the game and the world keep their files,
// and the overworld.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path serverDirectory;
    private final Path worldDirectory;
    private final Level overworld = new Level(false);

    public MinecraftServer(Path serverDirectory, Path worldDirectory) {
        this.serverDirectory = serverDirectory;
        this.worldDirectory = worldDirectory;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDirectory.resolve(resource.id()).normalize();
    }

    public Level overworld() {
        return overworld;
    }
}
