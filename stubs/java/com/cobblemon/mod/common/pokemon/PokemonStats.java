// Stand-in for the Pokemon mod's IV and EV sets (stubs/): a value per stat, 0 where none is set.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

public class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    public int getOrDefault(Stats stat) {
        return values.getOrDefault(stat, 0);
    }

    void set(Stats stat, int value) {
        values.put(stat, value);
    }
}
