// Stand-in for Minecraft: one player's progress on each advancement.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    public final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria));
    }
    public AdvancementProgress getOrStartProgress(Advancement advancement) { return m_135996_(advancement); }

    /** award: true when the criterion was not done before. */
    public boolean m_135988_(Advancement advancement, String criterion) { return m_135996_(advancement).grant(criterion); }
    public boolean award(Advancement advancement, String criterion) { return m_135988_(advancement, criterion); }

    /**
     * Only progress changes here; Minecraft also grants rewards, announces completion and syncs
     * the player.
     */
    public boolean revoke(Advancement advancement, String criterion) { return m_135996_(advancement).revoke(criterion); }
}
