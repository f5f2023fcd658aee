/*
 * Lets the player pick a werewolf fur, size and eye color by cycling through fixed option arrays,
 * shows the result as a spinning wolf model, and on Save writes the choices to the player's
 * persistent data and sends them to the server. m_7856_ seeds three selection indices from that
 * data and wires arrow buttons that step them. m_88315_ redraws the panel and preview each frame
 * from the same indices, and save() turns them back into strings. resolveTextureVariant is shared
 * by preview and save, so both use one texture key. A single client-side Wolf is reused across
 * frames and rebuilt only when fur or eye choice changes.
 */
package net.mcreator.vampire.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.vampire.procedures.WerewolfAngerSystem;
import net.mcreator.vampire.procedures.WerewolfSystem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public class WerewolfCustomizationScreen extends Screen {

    // ── Fur variants / display names ──────────────────────────────────────────
    private static final String[] WOLF_VARIANTS      = {"wolf", "brownwolf", "blackwolf", "silverwolf"};
    /**
     * Parallel to WOLF_VARIANTS: the same index selects the stored key and the label drawn in the
     * Wolf Fur row.
     */
    private static final String[] WOLF_VARIANT_NAMES = {"Grey", "Brown", "Black", "Silver"};

    // ── Wolf sizes ─────────────────────────────────────────────────────────────
    public static final String[] WOLF_SIZES        = {"large", "normal", "medium", "small"};
    public static final String[] WOLF_SIZE_NAMES   = {"Large", "Normal", "Medium", "Small"};
    /**
     * Parallel to WOLF_SIZES; renderPreview multiplies these by a base of 38, so Large gives
     * round(51.3) = 51 and Small gives 19.
     */
    public static final float[]  WOLF_SIZE_SCALES  = {1.35f, 1.00f, 0.75f, 0.50f};

    // ── Eye colors ─────────────────────────────────────────────────────────────
    // A non-default eye color is appended to the fur variant to pick the texture;
    // "default" keeps the plain fur texture.
    private static final String[] EYE_COLORS       = {"default", "red", "green", "purple"};
    private static final String[] EYE_COLOR_NAMES  = {"Default", "Red", "Green", "Purple"};

    /**
     * Key under which the eye choice is kept separately from the fur key in persistent data.
     */
    private static final String NBT_EYE_COLOR = "vampire:wolfEyeColor";

    // ── Layout constants ───────────────────────────────────────────────────────
    private static final int PANEL_WIDTH  = 210;
    private static final int BTN_PREV_X   = 0;     // arrow offset from panel start
    private static final int BTN_NEXT_X   = 170;   // arrow offset from panel start
    private static final int BTN_W        = 20;
    private static final int BTN_H        = 18;
    private static final int ROW_STRIDE   = 26;    // vertical gap between label rows
    private static final int LABEL_X      = 26;    // label text offset inside panel
    /**
     * Label and value x positions are offsets from panelX, as are the arrow positions above.
     */
    private static final int VALUE_MID_X = 118;    // centre of value area

    // ── Colors ─────────────────────────────────────────────────────────────────
    private static final int LABEL_COLOR  = 0xFFDDAA00;   // amber
    private static final int VALUE_COLOR  = 0xFFFFFFFF;   // white
    private static final int BG_COLOR     = 0xCC1A1A2E;   // very dark translucent
    private static final int BORDER_COLOR = 0xFFDDAA00;   // amber border

    // ── Preview box constants ───────────────────────────────────────────────────
    private static final int PREVIEW_SIZE = 110;

    // ── Current selections (indices) ───────────────────────────────────────────
    private int wolfVariantIdx;
    private int wolfSizeIdx;
    private int eyeColorIdx;

    // ── Buttons ────────────────────────────────────────────────────────────────
    private Button btnWolfPrev, btnWolfNext;
    private Button btnSizePrev, btnSizeNext;
    private Button btnEyePrev,  btnEyeNext;
    private Button btnSave, btnCancel;

    // Client-only preview wolf (never spawned into the level)
    private float previewAngleRad = 0f;
    private Wolf previewWolf = null;
    /**
     * Start at -1 so the first comparison in renderPreview never matches a real index.
     */
    private int lastRenderedVariantIdx = -1;
    private int lastRenderedEyeIdx = -1;

    public WerewolfCustomizationScreen() {
        super(Component.m_237113_("Werewolf Customization"));
    }

    /**
     * Combines fur variant and eye color into a single texture variant key.
     * The grey "wolf" fur always stays "wolf"; a default or missing eye color keeps the fur variant.
     */
    public static String resolveTextureVariant(String variant, String eyeColor) {
        // Example: ("wolf", "red") gives "wolf", ("brownwolf", "default") gives "brownwolf",
        // ("silverwolf", "purple") gives "silverwolfpurple". A null eye color fails the "default"
        // test and then returns the fur at the null check.
        if ("wolf".equals(variant)) return "wolf";
        if ("default".equals(eyeColor) || eyeColor == null || eyeColor.isEmpty()) return variant;
        return variant + eyeColor;
    }

    @Override
    protected void m_7856_() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        CompoundTag tag = mc.f_91074_.getPersistentData();

        // findIndex falls back when the key is missing or holds a combined name, so "brownwolfred"
        // first yields grey (0) and is corrected by the loop below.
        wolfVariantIdx = findIndex(WOLF_VARIANTS, tag.m_128461_("vampire:wolfVariant"), 0);
        wolfVariantIdx = clamp(wolfVariantIdx, 0, WOLF_VARIANTS.length - 1);

        wolfSizeIdx = findIndex(WOLF_SIZES, tag.m_128461_("vampire:wolfSize"), 1); // default normal
        wolfSizeIdx = clamp(wolfSizeIdx, 0, WOLF_SIZES.length - 1);

        eyeColorIdx = findIndex(EYE_COLORS, tag.m_128461_(NBT_EYE_COLOR), 0); // default "default"
        eyeColorIdx = clamp(eyeColorIdx, 0, EYE_COLORS.length - 1);

        // The server's resync leaves the resolved name ("brownwolfred"): one fur plus one eye color.
        String stored = tag.m_128461_("vampire:wolfVariant");
        // Starts at 1 because grey never carries an eye suffix. For "brownwolfred", i = 1 matches
        // "brownwolf", the rest "red" is index 1, so fur becomes 1 and eye 1. A plain "blackwolf"
        // leaves an empty rest, findIndex returns 0, and nothing is overwritten.
        for (int i = 1; i < WOLF_VARIANTS.length; i++) {
            int eye = stored.startsWith(WOLF_VARIANTS[i]) ? findIndex(EYE_COLORS, stored.substring(WOLF_VARIANTS[i].length()), 0) : 0;
            if (eye > 0) { wolfVariantIdx = i; eyeColorIdx = eye; }
        }

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        // With a width of 480, cx is 240 and panelX is 6, so the 210-wide panel spans 6 to 216.
        int panelX = cx - PANEL_WIDTH - 24;  // panel right edge sits 24px left of centre
        // Must equal startY in m_88315_, or the arrows and the row text drift apart.
        int startY = cy - 84;

        // Wolf Fur row
        btnWolfPrev = this.m_142416_(Button.m_253074_(Component.m_237113_("◀"), (button) -> {
            // Adding the length before the modulo keeps the result non-negative: from 0 it gives
            // (0 - 1 + 4) % 4 = 3, the last entry.
            wolfVariantIdx = (wolfVariantIdx - 1 + WOLF_VARIANTS.length) % WOLF_VARIANTS.length;
        }).m_252987_(panelX + BTN_PREV_X, startY, BTN_W, BTN_H).m_253136_());

        btnWolfNext = this.m_142416_(Button.m_253074_(Component.m_237113_("▶"), (button) -> {
            wolfVariantIdx = (wolfVariantIdx + 1) % WOLF_VARIANTS.length;
        }).m_252987_(panelX + BTN_NEXT_X, startY, BTN_W, BTN_H).m_253136_());

        // Wolf Size row
        int sizeY = startY + ROW_STRIDE;
        btnSizePrev = this.m_142416_(Button.m_253074_(Component.m_237113_("◀"), (button) -> {
            wolfSizeIdx = (wolfSizeIdx - 1 + WOLF_SIZES.length) % WOLF_SIZES.length;
        }).m_252987_(panelX + BTN_PREV_X, sizeY, BTN_W, BTN_H).m_253136_());

        btnSizeNext = this.m_142416_(Button.m_253074_(Component.m_237113_("▶"), (button) -> {
            wolfSizeIdx = (wolfSizeIdx + 1) % WOLF_SIZES.length;
        }).m_252987_(panelX + BTN_NEXT_X, sizeY, BTN_W, BTN_H).m_253136_());

        // Eye Color row
        int eyeY = startY + ROW_STRIDE * 2;
        btnEyePrev = this.m_142416_(Button.m_253074_(Component.m_237113_("◀"), (button) -> {
            eyeColorIdx = (eyeColorIdx - 1 + EYE_COLORS.length) % EYE_COLORS.length;
        }).m_252987_(panelX + BTN_PREV_X, eyeY, BTN_W, BTN_H).m_253136_());

        btnEyeNext = this.m_142416_(Button.m_253074_(Component.m_237113_("▶"), (button) -> {
            eyeColorIdx = (eyeColorIdx + 1) % EYE_COLORS.length;
        }).m_252987_(panelX + BTN_NEXT_X, eyeY, BTN_W, BTN_H).m_253136_());

        // Save / Cancel
        int btnY = cy + 100;
        btnSave = this.m_142416_(Button.m_253074_(Component.m_237113_("Save"),
                button -> save())
                .m_252987_(cx - 80, btnY, 70, 20).m_253136_());

        btnCancel = this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"),
                button -> this.m_7379_())
                .m_252987_(cx + 10, btnY, 70, 20).m_253136_());
    }

    /** A resize runs m_7856_ again; the choices not yet saved are kept across it. */
    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        // m_7856_ reloads the indices from persistent data, so without this copy a resize would
        // revert to the last saved choice; the rebuilt buttons read the restored fields.
        int variant = wolfVariantIdx, size = wolfSizeIdx, eye = eyeColorIdx;
        super.m_6574_(mc, width, height);
        wolfVariantIdx = variant; wolfSizeIdx = size; eyeColorIdx = eye;
    }

    private void save() {
        Minecraft mc = Minecraft.m_91087_();
        // With no player nothing is written or sent; the screen only calls m_7379_.
        if (mc.f_91074_ == null) { this.m_7379_(); return; }

        CompoundTag tag = mc.f_91074_.getPersistentData();

        // Current vampire eye settings are re-sent unchanged with the eye packet.
        boolean eyeEnabled = tag.m_128471_("vampire:eyeActive");
        int eyeVariant = tag.m_128451_("vampire:eyeVariant");
        int eyeSize    = tag.m_128451_("vampire:eyeSize");

        String furVariant = WOLF_VARIANTS[wolfVariantIdx];
        String eyeColorKey = EYE_COLORS[eyeColorIdx];
        // Example: brown fur with red eyes stores "brownwolf" and "red" locally but sends
        // "brownwolfred" in both packets.
        String finalVariant = resolveTextureVariant(furVariant, eyeColorKey);

        // Store the selection in the client's persistent data
        tag.m_128359_("vampire:wolfVariant", furVariant);
        tag.m_128359_("vampire:wolfSize",    WOLF_SIZES[wolfSizeIdx]);
        tag.m_128359_(NBT_EYE_COLOR, eyeColorKey);

        // Send the resolved texture variant to the server
        WerewolfSystem.CHANNEL.sendToServer(
                new WerewolfSystem.WolfSettingPacket(finalVariant, WOLF_SIZES[wolfSizeIdx]));
        WerewolfAngerSystem.CHANNEL.sendToServer(
                new WerewolfAngerSystem.EyeSettingPacket(eyeEnabled, eyeVariant, eyeSize, finalVariant));

        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Drawn before the panels so they layer on top; super.m_88315_ comes last so the buttons
        // are drawn over everything.
        this.m_280273_(gfx);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelX = cx - PANEL_WIDTH - 24;
        // Panel spans cy - 110 to cy + 64 and encloses the three rows at cy - 84, cy - 58 and cy -
        // 32.
        int panelY = cy - 110;
        int panelH = 174;

        // ── Left panel background ─────────────────────────────────────────────
        gfx.m_280509_(panelX - 8, panelY, panelX + PANEL_WIDTH + 8, panelY + panelH, BG_COLOR);
        drawBorder(gfx, panelX - 8, panelY, PANEL_WIDTH + 16, panelH, BORDER_COLOR);

        // ── Right preview box ─────────────────────────────────────────────────
        int previewX = cx + 20;
        int previewY = cy - 80;
        int previewW = 130;
        int previewH = PREVIEW_SIZE + 60;

        gfx.m_280509_(previewX, previewY, previewX + previewW, previewY + previewH, BG_COLOR);
        drawBorder(gfx, previewX, previewY, previewW, previewH, BORDER_COLOR);

        // ── Panel title ───────────────────────────────────────────────────────
        gfx.m_280137_(this.f_96547_, "§6§l✦ WEREWOLF CUSTOMIZATION ✦", cx, panelY - 14, 0xFFFFFFFF);

        // ── Row labels + values ───────────────────────────────────────────────
        int startY = cy - 84;
        drawRow(gfx, panelX, startY,                 "Wolf Fur:",  WOLF_VARIANT_NAMES[wolfVariantIdx]);
        drawRow(gfx, panelX, startY + ROW_STRIDE,     "Wolf Size:", WOLF_SIZE_NAMES[wolfSizeIdx]);
        // Uses getDisplayEyeColor instead of the raw name so an eye color with no effect on grey
        // fur is marked.
        drawRow(gfx, panelX, startY + ROW_STRIDE * 2, "Eye Color:", getDisplayEyeColor());

        // ── Preview label ─────────────────────────────────────────────────────
        gfx.m_280137_(this.f_96547_, "§6Preview", previewX + previewW / 2, previewY + 5, 0xFFFFFFFF);

        // ── 3D wolf preview (slowly spinning) ────────────────────────────────
        previewAngleRad = (previewAngleRad + partialTick * 0.021f) % ((float) Math.PI * 2f);
        // The inner box is inset 10 px at the sides and starts 18 px down, below the Preview
        // label.
        renderPreview(gfx, previewX + 10, previewY + 18, previewW - 20, previewH - 24);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    private String getDisplayEyeColor() {
        // Grey fur has no eye color variants, so a non-default choice has no effect.
        if ("wolf".equals(WOLF_VARIANTS[wolfVariantIdx]) && eyeColorIdx != 0)
            return EYE_COLOR_NAMES[eyeColorIdx] + " §7(N/A)";
        return EYE_COLOR_NAMES[eyeColorIdx];
    }

    // ── 3D preview ───────────────────────────────────────────────────────────

    private void renderPreview(GuiGraphics gfx, int px, int py, int boxW, int boxH) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Size is not part of the check because it only changes the draw scale, not the entity.
        boolean variantChanged = previewWolf == null
                || lastRenderedVariantIdx != wolfVariantIdx
                || lastRenderedEyeIdx != eyeColorIdx;

        if (variantChanged) {
            previewWolf = new Wolf(
                    EntityType.f_20499_, mc.f_91073_);
            previewWolf.m_21557_(true);
            previewWolf.f_19794_ = true;
            previewWolf.m_20242_(true);
            previewWolf.m_6842_(false);
            lastRenderedVariantIdx = wolfVariantIdx;
            lastRenderedEyeIdx = eyeColorIdx;
        }

        // Resolve the final texture key using the eye color selection
        String textureKey = resolveTextureVariant(WOLF_VARIANTS[wolfVariantIdx], EYE_COLORS[eyeColorIdx]);
        // Runs every frame, so the Component passed to m_6593_ always reflects the current choice
        // even when the wolf is not rebuilt.
        previewWolf.m_6593_(Component.m_237113_("wv:" + textureKey));
        float baseScale = 38.0f;
        float sizeScale = WerewolfCustomizationScreen.WOLF_SIZE_SCALES[wolfSizeIdx];
        int scale = Math.round(baseScale * sizeScale);
        int entityX = px + boxW / 2;
        // Example: py = previewY + 18 and boxH = 146, so the feet sit at previewY + 154, 16 px
        // above the box bottom.
        int entityY = py + boxH - 10; // pin feet near bottom of box

        renderWolfInBox(gfx, entityX, entityY, scale, previewAngleRad, previewWolf);
    }

    private static void renderWolfInBox(GuiGraphics gfx, int x, int y, int scale,
                                        float spinRad, Wolf wolf) {
        wolf.f_267362_.m_267566_(0.0F, 0.4F);
        // Incremented on every draw, so it counts frames rendered, not game ticks.
        wolf.f_19797_++;

        float prevBodyRot  = wolf.f_20883_;
        float prevBodyRotO = wolf.f_20884_;
        float prevYRot     = wolf.m_146908_();
        float prevYRotO    = wolf.f_19859_;
        float prevHeadRot  = wolf.f_20885_;
        float prevHeadRotO = wolf.f_20886_;
        float prevXRot     = wolf.m_146909_();
        // All eight rotation values are saved so they can be zeroed for drawing and put back
        // afterwards.
        float prevXRotO    = wolf.f_19860_;

        // Zeroing both current and previous values removes any interpolation, leaving the
        // quaternion below as the only rotation.
        wolf.f_20883_ = 0f; wolf.f_20884_ = 0f;
        wolf.m_146922_(0f); wolf.f_19859_ = 0f;
        wolf.f_20885_ = 0f; wolf.f_20886_ = 0f;
        wolf.m_146926_(0f); wolf.f_19860_ = 0f;

        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();

        // Centre the entity in the box
        pose.m_252880_(x, y, 100f);
        // The negated z scale is applied together with the π rotation about Z below.
        pose.m_85841_(scale, scale, -scale);

        // Flip upright, tilt slightly towards the viewer, then spin around the vertical axis
        Quaternionf q = new Quaternionf().rotationZ((float) Math.PI);
        q.mul(new Quaternionf().rotationX((float) Math.toRadians(-20.0)));
        q.mul(new Quaternionf().rotationY(spinRad));
        pose.m_252781_(q);

        WerewolfSystem.WolfVariantRenderer renderer = WerewolfSystem.ClientWolfStore.getOrCreateRenderer();
        MultiBufferSource.BufferSource buf = gfx.m_280091_();
        renderer.m_7392_(wolf, 0.0F, 1.0F, pose, buf, 15728880);
        // Called on the buffer before m_85849_, so the draw uses the pose set up above.
        buf.m_109911_();
        pose.m_85849_();

        // Restores the saved rotations in the same pairs as they were read.
        wolf.f_20883_ = prevBodyRot; wolf.f_20884_ = prevBodyRotO;
        wolf.m_146922_(prevYRot);    wolf.f_19859_  = prevYRotO;
        wolf.f_20885_ = prevHeadRot; wolf.f_20886_  = prevHeadRotO;
        wolf.m_146926_(prevXRot);    wolf.f_19860_  = prevXRotO;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private void drawRow(GuiGraphics gfx, int panelX, int y, String label, String value) {
        // Label
        gfx.m_280056_(this.f_96547_, "§6" + label, panelX + LABEL_X, y + 5, LABEL_COLOR, false);
        // Value (centered between arrows)
        gfx.m_280137_(this.f_96547_, "§f" + value, panelX + VALUE_MID_X, y + 5, VALUE_COLOR);
    }

    private void drawBorder(GuiGraphics gfx, int x, int y, int w, int h, int color) {
        // Each edge is a 1 px strip inside the w × h rectangle, so the border does not enlarge the
        // box.
        gfx.m_280509_(x,         y,         x + w,     y + 1,     color); // top
        gfx.m_280509_(x,         y + h - 1, x + w,     y + h,     color); // bottom
        gfx.m_280509_(x,         y,         x + 1,     y + h,     color); // left
        gfx.m_280509_(x + w - 1, y,         x + w,     y + h,     color); // right
    }

    private static int findIndex(String[] arr, String target, int fallback) {
        // A null or unknown target never matches, so the fallback is returned; the first match
        // wins if entries repeat.
        for (int i = 0; i < arr.length; i++) if (arr[i].equals(target)) return i;
        return fallback;
    }

    /**
     * Example: clamp(5, 0, 3) is 3 and clamp(-1, 0, 3) is 0.
     */
    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    @Override
    public boolean m_7043_() { return false; }
}
