// Stand-in for the Pokemon mod's Ability (stubs/).
package com.cobblemon.mod.common.api.abilities;

public record Ability(String name) {

    public String getName() {
        return name;
    }
}
