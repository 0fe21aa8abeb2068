// Stand-in for the Pokemon mod's Gender (stubs/).
package com.cobblemon.mod.common.pokemon;

public enum Gender {
    MALE, FEMALE, GENDERLESS
}
