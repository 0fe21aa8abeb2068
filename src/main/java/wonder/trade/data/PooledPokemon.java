/*
 * Holds one Pokemon waiting in the pool: seven identity values fixed when it is built, and
 * optional details filled in afterwards. The with-methods each set one detail and return the same
 * object, so a caller can chain them straight after the constructor. Any detail never set stays
 * null, and the getters return the stored values as they are.
 */
package wonder.trade.data;

import java.util.UUID;

/**
 * One Pokemon waiting in the Wonder Trade pool, as stored in the pool file.
 */
public class PooledPokemon {
    private final UUID pokemonUuid;
    private final String speciesName;
    private final int level;
    private final boolean shiny;
    private final boolean legendary;
    private final UUID originalOwnerUuid;
    private final String originalOwnerName;
    /**
     * Not final: these stay null until a with-method sets them, so anything reading them must
     * allow for null.
     */
    private String nature;
    private String ability;
    private String gender;
    private String pokeball;
    /**
     * The with-methods store the array they are given, so a later change to that array shows
     * through getIVs or getEVs.
     */
    private int[] ivs;
    private int[] evs;
    private String nickname;

    /**
     * Sets only the identity values; every optional detail starts as null.
     */
    public PooledPokemon(UUID pokemonUuid, String speciesName, int level, boolean shiny, boolean legendary,
                         UUID originalOwnerUuid, String originalOwnerName) {
        this.pokemonUuid = pokemonUuid;
        this.speciesName = speciesName;
        this.level = level;
        this.shiny = shiny;
        this.legendary = legendary;
        this.originalOwnerUuid = originalOwnerUuid;
        this.originalOwnerName = originalOwnerName;
    }

    /**
     * Overwrites any earlier nature and returns this object, so calls such as
     * withNature(n).withAbility(a).withGender(g) build one entry.
     */
    public PooledPokemon withNature(String nature) {
        this.nature = nature;
        return this;
    }

    public PooledPokemon withAbility(String ability) {
        this.ability = ability;
        return this;
    }

    public PooledPokemon withGender(String gender) {
        this.gender = gender;
        return this;
    }

    public PooledPokemon withPokeball(String pokeball) {
        this.pokeball = pokeball;
        return this;
    }

    public PooledPokemon withIVs(int[] ivs) {
        this.ivs = ivs;
        return this;
    }

    public PooledPokemon withEVs(int[] evs) {
        this.evs = evs;
        return this;
    }

    public PooledPokemon withNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShiny() {
        return shiny;
    }

    public boolean isLegendary() {
        return legendary;
    }

    public String getOriginalOwnerName() {
        return originalOwnerName;
    }

    public String getNature() {
        return nature;
    }

    public String getAbility() {
        return ability;
    }

    public String getGender() {
        return gender;
    }

    public String getPokeball() {
        return pokeball;
    }

    /**
     * Returns the stored array itself, or null when none was set.
     */
    public int[] getIVs() {
        return ivs;
    }

    public int[] getEVs() {
        return evs;
    }

    public String getNickname() {
        return nickname;
    }
}
