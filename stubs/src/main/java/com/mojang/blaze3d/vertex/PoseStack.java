// Stand-in for Blaze3D: a stack of transform matrices; m_85850_().m_252922_() is the current one.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); }
    public void m_85849_() { stack.pop(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { stack.peek().rotate(rotation); }

    public Pose m_85850_() { return new Pose(stack.peek()); }

    /**
     * Only the position matrix is kept here, while Minecraft's PoseStack also keeps a normal
     * matrix.
     */
    public record Pose(Matrix4f m_252922_) {}
}
