// Stand-in for the Pokemon mod's PoseType (stubs/).
package com.cobblemon.mod.common.entity;

public enum PoseType {
    PROFILE
}
