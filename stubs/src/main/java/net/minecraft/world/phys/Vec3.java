// Stand-in for Minecraft: an immutable 3D vector of doubles.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public Vec3 m_82549_(Vec3 v) { return new Vec3(f_82479_ + v.f_82479_, f_82480_ + v.f_82480_, f_82481_ + v.f_82481_); }
    public Vec3 m_82546_(Vec3 v) { return new Vec3(f_82479_ - v.f_82479_, f_82480_ - v.f_82480_, f_82481_ - v.f_82481_); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }
    public double m_82526_(Vec3 v) { return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_; }
    public double m_82553_() { return Math.sqrt(m_82526_(this)); }
    public double m_82554_(Vec3 v) { return m_82546_(v).m_82553_(); }

    /** The unit vector; a near-zero vector stays zero. */
    public Vec3 m_82541_() {
        double len = m_82553_();
        // Minecraft returns shared Vec3.ZERO and divides by len; here a new vector, times 1/len.
        return len < 1.0E-4 ? new Vec3(0, 0, 0) : m_82490_(1 / len);
    }
}
