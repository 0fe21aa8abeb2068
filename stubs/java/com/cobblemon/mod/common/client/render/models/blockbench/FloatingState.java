// Stand-in for the Pokemon mod's model animation state (stubs/): no model renderer is rebuilt here,
// so it only keeps the aspects it is given.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.Set;

public class FloatingState {
    private Set<String> currentAspects = Set.of();

    public void setCurrentAspects(Set<String> aspects) {
        this.currentAspects = aspects;
    }
}
