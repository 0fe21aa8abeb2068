// Stand-in for the Pokemon mod's ability registry (stubs/): the abilities of the stand-in species, by name.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Map;

public final class Abilities {
    public static final Abilities INSTANCE = new Abilities();

    private final Map<String, AbilityTemplate> templates = new HashMap<>();

    private Abilities() {
        for (Species species : PokemonSpecies.INSTANCE.getSpecies()) {
            templates.put(species.getAbility(), new AbilityTemplate(species.getAbility()));
        }
    }

    public AbilityTemplate get(String name) {
        return templates.get(name);
    }
}
