// Stand-in for Minecraft: what entity renderers are built from.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;

public interface EntityRendererProvider {
    class Context {
        public Context(Object entityRenderDispatcher, Object itemRenderer, Object blockRenderDispatcher,
                Object itemInHandRenderer, Object resourceManager, Object modelSet, Font font) {}
    }
}
