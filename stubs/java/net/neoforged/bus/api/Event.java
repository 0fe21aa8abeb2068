// Stand-in for NeoForge's Event (stubs/): what an event bus carries.
package net.neoforged.bus.api;

public abstract class Event {
}
