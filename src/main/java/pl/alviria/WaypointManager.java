/*
 * Client-side store of named waypoints, each drawn as a floating, camera-facing text label once
 * the rest of the world has rendered. The map key doubles as the label: "|" separates lines, &
 * becomes a formatting code, and {distance} is filled in every frame. Network handlers add and
 * remove entries on the client thread, and disconnect clears them. Only waypoints whose stored
 * world string equals the current dimension's id string are drawn.
 */
package pl.alviria;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

public class WaypointManager {
    private static class WaypointData {
        final class_2338 pos;
        final String worldId;

        WaypointData(class_2338 pos, String worldId) {
            this.pos = pos;
            this.worldId = worldId;
        }
    }

    /**
     * Keyed by the full label string. Adding the same key again replaces the earlier position and
     * world. HashMap gives no fixed drawing order between labels.
     */
    private static final Map<String, WaypointData> waypoints = new HashMap<>();

    /**
     * Registers the render and disconnect handlers. A second call would add another set, and every
     * label would then be drawn twice.
     */
    public static void init() {
        WorldRenderEvents.LAST.register(WaypointManager::onRender);

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            waypoints.clear();
        });
    }

    public static void addWaypoint(String name, int x, int y, int z, String worldId) {
        waypoints.put(name, new WaypointData(new class_2338(x, y, z), worldId));
    }

    /**
     * An empty name is contained in every key, so it removes all waypoints.
     */
    public static void removeWaypoint(String name) {
        // Usuwa każdy waypoint, którego klucz zawiera podaną nazwę
        // (np. "Gracz" zostanie usunięte nawet jak klucz brzmi "Gracz|15m")
        waypoints.entrySet().removeIf(entry -> entry.getKey().contains(name));
    }

    private static void onRender(WorldRenderContext ctx) {
        if (waypoints.isEmpty()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;

        // Compared as a plain string with the world value sent in the waypoint packet, so both
        // sides must use the same spelling.
        String currentWorld = client.field_1687.method_27983().method_29177().toString();

        for (Map.Entry<String, WaypointData> entry : waypoints.entrySet()) {
            WaypointData wp = entry.getValue();
            // Rysuj tylko jeśli jesteśmy w tym samym wymiarze
            if (wp.worldId.equals(currentWorld)) {
                renderLabel(ctx, entry.getKey(), wp.pos);
            }
        }
    }

    private static void renderLabel(WorldRenderContext ctx, String rawData, class_2338 pos) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        class_4184 camera = ctx.camera();
        class_4587 matrices = ctx.matrixStack();
        class_327 textRenderer = client.field_1772;
        class_4597.class_4598 consumers = client.method_22940().method_23000();

        // Offsets from the camera to the label's anchor. Adding 0.5 centres it on the block in x
        // and z, and 1.5 raises it one and a half blocks above the block's base corner.
        double dx = pos.method_10263() - camera.method_19326().field_1352 + 0.5;
        double dy = pos.method_10264() - camera.method_19326().field_1351 + 1.5;
        double dz = pos.method_10260() - camera.method_19326().field_1350 + 0.5;

        // Obliczamy dystans w 3D
        double distance = Math.sqrt(pos.method_19770(camera.method_19326()));

        // Every push is matched by the pop at the end, so the translation, rotation and scale
        // apply only to this label.
        matrices.method_22903();
        matrices.method_22904(dx, dy, dz);

        // Undoes the camera's yaw and pitch so the text plane always faces the viewer.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-camera.method_19330()));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(camera.method_19329()));

        float baseScale = 0.025f;
        // The scale grows with distance so far labels stay readable. At 5 blocks it is 0.025 * 1 =
        // 0.025, at 50 blocks 0.025 * 10 = 0.25, and below 5 blocks the 0.025 floor applies.
        float finalScale = Math.max(baseScale, (float) (baseScale * (distance * 0.2)));
        // Negating x and y flips the text so it reads upright and unmirrored in world space.
        matrices.method_22905(-finalScale, -finalScale, finalScale);

        Matrix4f matrix4f = matrices.method_23760().method_23761();

        // Splits on a literal "|", escaped because split takes a regex. Each part becomes one
        // line, 10 units below the previous one.
        String[] lines = rawData.split("\\|");
        int yOffset = 0;

        for (String line : lines) {
            String formattedLine = line.replace("&", "§")
                    // {distance} zastępowane jest odległością w blokach
                    .replace("{distance}", String.format("%.0f", distance));

            // Half the text width to the left, so each line is centred on the anchor.
            float xPos = -textRenderer.method_1727(formattedLine) / 2;

            textRenderer.method_27521(formattedLine, xPos, yOffset, 0xFFFFFFFF, true, matrix4f, consumers, class_327.class_6415.field_33994, 0, 15728880);

            yOffset += 10;
        }

        // Draws the buffered text while this label's matrix is still on the stack, before it is
        // popped below.
        consumers.method_22993();
        matrices.method_22909();
    }
}
