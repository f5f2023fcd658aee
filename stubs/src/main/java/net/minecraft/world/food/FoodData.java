// Stand-in for Minecraft: a player's food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0f, exhaustion;

    public int getFoodLevel() { return foodLevel; }

    /** setFoodLevel */
    public void m_38705_(int foodLevel) { this.foodLevel = foodLevel; }

    /** setSaturation */
    public void m_38717_(float saturation) { this.saturation = saturation; }

    /** setExhaustion */
    public void m_150378_(float exhaustion) { this.exhaustion = exhaustion; }
}
