// Stand-in for the Pokemon mod's natures (stubs/): the 25 natures by id.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public final class Natures {
    private static final Random RANDOM = new Random();
    public static final Natures INSTANCE = new Natures();

    private final List<Nature> natures = new ArrayList<>();

    private Natures() {
        for (String name : ("hardy lonely brave adamant naughty bold docile relaxed impish lax timid hasty serious "
                + "jolly naive modest mild quiet bashful rash calm gentle sassy careful quirky").split(" ")) {
            // Natures here hold only an id, while the mod's natures also name the stat each raises
            // and lowers.
            natures.add(new Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", name)));
        }
    }

    public Nature getNature(ResourceLocation name) {
        for (Nature nature : natures) {
            if (nature.getName().equals(name)) return nature;
        }
        return null;
    }

    public Nature random() {
        return natures.get(RANDOM.nextInt(natures.size()));
    }
}
