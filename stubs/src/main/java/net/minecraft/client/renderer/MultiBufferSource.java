// Stand-in for Minecraft: render buffers; nothing is drawn through them here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void m_109911_() {}
    }
}
