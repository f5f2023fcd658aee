// Stand-in for Minecraft: the sounds the mod plays; f_12325_ is held behind a holder.
package net.minecraft.sounds;

import java.util.function.Supplier;

public class SoundEvents {
    public static final SoundEvent f_11862_ = new SoundEvent(), f_11913_ = new SoundEvent(), f_12563_ = new SoundEvent(),
        f_12620_ = new SoundEvent(), f_12621_ = new SoundEvent(), f_215771_ = new SoundEvent();
    private static final SoundEvent HELD = new SoundEvent();
    public static final Supplier<SoundEvent> f_12325_ = () -> HELD;
}
