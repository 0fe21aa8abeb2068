/*
 * Holds the mod's trade settings as one static instance that is read from and written to a
 * pretty-printed JSON file in the game's config directory. load must run first, because it sets
 * both the file path and the instance. Until then every getter returns a built-in default and
 * every setter does nothing. Each setter changes one value and then rewrites the whole file
 * through save. isPokemonBlacklisted and isGenerationAllowed combine several settings into yes/no
 * checks on a Pokémon.
 */
package wonder.trade.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until load runs; every getter checks it and returns the same defaults as the
     * field initializers below.
     */
    private static ModConfig INSTANCE;
    private static Path configPath;

    /**
     * These initializers are the defaults. Gson builds the object through the no-arg constructor,
     * so a key missing from the file keeps the value given here.
     */
    private int tradeCooldownMinutes = 60;
    private boolean levelMatching = true;
    private int levelMatchRange = 10;
    private List<String> blacklistedSpecies = new ArrayList<>();
    private boolean blockLegendaries = false;
    private boolean blockShinies = false;
    private int minimumLevel = 1;
    private boolean usePlayerPool = true;
    private List<Integer> allowedGenerations = new ArrayList<>();
    /**
     * setRandomShinyChance keeps this at 1 or more, but a value read by load is taken exactly as
     * written in the file.
     */
    private int randomShinyChance = 4096;
    private boolean rarityMatching = false;

    public static void load(Path gameDir) {
        configPath = gameDir.resolve("config").resolve("cobblemon_wonder_trade.json");
        // When there is no file, the defaults are written out, so the file then exists with every
        // key present.
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                INSTANCE = GSON.fromJson(json, ModConfig.class);
            } catch (IOException | JsonParseException e) {
                // A read or parse failure keeps the defaults in memory and does not write them, so the file
                // on disk stays as it was.
                INSTANCE = new ModConfig();
            }
        } else {
            INSTANCE = new ModConfig();
            save();
        }
    }

    public static void save() {
        // Before load there is no path, so nothing is written.
        if (configPath == null || INSTANCE == null) return;
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            // A write failure is only printed. The in-memory values stay changed, so file and
            // memory can differ until the next successful save.
            e.printStackTrace();
        }
    }

    // Getters
    public static int getTradeCooldownMinutes() {
        return INSTANCE != null ? INSTANCE.tradeCooldownMinutes : 60;
    }

    public static boolean isLevelMatching() {
        return INSTANCE != null && INSTANCE.levelMatching;
    }

    public static int getLevelMatchRange() {
        return INSTANCE != null ? INSTANCE.levelMatchRange : 10;
    }

    public static List<String> getBlacklistedSpecies() {
        // Returns a copy, so edits by the caller reach neither the config nor the file. The add,
        // remove and set methods are the only way to change the list.
        return INSTANCE != null ? new ArrayList<>(INSTANCE.blacklistedSpecies) : new ArrayList<>();
    }

    public static boolean isBlockLegendaries() {
        return INSTANCE != null && INSTANCE.blockLegendaries;
    }

    public static boolean isBlockShinies() {
        return INSTANCE != null && INSTANCE.blockShinies;
    }

    public static int getMinimumLevel() {
        return INSTANCE != null ? INSTANCE.minimumLevel : 1;
    }

    public static boolean isUsePlayerPool() {
        return INSTANCE != null && INSTANCE.usePlayerPool;
    }

    public static List<Integer> getAllowedGenerations() {
        return INSTANCE != null ? new ArrayList<>(INSTANCE.allowedGenerations) : new ArrayList<>();
    }

    public static int getRandomShinyChance() {
        return INSTANCE != null ? INSTANCE.randomShinyChance : 4096;
    }

    public static boolean isRarityMatching() {
        return INSTANCE != null && INSTANCE.rarityMatching;
    }

    // Setters
    public static void setTradeCooldownMinutes(int minutes) {
        if (INSTANCE != null) {
            INSTANCE.tradeCooldownMinutes = minutes;
            save();
        }
    }

    public static void setLevelMatching(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.levelMatching = enabled;
            save();
        }
    }

    public static void setLevelMatchRange(int range) {
        if (INSTANCE != null) {
            INSTANCE.levelMatchRange = range;
            save();
        }
    }

    public static void setBlacklistedSpecies(List<String> species) {
        if (INSTANCE != null) {
            INSTANCE.blacklistedSpecies = new ArrayList<>(species);
            save();
        }
    }

    public static void addBlacklistedSpecies(String species) {
        // A duplicate is skipped without a save. The check compares exact strings, while
        // isPokemonBlacklisted compares normalized names, so "Mr. Mime" and "mrmime" can both be
        // stored.
        if (INSTANCE != null && !INSTANCE.blacklistedSpecies.contains(species)) {
            INSTANCE.blacklistedSpecies.add(species);
            save();
        }
    }

    public static void removeBlacklistedSpecies(String species) {
        if (INSTANCE != null) {
            // Saves even when the name was not present. Removal is by exact string, so a
            // differently written entry for the same species stays in the list.
            INSTANCE.blacklistedSpecies.remove(species);
            save();
        }
    }

    public static void setBlockLegendaries(boolean block) {
        if (INSTANCE != null) {
            INSTANCE.blockLegendaries = block;
            save();
        }
    }

    public static void setBlockShinies(boolean block) {
        if (INSTANCE != null) {
            INSTANCE.blockShinies = block;
            save();
        }
    }

    public static void setMinimumLevel(int level) {
        if (INSTANCE != null) {
            // Clamps to 1, so 0 or -5 is stored as 1.
            INSTANCE.minimumLevel = Math.max(1, level);
            save();
        }
    }

    public static void setUsePlayerPool(boolean use) {
        if (INSTANCE != null) {
            INSTANCE.usePlayerPool = use;
            save();
        }
    }

    public static void setAllowedGenerations(List<Integer> generations) {
        if (INSTANCE != null) {
            INSTANCE.allowedGenerations = new ArrayList<>(generations);
            save();
        }
    }

    public static void addAllowedGeneration(int generation) {
        // Only generations 1 through 9 are accepted here. setAllowedGenerations copies its list
        // without this range check.
        if (INSTANCE != null && generation >= 1 && generation <= 9) {
            if (!INSTANCE.allowedGenerations.contains(generation)) {
                INSTANCE.allowedGenerations.add(generation);
                save();
            }
        }
    }

    public static void removeAllowedGeneration(int generation) {
        if (INSTANCE != null) {
            // Integer.valueOf makes List.remove(Object) remove the value itself; remove(3) with an
            // int would instead drop the entry at index 3.
            INSTANCE.allowedGenerations.remove(Integer.valueOf(generation));
            save();
        }
    }

    public static boolean isGenerationAllowed(int generation) {
        // Without a loaded config, every generation passes.
        if (INSTANCE == null) return true;
        if (INSTANCE.allowedGenerations.isEmpty()) return true; // Empty = all allowed
        return INSTANCE.allowedGenerations.contains(generation);
    }

    public static void setRandomShinyChance(int chance) {
        if (INSTANCE != null) {
            INSTANCE.randomShinyChance = Math.max(1, chance);
            save();
        }
    }

    public static void setRarityMatching(boolean enabled) {
        if (INSTANCE != null) {
            INSTANCE.rarityMatching = enabled;
            save();
        }
    }

    public static boolean isPokemonBlacklisted(String species, boolean isLegendary, boolean isShiny, int level) {
        if (INSTANCE == null) return false;

        // Any single hit blocks the Pokémon. For example, with minimumLevel 5 a level 3 Pokémon is
        // blocked whatever its species.
        if (level < INSTANCE.minimumLevel) return true;
        if (isLegendary && INSTANCE.blockLegendaries) return true;
        if (isShiny && INSTANCE.blockShinies) return true;

        // Both sides are lowercased and stripped of everything but a-z and 0-9, so "Mr. Mime" and
        // "mr-mime" both become "mrmime" and match.
        String normalizedSpecies = species.toLowerCase().replaceAll("[^a-z0-9]", "");
        for (String blacklisted : INSTANCE.blacklistedSpecies) {
            if (normalizedSpecies.equals(blacklisted.toLowerCase().replaceAll("[^a-z0-9]", ""))) {
                return true;
            }
        }
        return false;
    }
}
