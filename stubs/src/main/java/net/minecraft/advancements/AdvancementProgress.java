// Stand-in for Minecraft: which criteria of an advancement a player has done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) { this.criteria = criteria; }

    /** isDone: every criterion done, and there is at least one. */
    public boolean m_8193_() { return !criteria.isEmpty() && done.containsAll(criteria); }
    public boolean isDone() { return m_8193_(); }

    /** getRemainingCriteria */
    public Iterable<String> m_8219_() {
        List<String> left = new ArrayList<>(criteria);
        left.removeAll(done);
        return left;
    }
    public Iterable<String> getRemainingCriteria() { return m_8219_(); }

    public Iterable<String> getCompletedCriteria() { return new ArrayList<>(done); }

    public boolean grant(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
    public boolean revoke(String criterion) { return done.remove(criterion); }
}
