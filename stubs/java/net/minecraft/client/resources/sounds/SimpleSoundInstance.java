// Stand-in for Minecraft's SimpleSoundInstance (stubs/).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) {

    /**
     * Keeps only sound and pitch; Minecraft's also sets a UI volume.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
