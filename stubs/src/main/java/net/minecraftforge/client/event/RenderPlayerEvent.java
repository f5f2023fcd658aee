// Stand-in for Forge: posted when a player is about to be drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Extends Event directly and carries no renderer, unlike Forge, where it is a PlayerEvent that
 * also gives the PlayerRenderer.
 */
public abstract class RenderPlayerEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final int packedLight;
    private final float partialTick;

    protected RenderPlayerEvent(Player player, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
        this.player = player;
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
    }

    public Player getEntity() { return player; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return packedLight; }
    public float getPartialTick() { return partialTick; }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick) {
            super(player, poseStack, buffers, packedLight, partialTick);
        }
    }
}
