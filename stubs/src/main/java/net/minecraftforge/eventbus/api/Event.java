// Stand-in for Forge 47 (not the real class): the base of every event posted on a bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
