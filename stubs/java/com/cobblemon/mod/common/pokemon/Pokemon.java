// Stand-in for the Pokemon mod's Pokemon (stubs/): a new one gets a random nature, gender and IVs.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.Random;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Pokemon {
    private static final Random RANDOM = new Random();

    private final Species species;
    private Ability ability;
    private PokeBall caughtBall = new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_ball"));
    private final PokemonStats ivs = new PokemonStats();
    private final PokemonStats evs = new PokemonStats();
    private int level;
    private boolean shiny;
    private Nature nature = Natures.INSTANCE.random();
    /**
     * Gender is a coin flip between male and female for every species, even those the mod makes
     * genderless, such as Mewtwo.
     */
    private Gender gender = RANDOM.nextBoolean() ? Gender.MALE : Gender.FEMALE;
    private MutableComponent nickname;

    Pokemon(Species species, int level) {
        this.species = species;
        this.ability = new Ability(species.getAbility());
        this.level = level;
        for (Stats stat : Stats.values()) {
            ivs.set(stat, RANDOM.nextInt(32));
        }
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    public PokemonStats getIvs() {
        return ivs;
    }

    public PokemonStats getEvs() {
        return evs;
    }

    public void setIV(Stats stat, int value) {
        ivs.set(stat, value);
    }

    public void setEV(Stats stat, int value) {
        evs.set(stat, value);
    }

    public MutableComponent getNickname() {
        return nickname;
    }

    public void setNickname(MutableComponent nickname) {
        this.nickname = nickname;
    }
}
