// Stand-in for the Pokemon mod's Poke Ball registry (stubs/): the common balls by id.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class PokeBalls {
    public static final PokeBalls INSTANCE = new PokeBalls();

    private final List<PokeBall> balls = new ArrayList<>();

    private PokeBalls() {
        // Only seven balls exist here, while the mod registers many more, so other ids give null.
        for (String name : "poke_ball great_ball ultra_ball master_ball premier_ball luxury_ball heal_ball".split(" ")) {
            balls.add(new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", name)));
        }
    }

    public PokeBall getPokeBall(ResourceLocation name) {
        for (PokeBall ball : balls) {
            if (ball.getName().equals(name)) return ball;
        }
        return null;
    }
}
