// Stand-in for Forge: the registries that are used; vanilla items sit under minecraft: ids.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>();

    static {
        // Items hold only air and bowl here; Forge's registry has every vanilla item.
        ITEMS.register(new ResourceLocation("minecraft", "air"), Items.AIR);
        ITEMS.register(new ResourceLocation("minecraft", "bowl"), Items.BOWL);
    }
}
