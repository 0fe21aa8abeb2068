// Stand-in for the Pokemon mod's species registry (stubs/): a small built-in list, with national
// Pokedex numbers spanning generations 1 to 9 and some legendaries.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class PokemonSpecies {
    /** Name, national Pokedex number, ability. */
    private static final String[] TABLE = {
        "Bulbasaur:1:overgrow", "Charmander:4:blaze", "Pikachu:25:static", "Eevee:133:runaway",
        "Mewtwo:150:pressure", "Mew:151:synchronize", "Chikorita:152:overgrow", "Lugia:249:pressure",
        "Celebi:251:naturalcure", "Treecko:252:overgrow", "Rayquaza:384:airlock", "Deoxys:386:pressure",
        "Turtwig:387:overgrow", "Dialga:483:pressure", "Arceus:493:multitype", "Victini:494:victorystar",
        "Snivy:495:overgrow", "Genesect:649:download", "Chespin:650:overgrow", "Xerneas:716:fairyaura",
        "Volcanion:721:waterabsorb", "Rowlet:722:overgrow", "Solgaleo:791:fullmetalbody",
        "Melmetal:809:ironfist", "Grookey:810:overgrow", "Zacian:888:intrepidsword", "Enamorus:905:cutecharm",
        "Sprigatito:906:overgrow", "Koraidon:1007:orichalcumpulse", "Pecharunt:1025:poisonpuppeteer"
    };

    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final List<Species> species = new ArrayList<>();

    private PokemonSpecies() {
        // There are thirty species here with one ability each, where the mod loads over a thousand
        // with several abilities, so any name outside this table gives null.
        for (String row : TABLE) {
            String[] cells = row.split(":");
            species.add(new Species(cells[0], Integer.parseInt(cells[1]), cells[2]));
        }
    }

    public Collection<Species> getSpecies() {
        return species;
    }

    /** The name is the identifier's path, as "pikachu". */
    public Species getByName(String name) {
        return getByIdentifier(ResourceLocation.fromNamespaceAndPath("cobblemon", name));
    }

    public Species getByIdentifier(ResourceLocation identifier) {
        for (Species s : species) {
            if (s.getResourceIdentifier().equals(identifier)) return s;
        }
        return null;
    }
}
