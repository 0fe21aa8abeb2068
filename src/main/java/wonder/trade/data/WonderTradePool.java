/*
 * Stores Pokémon that players have deposited for wonder trades in two queues, one legendary and
 * one common, and saves both to one JSON file in the world's data directory. load sets the save
 * path and adds the saved entries, and save writes nothing until load has run. Each add and each
 * successful take rewrites the whole file. A take narrows the candidates by shiny status, then by
 * level using ModConfig's level-matching settings, then picks one at random and removes it from
 * its queue.
 */
package wonder.trade.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;

public class WonderTradePool {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Concurrent queues allow the snapshot copies taken during selection while entries are added
     * or removed elsewhere.
     */
    private final Queue<PooledPokemon> commonPool = new ConcurrentLinkedQueue<>();
    private final Queue<PooledPokemon> legendaryPool = new ConcurrentLinkedQueue<>();

    private Path savePath;

    /**
     * Shape of the save file. Gson fills the fields by name, and a list comes back null when its
     * key is missing, which load checks for.
     */
    private static class SaveData {
        List<PooledPokemon> commonPool;
        List<PooledPokemon> legendaryPool;
    }

    public void load(Path worldPath) {
        this.savePath = worldPath.resolve("data").resolve("cobblemon_wonder_trade_pool.json");

        if (Files.exists(savePath)) {
            try {
                String json = Files.readString(savePath);
                SaveData data = GSON.fromJson(json, SaveData.class);
                if (data != null) {
                    if (data.commonPool != null) {
                        // Entries are appended to what the queues already hold; load does not
                        // clear them first.
                        commonPool.addAll(data.commonPool);
                    }
                    if (data.legendaryPool != null) {
                        legendaryPool.addAll(data.legendaryPool);
                    }
                }
                CobblemonWonderTrade.LOGGER.info("Loaded Wonder Trade pool: {} common, {} legendary",
                    commonPool.size(), legendaryPool.size());
            } catch (IOException | JsonParseException e) {
                // An exception from reading or parsing happens before any addAll, so nothing from
                // the file is added. savePath is already set, so the next add or take rewrites the
                // file from the in-memory queues.
                CobblemonWonderTrade.LOGGER.error("Failed to load Wonder Trade pool", e);
            }
        }
    }

    public void save() {
        if (savePath == null) return;

        try {
            Files.createDirectories(savePath.getParent());
            SaveData data = new SaveData();
            data.commonPool = new ArrayList<>(commonPool);
            data.legendaryPool = new ArrayList<>(legendaryPool);
            Files.writeString(savePath, GSON.toJson(data));
        } catch (IOException e) {
            CobblemonWonderTrade.LOGGER.error("Failed to save Wonder Trade pool", e);
        }
    }

    public void addToPool(PooledPokemon pokemon) {
        // The queue is chosen only by isLegendary, and getFromPool reads from just one of the two
        // queues.
        if (pokemon.isLegendary()) {
            legendaryPool.add(pokemon);
        } else {
            commonPool.add(pokemon);
        }
        save();
    }

    // Selection with shiny preference and level matching
    public PooledPokemon getFromPool(boolean legendary, int level, boolean preferShiny) {
        Queue<PooledPokemon> pool = legendary ? legendaryPool : commonPool;
        // Returns null when the chosen queue is empty, so callers must handle having nothing to
        // give.
        if (pool.isEmpty()) return null;

        List<PooledPokemon> allPokemon = new ArrayList<>(pool);

        // First, try to match shiny status
        List<PooledPokemon> candidates = new ArrayList<>();
        // preferShiny true with no shinies leaves candidates empty and falls through to the whole
        // pool. preferShiny false keeps only non-shinies, and uses the whole pool only if every
        // entry is shiny.
        if (preferShiny) {
            for (PooledPokemon p : allPokemon) {
                if (p.isShiny()) candidates.add(p);
            }
        }
        if (candidates.isEmpty() && !preferShiny) {
            for (PooledPokemon p : allPokemon) {
                if (!p.isShiny()) candidates.add(p);
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(allPokemon);
        }

        // Then filter by level if enabled
        if (ModConfig.isLevelMatching() && candidates.size() > 1) {
            int range = ModConfig.getLevelMatchRange();
            List<PooledPokemon> levelMatched = new ArrayList<>();
            for (PooledPokemon p : candidates) {
                if (Math.abs(p.getLevel() - level) <= range) {
                    levelMatched.add(p);
                }
            }
            if (!levelMatched.isEmpty()) {
                candidates = levelMatched;
            }
        }

        // Random selection from final candidates
        PooledPokemon selected = candidates.get(new Random().nextInt(candidates.size()));
        // Queue.remove drops the first entry equal to the pick; the file is then rewritten.
        pool.remove(selected);
        save();
        return selected;
    }

    // Select from both pools combined
    public PooledPokemon getFromAnyPool(int level, boolean preferShiny) {
        // Check both pools for matches
        List<PooledPokemon> allPokemon = new ArrayList<>();
        allPokemon.addAll(commonPool);
        // Legendary and common entries compete on equal terms in the combined list.
        allPokemon.addAll(legendaryPool);

        if (allPokemon.isEmpty()) return null;

        // Filter by shiny status
        List<PooledPokemon> candidates = new ArrayList<>();
        if (preferShiny) {
            for (PooledPokemon p : allPokemon) {
                if (p.isShiny()) candidates.add(p);
            }
        }
        if (candidates.isEmpty() && !preferShiny) {
            for (PooledPokemon p : allPokemon) {
                if (!p.isShiny()) candidates.add(p);
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(allPokemon);
        }

        // Filter by level
        if (ModConfig.isLevelMatching() && candidates.size() > 1) {
            int range = ModConfig.getLevelMatchRange();
            List<PooledPokemon> levelMatched = new ArrayList<>();
            for (PooledPokemon p : candidates) {
                if (Math.abs(p.getLevel() - level) <= range) {
                    levelMatched.add(p);
                }
            }
            if (!levelMatched.isEmpty()) {
                candidates = levelMatched;
            }
        }

        // Random selection from final candidates
        PooledPokemon selected = candidates.get(new Random().nextInt(candidates.size()));

        // Remove from source pool
        if (selected.isLegendary()) {
            // The source queue comes from the pick's isLegendary flag, the same flag addToPool
            // used to place it.
            legendaryPool.remove(selected);
        } else {
            commonPool.remove(selected);
        }
        save();
        return selected;
    }

    // Same as above without shiny preference
    public PooledPokemon getFromPool(boolean legendary, int level) {
        // Passing false means non-shiny entries are preferred; it does not ignore shiny status.
        return getFromPool(legendary, level, false);
    }

    public boolean hasAvailable(boolean legendary) {
        return legendary ? !legendaryPool.isEmpty() : !commonPool.isEmpty();
    }

    public int getCommonPoolSize() {
        return commonPool.size();
    }

    public int getLegendaryPoolSize() {
        return legendaryPool.size();
    }
}
