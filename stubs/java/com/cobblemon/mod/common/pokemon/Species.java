// Stand-in for the Pokemon mod's Species (stubs/).
package com.cobblemon.mod.common.pokemon;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * The identifier comes from the lower-cased name in the cobblemon namespace, while the mod's
 * Species holds the identifier it was given when species were loaded.
 */
public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final String ability;

    public Species(String name, int nationalPokedexNumber, String ability) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.ability = ability;
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public String getAbility() {
        return ability;
    }

    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    public MutableComponent getTranslatedName() {
        return Component.translatable("cobblemon.species." + getResourceIdentifier().getPath() + ".name");
    }

    public Pokemon create(int level) {
        return new Pokemon(this, level);
    }
}
