// Stand-in for Forge: posted on the mod bus for client setup.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** There is one game thread here, so the work runs at once. */
    public void enqueueWork(Runnable work) { work.run(); }
}
