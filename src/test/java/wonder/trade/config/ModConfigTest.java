/*
 * Checks ModConfig's static settings: the blacklist check, the floors the setters keep, the
 * allowed-generation list, and that setters save to disk. Settings are static, so before each test
 * they are reloaded from that test's own fresh folder.
 */
package wonder.trade.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
    @TempDir
    Path dir;

    @BeforeEach
    void load() {
        ModConfig.load(dir);
    }

    @Test
    void blacklistChecksLevelLegendaryAndShinyBeforeNormalisedNames() {
        // The level floor is inclusive: at a minimum of 10, level 9 is refused while level 10
        // passes.
        ModConfig.setMinimumLevel(10);
        assertTrue(ModConfig.isPokemonBlacklisted("Pikachu", false, false, 9));
        assertFalse(ModConfig.isPokemonBlacklisted("Pikachu", true, true, 10), "nothing blocked by default");

        ModConfig.setBlockLegendaries(true);
        assertTrue(ModConfig.isPokemonBlacklisted("Mewtwo", true, false, 50));
        ModConfig.setBlockShinies(true);
        assertTrue(ModConfig.isPokemonBlacklisted("Pikachu", false, true, 50));

        // Case, spaces and punctuation don't matter for these names: Mr. Mime matches mrmime and
        // HO-OH matches Ho-Oh, while Mime Jr. matches nothing, so a shared word is not enough.
        ModConfig.setBlacklistedSpecies(List.of("Mr. Mime", "HO-OH"));
        assertTrue(ModConfig.isPokemonBlacklisted("mrmime", false, false, 50));
        assertTrue(ModConfig.isPokemonBlacklisted("Ho-Oh", false, false, 50));
        assertFalse(ModConfig.isPokemonBlacklisted("Mime Jr.", false, false, 50));
    }

    @Test
    void settersKeepTheirFloorsAndGenerationsStayInOneToNine() {
        // Both setters raise values below 1 to 1, so 0 and -5 each become 1.
        ModConfig.setMinimumLevel(0);
        ModConfig.setRandomShinyChance(-5);
        assertEquals(1, ModConfig.getMinimumLevel());
        assertEquals(1, ModConfig.getRandomShinyChance());

        assertTrue(ModConfig.isGenerationAllowed(4), "an empty list allows every generation");
        // 0 and 10 lie outside 1 to 9 and are dropped, and the second 9 is a duplicate, which
        // leaves [9].
        ModConfig.addAllowedGeneration(0);
        ModConfig.addAllowedGeneration(10);
        ModConfig.addAllowedGeneration(9);
        ModConfig.addAllowedGeneration(9);
        assertEquals(List.of(9), ModConfig.getAllowedGenerations());
        assertFalse(ModConfig.isGenerationAllowed(4));
        // Removing the last generation empties the list, which again allows every generation.
        ModConfig.removeAllowedGeneration(9);
        assertTrue(ModConfig.isGenerationAllowed(4));

        // Reloading from the folder with no save call shows that the setter wrote the file.
        ModConfig.load(dir);
        assertEquals(1, ModConfig.getMinimumLevel(), "saved by the setter");
    }
}
