/*
 * Maps species names to generations. Each generation is checked at its first and last national
 * Pokedex number, such as Bulbasaur at 1 and Mew at 151, and an unknown name gives 0.
 */
package wonder.trade.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GenerationHelperTest {

    @ParameterizedTest
    @CsvSource({"Bulbasaur,1", "Mew,1", "Chikorita,2", "Celebi,2", "Treecko,3", "Deoxys,3", "Turtwig,4", "Arceus,4",
            "Victini,5", "Genesect,5", "Chespin,6", "Volcanion,6", "Rowlet,7", "Melmetal,7", "Grookey,8",
            "Enamorus,8", "Sprigatito,9", "Pecharunt,9", "Missingno,0"})
    void generationFollowsTheNationalDexBoundaries(String species, int generation) {
        assertEquals(generation, GenerationHelper.getGeneration(species));
    }
}
