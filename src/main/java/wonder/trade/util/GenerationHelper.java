package wonder.trade.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

/**
 * Generation of a species, from its national Pokedex number.
 */
public class GenerationHelper {
    /**
     * The last national Pokedex number of generations 1 to 9.
     */
    private static final int[] LAST_DEX_NUMBER = {151, 251, 386, 493, 649, 721, 809, 905, 1025};

    /**
     * 1 to 9, or 0 for a species that is unknown or numbered past generation 9.
     */
    public static int getGeneration(String speciesName) {
        Species species = PokemonSpecies.INSTANCE.getByName(speciesName.toLowerCase(Locale.ROOT));
        if (species == null) {
            return 0;
        }
        int dexNumber = species.getNationalPokedexNumber();
        for (int i = 0; i < LAST_DEX_NUMBER.length; i++) {
            if (dexNumber >= 1 && dexNumber <= LAST_DEX_NUMBER[i]) {
                return i + 1;
            }
        }
        return 0;
    }
}
