// Stand-in for the Pokemon mod's Nature (stubs/).
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

public record Nature(ResourceLocation name) {

    public ResourceLocation getName() {
        return name;
    }
}
