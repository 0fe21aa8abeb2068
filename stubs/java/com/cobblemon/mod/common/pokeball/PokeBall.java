// Stand-in for the Pokemon mod's PokeBall (stubs/).
package com.cobblemon.mod.common.pokeball;

import net.minecraft.resources.ResourceLocation;

public record PokeBall(ResourceLocation name) {

    public ResourceLocation getName() {
        return name;
    }
}
