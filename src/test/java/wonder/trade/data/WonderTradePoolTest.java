/*
 * Checks WonderTradePool's draws and persistence. addToPool puts each entry in a common or a
 * legendary queue, getFromPool draws from one queue by shininess and level, getFromAnyPool draws
 * from both, and save followed by load keeps every field. Config is loaded first from the same
 * fresh folder, so the pool runs with whatever settings that load gives.
 */
package wonder.trade.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wonder.trade.config.ModConfig;

class WonderTradePoolTest {
    @TempDir
    Path dir;

    private WonderTradePool pool;

    @BeforeEach
    void load() {
        ModConfig.load(dir);
        pool = new WonderTradePool();
        pool.load(dir);
    }

    /**
     * Each entry is owned by Ash with a new UUID, and its legendary flag picks the queue it joins.
     */
    private PooledPokemon add(String species, int level, boolean shiny, boolean legendary) {
        PooledPokemon pokemon = new PooledPokemon(null, species, level, shiny, legendary, UUID.randomUUID(), "Ash");
        pool.addToPool(pokemon);
        return pokemon;
    }

    @Test
    void rarityDrawPrefersShininessThenLevelAndRemovesTheDrawn() {
        PooledPokemon shiny = add("Pikachu", 10, true, false);
        PooledPokemon low = add("Eevee", 10, false, false);
        PooledPokemon high = add("Bulbasaur", 50, false, false);
        add("Mewtwo", 70, false, true);

        // A shiny request takes the shiny Pikachu at level 10 over Bulbasaur at 50, so shininess
        // outranks level.
        assertSame(shiny, pool.getFromPool(false, 50, true), "a shiny for a shiny, whatever its level");
        // Of the two non-shiny entries left, a request at level 55 takes Bulbasaur at 50 and not
        // Eevee at 10.
        assertSame(high, pool.getFromPool(false, 55, false), "within the level range");
        // Level 90 finds nothing near, yet still gets Eevee as the last common entry. An empty
        // queue then gives null, and Mewtwo stays in the legendary queue throughout.
        assertSame(low, pool.getFromPool(false, 90, false), "the only one left");
        assertNull(pool.getFromPool(false, 10, false));
        assertEquals(1, pool.getLegendaryPoolSize());
    }

    @Test
    void anyDrawTakesFromBothQueuesAndPrefersNonShinies() {
        add("Pikachu", 50, true, false);
        PooledPokemon legendary = add("Mewtwo", 50, false, true);
        // Across both queues, the non-shiny legendary wins over the shiny common entry.
        assertSame(legendary, pool.getFromAnyPool(50, false));
        assertEquals(0, pool.getLegendaryPoolSize());
        assertEquals(1, pool.getCommonPoolSize());
        assertEquals("Pikachu", pool.getFromAnyPool(50, false).getSpeciesName(), "all shiny: any of them");
        assertNull(pool.getFromAnyPool(50, false));
    }

    @Test
    void saveAndLoadKeepEveryField() {
        // The with calls chain on the entry already added, so they change what save writes.
        add("Mewtwo", 70, true, true).withNature("bold").withGender("GENDERLESS").withIVs(new int[] {1, 2, 3, 4, 5, 6})
                .withEVs(new int[] {6, 5, 4, 3, 2, 1}).withNickname("Mew2");
        pool.save();
        WonderTradePool loaded = new WonderTradePool();
        loaded.load(dir);
        // A legendary draw at level 70 asking for a shiny finds the reloaded Mewtwo.
        PooledPokemon back = loaded.getFromPool(true, 70, true);
        assertEquals("Mewtwo", back.getSpeciesName());
        assertEquals(70, back.getLevel());
        assertEquals("bold", back.getNature());
        assertEquals("GENDERLESS", back.getGender());
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, back.getIVs());
        assertArrayEquals(new int[] {6, 5, 4, 3, 2, 1}, back.getEVs());
        assertEquals("Mew2", back.getNickname());
        assertEquals("Ash", back.getOriginalOwnerName());
    }
}
