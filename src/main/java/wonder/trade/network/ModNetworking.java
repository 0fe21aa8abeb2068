/*
 * Server-side Wonder Trade logic: it checks a player's trade request, swaps the chosen party
 * Pokemon for one drawn from the shared pool or randomly generated, and pushes party, history,
 * config and result packets to the client. All outgoing traffic goes through the static HANDLER,
 * and while it is null no packets are sent. A trade turns the offered Pokemon into a snapshot for
 * the pool. Pooled Pokemon are rebuilt from their stored fields by recreatePokemon, with
 * generateRandomPokemon as the fallback when the pool yields nothing or rebuilding fails. Species
 * and nature lookups go through reflection on PokemonSpecies and Natures.
 */
package wonder.trade.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.config.ModConfig;
import wonder.trade.data.PlayerCooldown;
import wonder.trade.data.PooledPokemon;
import wonder.trade.data.TradeHistory;
import wonder.trade.data.WonderTradePool;
import wonder.trade.util.GenerationHelper;

public class ModNetworking {

    /**
     * Platform-specific packet sender. Every send path checks it for null first, so with no
     * handler a trade still changes the party, pool and history, but the client gets no packets.
     */
    public static NetworkHandler HANDLER;

    /**
     * Packets are typed as plain Object here, so nothing at this level limits what is sent.
     */
    public interface NetworkHandler {
        void sendToPlayer(ServerPlayer player, Object packet);
        void sendToServer(Object packet);
    }

    /**
     * The party and history packets go out before the open packet so the screen has current data
     * when it opens; with no handler nothing is sent at all.
     */
    public static void openWonderTradeScreen(ServerPlayer player) {
        if (HANDLER != null) {
            // Sync party and history first
            sendPartySync(player);
            sendHistorySync(player);
            // Then open screen
            HANDLER.sendToPlayer(player, new OpenWonderTradeScreenPacket());
        }
    }

    public static void sendPartySync(ServerPlayer player) {
        if (HANDLER != null) {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<SyncPartyDataPacket.PartyEntry> entries = new ArrayList<>();

            // Slots 0 to 5 are scanned and empty ones skipped, so each entry keeps its real slot
            // index: a party with Pokemon only in slots 0 and 3 yields two entries, for slot 0 and
            // slot 3.
            for (int i = 0; i < 6; i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    entries.add(new SyncPartyDataPacket.PartyEntry(
                        i,
                        pokemon.getSpecies().getName(),
                        pokemon.getSpecies().getResourceIdentifier().toString(),
                        pokemon.getLevel(),
                        pokemon.getShiny()
                    ));
                }
            }

            HANDLER.sendToPlayer(player, new SyncPartyDataPacket(entries));
        }
    }

    public static void sendHistorySync(ServerPlayer player) {
        if (HANDLER != null) {
            TradeHistory.PlayerTradeHistory history = CobblemonWonderTrade.getTradeHistory()
                .getHistory(player.getUUID());
            HANDLER.sendToPlayer(player, new SyncHistoryPacket(history));
        }
    }

    /**
     * Sent when a player logs in. canEdit uses the same permission level that the server demands
     * of an UpdateConfigPacket.
     */
    public static void sendConfigSync(ServerPlayer player) {
        if (HANDLER != null) {
            // Values are read from ModConfig at send time, so a player sees later config changes
            // only after another sync.
            HANDLER.sendToPlayer(player, new SyncConfigPacket(
                ModConfig.getTradeCooldownMinutes(),
                ModConfig.isLevelMatching(),
                ModConfig.getLevelMatchRange(),
                ModConfig.isBlockLegendaries(),
                ModConfig.isBlockShinies(),
                ModConfig.getMinimumLevel(),
                ModConfig.isUsePlayerPool(),
                ModConfig.getAllowedGenerations(),
                ModConfig.getRandomShinyChance(),
                ModConfig.isRarityMatching(),
                player.hasPermissions(2)
            ));
        }
    }

    /**
     * Runs the whole trade on the server. Checks go cooldown, then slot, then blacklist, and each
     * failure sends a message and returns before anything changes. The replacement is obtained
     * before the deposit is pooled or the party is touched, so a failed generation leaves the
     * party, cooldown and history as they were.
     */
    public static void handleTradeRequest(ServerPlayer player, int partySlot) {
        UUID playerUuid = player.getUUID();

        // Check cooldown
        if (PlayerCooldown.isOnCooldown(playerUuid)) {
            long remaining = PlayerCooldown.getRemainingCooldownSeconds(playerUuid);
            // Remaining seconds are split for an m:ss display: 125 seconds becomes 2 and 5, shown
            // as 2:05.
            long minutes = remaining / 60;
            long seconds = remaining % 60;
            player.sendSystemMessage(Component.translatable(
                "message.cobblemon_wonder_trade.cooldown",
                String.format("%d:%02d", minutes, seconds)
            ));
            return;
        }

        // Get party Pokemon
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // A slot outside 0 to 5 is treated like an empty slot and gets the no_pokemon message.
        Pokemon pokemon = (partySlot >= 0 && partySlot < 6) ? party.get(partySlot) : null;

        if (pokemon == null) {
            player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.no_pokemon"));
            return;
        }

        // Check if Pokemon can be traded
        boolean isLegendary = isLegendaryOrSpecial(pokemon.getSpecies());

        // Check Pokemon data directly
        int pokemonLevel = pokemon.getLevel();
        boolean pokemonShiny = pokemon.getShiny();

        // The blacklist call is the only gate; the branches below just choose a message. They are
        // tried in the order shiny, legendary, level, with the species message as the fallback, so
        // a shiny legendary with shiny blocking on is reported as shiny.
        if (ModConfig.isPokemonBlacklisted(pokemon.getSpecies().getName(), isLegendary, pokemonShiny, pokemonLevel)) {
            // Determine specific reason for better message
            if (pokemonShiny && ModConfig.isBlockShinies()) {
                player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.blocked_shiny"));
            } else if (isLegendary && ModConfig.isBlockLegendaries()) {
                player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.blocked_legendary"));
            } else if (pokemonLevel < ModConfig.getMinimumLevel()) {
                player.sendSystemMessage(Component.translatable(
                    "message.cobblemon_wonder_trade.blocked_level",
                    ModConfig.getMinimumLevel()
                ));
            } else {
                player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.blocked_species"));
            }
            return;
        }

        // Create pooled Pokemon from what player is offering
        PooledPokemon deposited = createPooledPokemon(pokemon, playerUuid, player.getName().getString(), isLegendary);

        // Try to get a Pokemon from the pool
        WonderTradePool pool = CobblemonWonderTrade.getTradePool();
        PooledPokemon received = null;

        // With the player pool off, received stays null and every trade falls through to random
        // generation.
        if (ModConfig.isUsePlayerPool()) {
            // Check if rarity matching is enabled
            boolean rarityMatching = ModConfig.isRarityMatching();
            CobblemonWonderTrade.LOGGER.info("Rarity Matching: {}, Trading legendary: {}", rarityMatching, isLegendary);

            if (rarityMatching) {
                // Try to get same rarity from pool
                CobblemonWonderTrade.LOGGER.info("Using rarity-matched pool");
                // Only this branch passes the legendary flag to the pool; both calls also pass the
                // offered level and shininess.
                received = pool.getFromPool(isLegendary, pokemonLevel, pokemonShiny);
            } else {
                // Get any Pokemon from public pools regardless of rarity
                CobblemonWonderTrade.LOGGER.info("Using any pool (no rarity matching)");
                received = pool.getFromAnyPool(pokemonLevel, pokemonShiny);
            }

            if (received != null) {
                CobblemonWonderTrade.LOGGER.info("Received from pool: {} (legendary: {})", received.getSpeciesName(), received.isLegendary());
            }
        }

        Pokemon newPokemon = null;
        // Label recorded in history and the result packet when the Pokemon was generated rather
        // than drawn from the pool.
        String fromPlayer = "Wonder Trade";

        if (received != null) {
            // Recreate Pokemon from pool
            try {
                newPokemon = recreatePokemon(received);
                fromPlayer = received.getOriginalOwnerName();
            } catch (Exception e) {
                CobblemonWonderTrade.LOGGER.warn("Failed to recreate pooled Pokemon, generating random instead", e);
                // The code below now generates a random Pokemon instead. fromPlayer keeps the
                // Wonder Trade label because it is set only after recreation succeeds.
                received = null;
            }
        }

        if (newPokemon == null) {
            // Generate random Pokemon
            boolean matchLegendary = ModConfig.isRarityMatching() && isLegendary;
            newPokemon = generateRandomPokemon(matchLegendary, pokemonLevel, pokemonShiny);

            // Only reached when generation threw or found no species; the player's party is still
            // unchanged here.
            if (newPokemon == null) {
                player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.error"));
                return;
            }
        }

        // Add deposited Pokemon to pool
        pool.addToPool(deposited);

        // Swap Pokemon in party
        party.remove(pokemon);
        party.add(newPokemon);

        // Record cooldown
        PlayerCooldown.recordTrade(playerUuid);

        // Record in history
        CobblemonWonderTrade.getTradeHistory().recordTrade(
            playerUuid,
            player.getName().getString(),
            pokemon.getSpecies().getName(),
            pokemon.getLevel(),
            pokemon.getShiny(),
            newPokemon.getSpecies().getName(),
            newPokemon.getLevel(),
            newPokemon.getShiny(),
            fromPlayer
        );

        // Send success message and sync data
        player.sendSystemMessage(Component.translatable(
            "message.cobblemon_wonder_trade.success",
            pokemon.getSpecies().getName(),
            newPokemon.getSpecies().getName()
        ));

        // The result packet is sent before the party and history syncs. All three are skipped when
        // no handler is set, though the trade itself has already happened.
        if (HANDLER != null) {
            HANDLER.sendToPlayer(player, new TradeResultPacket(
                newPokemon.getSpecies().getName(),
                newPokemon.getSpecies().getResourceIdentifier().toString(),
                newPokemon.getLevel(),
                newPokemon.getShiny(),
                fromPlayer
            ));
            sendPartySync(player);
            sendHistorySync(player);
        }
    }

    /**
     * Sends the same packet as sendHistorySync.
     */
    public static void handleHistoryRequest(ServerPlayer player) {
        if (HANDLER != null) {
            TradeHistory.PlayerTradeHistory history = CobblemonWonderTrade.getTradeHistory()
                .getHistory(player.getUUID());
            HANDLER.sendToPlayer(player, new SyncHistoryPacket(history));
        }
    }

    // Helper methods
    private static PooledPokemon createPooledPokemon(Pokemon pokemon, UUID ownerUuid, String ownerName, boolean legendary) {
        // The first constructor argument is passed as null. Nature and Poke Ball are stored as the
        // path of their resource location, without a namespace, and gender as the enum constant
        // name. recreatePokemon rebuilds them with the cobblemon namespace and Gender.valueOf.
        PooledPokemon pooled = new PooledPokemon(
            null,
            pokemon.getSpecies().getName(),
            pokemon.getLevel(),
            pokemon.getShiny(),
            legendary,
            ownerUuid,
            ownerName
        );

        // Apply stats
        pooled.withNature(pokemon.getNature().getName().getPath())
              .withAbility(pokemon.getAbility().getName())
              .withGender(pokemon.getGender().name())
              .withPokeball(pokemon.getCaughtBall().getName().getPath());

        // Set IVs
        int[] ivs = new int[6];
        // IV and EV arrays use the fixed order HP, Attack, Defence, Special Attack, Special
        // Defence, Speed. recreatePokemon reads them back by the same index, so both must change
        // together.
        ivs[0] = pokemon.getIvs().getOrDefault(Stats.HP);
        ivs[1] = pokemon.getIvs().getOrDefault(Stats.ATTACK);
        ivs[2] = pokemon.getIvs().getOrDefault(Stats.DEFENCE);
        ivs[3] = pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK);
        ivs[4] = pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE);
        ivs[5] = pokemon.getIvs().getOrDefault(Stats.SPEED);
        pooled.withIVs(ivs);

        // Set EVs
        int[] evs = new int[6];
        evs[0] = pokemon.getEvs().getOrDefault(Stats.HP);
        evs[1] = pokemon.getEvs().getOrDefault(Stats.ATTACK);
        evs[2] = pokemon.getEvs().getOrDefault(Stats.DEFENCE);
        evs[3] = pokemon.getEvs().getOrDefault(Stats.SPECIAL_ATTACK);
        evs[4] = pokemon.getEvs().getOrDefault(Stats.SPECIAL_DEFENCE);
        evs[5] = pokemon.getEvs().getOrDefault(Stats.SPEED);
        pooled.withEVs(evs);

        // Set nickname if exists
        if (pokemon.getNickname() != null) {
            pooled.withNickname(pokemon.getNickname().getString());
        }

        return pooled;
    }

    /**
     * An unknown species throws, and the caller falls back to random generation. Failures on
     * nature, gender, ability or Poke Ball are tolerated and leave the species defaults.
     */
    private static Pokemon recreatePokemon(PooledPokemon pooled) {
        // Get species by name
        Species species = getSpeciesByName(pooled.getSpeciesName());
        if (species == null) {
            throw new IllegalStateException("Unknown species: " + pooled.getSpeciesName());
        }

        // Create base Pokemon at correct level
        Pokemon pokemon = species.create(pooled.getLevel());
        pokemon.setShiny(pooled.isShiny());

        // Apply nature
        if (pooled.getNature() != null) {
            try {
                Nature nature = getNatureByName(pooled.getNature());
                if (nature != null) {
                    pokemon.setNature(nature);
                }
            } catch (Exception e) {
                CobblemonWonderTrade.LOGGER.warn("Could not set nature: {}", e.getMessage());
            }
        }

        // Apply gender
        if (pooled.getGender() != null) {
            try {
                // Gender.valueOf throws for a name with no matching constant; that and any error
                // from setGender are swallowed, leaving the generated gender.
                Gender gender = Gender.valueOf(pooled.getGender());
                pokemon.setGender(gender);
            } catch (Exception e) {
                // Gender might not be valid for this species
            }
        }

        // Apply ability and Poke Ball
        try {
            // Ability and ball share one try block, so an exception from the ability lookup or
            // update also skips the Poke Ball.
            AbilityTemplate ability = pooled.getAbility() != null ? Abilities.INSTANCE.get(pooled.getAbility()) : null;
            if (ability != null) {
                pokemon.updateAbility(ability.create(false));
            }
            PokeBall ball = pooled.getPokeball() != null ? PokeBalls.INSTANCE.getPokeBall(
                ResourceLocation.fromNamespaceAndPath("cobblemon", pooled.getPokeball())) : null;
            if (ball != null) {
                pokemon.setCaughtBall(ball);
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.warn("Could not set ability or Poke Ball: {}", e.getMessage());
        }

        // Apply IVs
        int[] ivs = pooled.getIVs();
        // A missing array or one not of length 6 is ignored, and the generated IVs stay.
        if (ivs != null && ivs.length == 6) {
            pokemon.setIV(Stats.HP, ivs[0]);
            pokemon.setIV(Stats.ATTACK, ivs[1]);
            pokemon.setIV(Stats.DEFENCE, ivs[2]);
            pokemon.setIV(Stats.SPECIAL_ATTACK, ivs[3]);
            pokemon.setIV(Stats.SPECIAL_DEFENCE, ivs[4]);
            pokemon.setIV(Stats.SPEED, ivs[5]);
        }

        // Apply EVs
        int[] evs = pooled.getEVs();
        if (evs != null && evs.length == 6) {
            pokemon.setEV(Stats.HP, evs[0]);
            pokemon.setEV(Stats.ATTACK, evs[1]);
            pokemon.setEV(Stats.DEFENCE, evs[2]);
            pokemon.setEV(Stats.SPECIAL_ATTACK, evs[3]);
            pokemon.setEV(Stats.SPECIAL_DEFENCE, evs[4]);
            pokemon.setEV(Stats.SPEED, evs[5]);
        }

        // Apply nickname
        if (pooled.getNickname() != null && !pooled.getNickname().isEmpty()) {
            pokemon.setNickname(Component.literal(pooled.getNickname()));
        }

        return pokemon;
    }

    private static boolean isLegendaryOrSpecial(Species species) {
        return isLegendaryOrSpecial(species.getName());
    }

    /**
     * Returns true for species counted as legendary or special. Both sets are rebuilt on every
     * call.
     */
    public static boolean isLegendaryOrSpecial(String speciesName) {
        String name = speciesName.toLowerCase();
        Set<String> legendaries = Set.of(
            "articuno", "zapdos", "moltres", "raikou", "entei", "suicune", "regirock", "regice",
            "registeel", "latias", "latios", "uxie", "mesprit", "azelf", "heatran", "regigigas",
            "cresselia", "cobalion", "terrakion", "virizion", "tornadus", "thundurus", "landorus",
            "typenull", "silvally", "tapukoko", "tapulele", "tapubulu", "tapufini", "meltan", "melmetal",
            "okidogi", "munkidori", "fezandipiti",
            "mewtwo", "mew", "lugia", "ho-oh", "celebi", "kyogre", "groudon", "rayquaza",
            "jirachi", "deoxys", "dialga", "palkia", "giratina", "arceus", "darkrai",
            "shaymin", "manaphy", "phione", "reshiram", "zekrom", "kyurem", "victini",
            "keldeo", "meloetta", "genesect", "xerneas", "yveltal", "zygarde", "diancie",
            "hoopa", "volcanion", "cosmog", "cosmoem", "solgaleo", "lunala", "necrozma",
            "magearna", "marshadow", "zeraora", "zacian", "zamazenta", "eternatus",
            "kubfu", "urshifu", "zarude", "regieleki", "regidrago", "glastrier",
            "spectrier", "calyrex", "enamorus", "koraidon", "miraidon",
            "tinglu", "chienpao", "wochien", "chiyu", "ogerpon", "terapagos", "pecharunt"
        );

        // Ultra Beasts
        Set<String> ultraBeasts = Set.of(
            "nihilego", "buzzwole", "pheromosa", "xurkitree", "celesteela",
            "kartana", "guzzlord", "poipole", "naganadel", "stakataka", "blacephalon"
        );

        // Set entries need an exact match on the lowercased name, while the fragment checks match
        // anywhere in it: ironhands counts because it contains iron, and greattusk because it
        // contains great.
        return legendaries.contains(name) || ultraBeasts.contains(name) ||
               name.contains("flutter") || name.contains("slither") || name.contains("sandyshocks") ||
               name.contains("scream") || name.contains("brute") || name.contains("great") ||
               name.contains("iron") || name.contains("roaring") || name.contains("walking") ||
               name.contains("gouging") || name.contains("raging");
    }

    /**
     * Returns a Pokemon, or null when no species list is available or any step throws. Species are
     * chosen in three widening rounds: same legendary status and an allowed generation, then any
     * allowed generation, then every species.
     */
    private static Pokemon generateRandomPokemon(boolean legendary, int targetLevel, boolean shiny) {
        try {
            // Get all species that match our criteria
            List<Species> candidates = new ArrayList<>();
            Collection<Species> allSpecies = getSpeciesCollection();

            if (allSpecies == null || allSpecies.isEmpty()) {
                CobblemonWonderTrade.LOGGER.error("Could not get species collection from Cobblemon");
                return null;
            }

            for (Species species : allSpecies) {
                boolean isSpecial = isLegendaryOrSpecial(species);

                // Check legendary status match
                if (legendary == isSpecial) {
                    // Check if generation is allowed
                    int generation = GenerationHelper.getGeneration(species.getName());
                    if (ModConfig.isGenerationAllowed(generation)) {
                        candidates.add(species);
                    }
                }
            }

            // If no candidates found with exact legendary match, try any species of an allowed generation
            if (candidates.isEmpty()) {
                for (Species species : allSpecies) {
                    int generation = GenerationHelper.getGeneration(species.getName());
                    if (ModConfig.isGenerationAllowed(generation)) {
                        candidates.add(species);
                    }
                }
            }

            // If still no candidates (all generations blocked), just use all species
            if (candidates.isEmpty()) {
                candidates.addAll(allSpecies);
            }

            if (candidates.isEmpty()) {
                return null;
            }

            // Pick random species
            Species randomSpecies = candidates.get(new Random().nextInt(candidates.size()));
            Pokemon pokemon = randomSpecies.create(1); // Create at level 1 first

            // Set level
            int level = targetLevel;
            if (ModConfig.isLevelMatching()) {
                int range = ModConfig.getLevelMatchRange();
                // Level matching adds a uniform offset from -range to +range and clamps the result
                // to 1 to 100. With target 50 and range 5, nextInt(11) gives 0 to 10, minus 5, so
                // the level is 45 to 55; target 98 can reach 103 and is clamped to 100. A range of
                // 0 keeps the exact target level.
                level = Math.max(1, Math.min(100, targetLevel + (new Random().nextInt(range * 2 + 1) - range)));
            } else {
                // Without level matching the offered level is ignored, and the level is uniform
                // from 1 to 100.
                level = new Random().nextInt(100) + 1;
            }
            pokemon.setLevel(level);

            // Set shiny chance
            if (!shiny) {
                int shinyChance = ModConfig.getRandomShinyChance();
                if (new Random().nextInt(shinyChance) == 0) {
                    pokemon.setShiny(true);
                }
            } else {
                pokemon.setShiny(true);
            }

            return pokemon;

        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to generate random Pokemon", e);
            return null;
        }
    }

    /**
     * Calls PokemonSpecies.getSpecies by reflection and casts the result unchecked. Any lookup or
     * invocation failure is logged and gives null, which generateRandomPokemon treats like an
     * empty list.
     */
    private static Collection<Species> getSpeciesCollection() {
        try {
            // Try calling getSpecies() as a method
            Method getSpeciesMethod = PokemonSpecies.class.getMethod("getSpecies");
            return (Collection<Species>) getSpeciesMethod.invoke(PokemonSpecies.INSTANCE);
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to get species via reflection", e);
            return null;
        }
    }

    private static Species getSpeciesByName(String name) {
        try {
            // Normalize name to lowercase for lookup
            String normalizedName = name.toLowerCase(Locale.ROOT);
            // Cobblemon API: PokemonSpecies.getByName(String name), looked up via reflection
            Method method = PokemonSpecies.class.getMethod("getByName", String.class);
            // A failure to find or call getByName gives null, and recreatePokemon then throws for
            // the unknown species.
            return (Species) method.invoke(PokemonSpecies.INSTANCE, normalizedName);
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to get species by name via reflection: " + name, e);
            return null;
        }
    }

    /**
     * Builds a cobblemon-namespaced id from the stored path and tries getNature, get and
     * getByIdentifier in that order. The first method that exists is used and its result returned
     * even when null; null also comes back when none of them exists.
     */
    private static Nature getNatureByName(String name) {
        try {
            // Cobblemon API: Natures registry
            ResourceLocation rl = ResourceLocation.fromNamespaceAndPath("cobblemon", name);
            try {
                Method method = Natures.class.getMethod("getNature", ResourceLocation.class);
                return (Nature) method.invoke(Natures.INSTANCE, rl);
            } catch (Exception e1) {
                // Try alternative method via reflection
                try {
                    Method method = Natures.class.getMethod("get", ResourceLocation.class);
                    return (Nature) method.invoke(Natures.INSTANCE, rl);
                } catch (Exception e2) {
                    try {
                        Method method = Natures.class.getMethod("getByIdentifier", ResourceLocation.class);
                        return (Nature) method.invoke(Natures.INSTANCE, rl);
                    } catch (Exception e3) {
                        // If all fail, the Pokemon keeps its default nature
                        CobblemonWonderTrade.LOGGER.warn("Could not find nature method, trying random nature");
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            CobblemonWonderTrade.LOGGER.error("Failed to get nature by name: " + name, e);
            return null;
        }
    }

    public static void register() {
    }
}
