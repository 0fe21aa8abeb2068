// Stand-in for the Pokemon mod's AbilityTemplate (stubs/): the stand-in's abilities keep no forced flag.
package com.cobblemon.mod.common.api.abilities;

public record AbilityTemplate(String name) {

    public Ability create(boolean forced) {
        return new Ability(name);
    }
}
