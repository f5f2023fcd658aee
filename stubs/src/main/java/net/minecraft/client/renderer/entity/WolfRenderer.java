// Stand-in for Minecraft: the wolf renderer; it draws nothing and prints the texture and scale it would use.
package net.minecraft.client.renderer.entity;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

public class WolfRenderer {
    public WolfRenderer(EntityRendererProvider.Context context) {}

    public ResourceLocation m_5478_(Wolf wolf) { return new ResourceLocation("minecraft", "textures/entity/wolf/wolf.png"); }

    public void m_7392_(Wolf wolf, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        float scale = pose.m_85850_().m_252922_().getScale(new Vector3f()).x;
        net.minecraft.server.MinecraftServer.out.accept("[render] " + m_5478_(wolf) + " x" + Math.round(scale * 1000) / 1000f);
    }
}
