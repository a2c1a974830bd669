/*
 * Client side of the mod. On join it may cover the game with a password screen. It also registers
 * server payload channels whose receivers write static state (HUD text, timer seconds, waypoints)
 * that the HUD callback reads every frame. Receivers hand their work to the client thread through
 * execute, so that state is written and read on one thread; only the check reply is sent straight
 * from the receiver. Payload types are registered in PayloadTypeRegistry before their receivers
 * are attached. Disconnect resets all HUD and timer state so nothing carries over to the next
 * server.
 */
package pl.alviria;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_642;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9280;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public class IgrzyskaModClient implements ClientModInitializer {
    /**
     * hudText is what gets drawn and targetText is the latest value from the server. They differ
     * while the panel slides out: targetText becomes empty at once, but hudText keeps the old
     * lines until the animation reaches 0.
     */
    private static String hudText = "";
    private static String targetText = "";

    public static final class_2960 HUD_ID = class_2960.method_60655("remi", "hud");
    public static final class_2960 CHECK_ID = class_2960.method_60655("remi", "check3");
    public static final class_2960 SERCE_ID = class_2960.method_60655("remi", "serca");
    public static final class_2960 WAYPOINT_ID = class_2960.method_60655("remi", "waypoint");
    public static final class_2960 TIMER_ID = class_2960.method_60655("remi", "timer");

    public static final class_2960 SOUND_ID = class_2960.method_60655("remi", "hud_alert");
    public static final class_3414 HUD_SOUND = class_3414.method_47908(SOUND_ID);

    /**
     * Slide position from 0 (hidden, x = -150) to 1 (shown, x = 5). It changes by ANIMATION_SPEED
     * on every HUD frame, so a full slide takes 20 frames and its speed follows the frame rate,
     * not real time.
     */
    private static float animationProgress = 0f;
    private static final float ANIMATION_SPEED = 0.05f;

    /**
     * -1 means no timer, and only values from 0 to 600 are drawn. lastTitleSecond remembers which
     * second last showed a title, so the title and click fire once per second instead of every
     * frame.
     */
    private static int timerSecondsLeft = -1;
    private static int lastTitleSecond = -1;

    @Override
    public void onInitializeClient() {
        // Opens the password screen on any server whose address differs, ignoring case, from the
        // one IgrzyskaMod.fetchServerIp returns. When method_1558 gives null, nothing happens. The
        // screen change is deferred with execute.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            class_642 serverData = client.method_1558();
            String exempt = IgrzyskaMod.fetchServerIp();

            if (serverData != null && !serverData.field_3761.equalsIgnoreCase(exempt)) {
                client.execute(() -> client.method_1507(new PasswordScreen()));
            }
        });

        DisconnectManager.registerNetwork();

        // Also resets lastTitleSecond, so a countdown left half finished on one server does not
        // suppress titles on the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            hudText = "";
            targetText = "";
            animationProgress = 0f;
            timerSecondsLeft = -1;
            lastTitleSecond = -1;
        });

        // Registers the alert sound under SOUND_ID so HUD_SOUND can be played when HUD text first
        // appears.
        class_2378.method_10230(class_7923.field_41172, SOUND_ID, HUD_SOUND);

        PayloadTypeRegistry.playS2C().register(HudPayload.ID, HudPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CheckPayload.ID, CheckPayload.CODEC);
        // CheckPayload is registered in both directions because the same type arrives from the
        // server and is sent back as the reply.
        PayloadTypeRegistry.playC2S().register(CheckPayload.ID, CheckPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HeartPayload.ID, HeartPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(WaypointPayload.ID, WaypointPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TimerPayload.ID, TimerPayload.CODEC);

        // The payload's action string is never read. Every heart packet builds the same item
        // stack, with a single float 1.0 in its model data, and passes it to
        // field_1773.method_3189 on the client thread. It is skipped when field_1773 is null.
        ClientPlayNetworking.registerGlobalReceiver(HeartPayload.ID, (payload, context) -> {
            context.client().execute(() -> {

                class_1799 heartStack = new class_1799(class_1802.field_8264);

                class_9280 modelData = new class_9280(
                        List.of(1.0f),
                        List.of(),
                        List.of(),
                        List.of()
                );
                heartStack.method_57379(class_9334.field_49637, modelData);

                if (context.client().field_1773 != null) {
                    context.client().field_1773.method_3189(heartStack);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(HudPayload.ID, (payload, context) -> {
            // Ampersands become § formatting codes before the work leaves the network thread, so
            // "&6Hi" becomes "§6Hi".
            String receivedText = payload.text().replace("&", "§");
            context.client().execute(() -> {
                // The sound plays only on the change from empty to non-empty text, so replacing
                // text that is already shown stays silent.
                if (!receivedText.isEmpty() && targetText.isEmpty()) {
                    if (context.client().field_1724 != null) {
                        context.client().field_1724.method_5783(HUD_SOUND, 1.0f, 1.0f);
                    }
                }
                targetText = receivedText;
                // Empty text leaves hudText as it was, so the old lines stay visible while the
                // panel slides out. onHudRender clears hudText once the slide ends.
                if (!targetText.isEmpty()) hudText = targetText;
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(CheckPayload.ID, (payload, context) -> {
            // Replies at once from the receiver without touching client state. The incoming
            // payload's content is ignored.
            ClientPlayNetworking.send(new CheckPayload("potwierdzam"));
        });

        ClientPlayNetworking.registerGlobalReceiver(WaypointPayload.ID, (payload, context) -> {
            System.out.println("[Mod] Otrzymano waypoint: " + payload.name() + " swiat: " + payload.world());
            context.client().execute(() -> {
                // Action matching ignores case, and any action other than create or del is
                // dropped. The waypoint is keyed by its name, and WaypointManager draws that name
                // as the label text.
                if (payload.action().equalsIgnoreCase("create")) {
                    WaypointManager.addWaypoint(payload.name(), payload.x(), payload.y(), payload.z(), payload.world());
                } else if (payload.action().equalsIgnoreCase("del")) {
                    WaypointManager.removeWaypoint(payload.name());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(TimerPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // This only replaces the value. Nothing on the client counts it down, so the
                // display changes only when the server sends a new number.
                timerSecondsLeft = payload.seconds();
            });
        });

        HudRenderCallback.EVENT.register(this::onHudRender);

        // WaypointManager registers its own world-render and disconnect handlers here.
        WaypointManager.init();
    }

    private void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn, neither timer nor HUD, without a player or while field_1690.field_1842
        // is set.
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        // --- RENDER TIMERA (GÓRA EKRANU) ---
        if (timerSecondsLeft >= 0) {
            // Above 600 seconds the timer is hidden and the title state is left untouched.
            if (timerSecondsLeft > 600) {
                // Czas > 10 min - nic nie rób
            } else {
                // For example, 125 seconds gives m = 2 and s = 5, which is formatted as "02:05".
                int m = timerSecondsLeft / 60;
                int s = timerSecondsLeft % 60;
                String timeString = String.format("%02d:%02d", m, s);

                int screenWidth = context.method_51421();

                // Ostatnie 60 sekund czerwone, poza tym białe
                int color = (timerSecondsLeft <= 60 && timerSecondsLeft > 0) ? 0xFFFF5555 : 0xFFFFFFFF;

                class_2561 topText = class_2561.method_43470(timeString).method_27694(style -> style.method_36139(color).method_10982(true));
                int textWidth = client.field_1772.method_27525(topText);
                // Centres the text horizontally. With a screen width of 400 and a text width of
                // 30, x is (400 - 30) / 2 = 185.
                int xPosTop = (screenWidth - textWidth) / 2;
                int yPosTop = 10;

                context.method_27535(client.field_1772, topText, xPosTop, yPosTop, 0xFFFFFFFF);

                // --- TITLE PRZED SKOKIEM ---
                if (timerSecondsLeft <= 10 && timerSecondsLeft > 0) {
                    // Comparing with lastTitleSecond makes each second from 10 down to 1 show its
                    // title and click exactly once, even though this runs every frame.
                    if (lastTitleSecond != timerSecondsLeft) {
                        lastTitleSecond = timerSecondsLeft;
                        client.field_1705.method_34001(0, 20, 5);
                        client.field_1705.method_34002(class_2561.method_43470("przygotuj się").method_54663(0xFFAAAAAA));
                        class_2561 bigTitle = class_2561.method_43470(String.valueOf(timerSecondsLeft)).method_54663(0xFFFF5555);
                        client.field_1705.method_34004(bigTitle);
                        client.field_1724.method_5783(class_3414.method_47908(class_2960.method_60655("minecraft","ui.button.click")), 1.0f, 1.0f);
                    }
                } else if (timerSecondsLeft == 0) {
                    if (lastTitleSecond != 0) {
                        lastTitleSecond = 0;
                        client.field_1705.method_34004(null);
                        client.field_1705.method_34002(null);
                    }
                } else {
                    // From 11 to 600 seconds the marker is reset, so a later return into the last
                    // ten seconds shows titles again.
                    lastTitleSecond = -1;
                }

            }
        } else {
            // When the timer is off (-1), any title still on screen is cleared, once.
            if (lastTitleSecond != -1) {
                lastTitleSecond = -1;
                client.field_1705.method_34004(null);
                client.field_1705.method_34002(null);
            }
        }

        // --- RENDER CUSTOM HUDA (LEWY GÓRNY RÓG) ---
        if (!targetText.isEmpty()) {
            // Moves toward shown while there is target text and toward hidden otherwise, clamped
            // to the range 0 to 1.
            animationProgress = class_3532.method_15363(animationProgress + ANIMATION_SPEED, 0f, 1f);
        } else {
            animationProgress = class_3532.method_15363(animationProgress - ANIMATION_SPEED, 0f, 1f);
            if (animationProgress <= 0f) hudText = "";
        }
        // Returns only when the panel is fully hidden and has no text. Non-empty hudText at
        // progress 0 is still drawn, at x = -150, off screen.
        if (animationProgress <= 0f && hudText.isEmpty()) return;

        // Linear interpolation: progress 0.5 gives x = -150 + 0.5 * 155 = -72.5.
        float xPos = class_3532.method_16439(animationProgress, -150f, 5f);
        String[] lines = hudText.split("\n");
        int yOffset = 5;
        int lineHeight = 10;
        float scale = 1.5f;

        context.method_51448().pushMatrix();
        context.method_51448().scale(scale, scale);

        for (String line : lines) {
            // Coordinates are divided by the scale so that after scaling by 1.5 they land on the
            // intended screen position; x = 5 is passed as 3. Each line moves down 15 screen
            // pixels (10 * 1.5).
            context.method_27535(client.field_1772, class_2561.method_43470(line), (int)(xPos / scale), (int)(yOffset / scale), 0xFFFFAA00);
            yOffset += (int) (lineHeight * scale);
        }
        // Popping restores the matrix so the 1.5 scale does not leak into HUD drawing that comes
        // after this callback.
        context.method_51448().popMatrix();
    }

    /**
     * Single-string payload. Its codec reads and writes the text field with
     * class_9135.field_48554, the same encoding CheckPayload and HeartPayload use.
     */
    public record HudPayload(String text) implements class_8710 {
        public static final class_8710.class_9154<HudPayload> ID = new class_8710.class_9154<>(HUD_ID);
        public static final class_9139<class_9129, HudPayload> CODEC =
                class_9139.method_56434(class_9135.field_48554, HudPayload::text, HudPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * One ID serves both the incoming check and the outgoing reply. The dummy string is never read
     * by the client receiver.
     */
    public record CheckPayload(String dummy) implements class_8710 {
        public static final class_8710.class_9154<CheckPayload> ID = new class_8710.class_9154<>(CHECK_ID);
        public static final class_9139<class_9129, CheckPayload> CODEC =
                class_9139.method_56434(class_9135.field_48554, CheckPayload::dummy, CheckPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record HeartPayload(String action) implements class_8710 {
        public static final class_8710.class_9154<HeartPayload> ID = new class_8710.class_9154<>(SERCE_ID);
        public static final class_9139<class_9129, HeartPayload> CODEC =
                class_9139.method_56434(class_9135.field_48554, HeartPayload::action, HeartPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Uses a hand-written wire layout instead of a composed codec: action, name, x, y, z, world.
     * The three strings each carry a two-byte unsigned length prefix, and read must take the
     * fields in exactly the order write produces them.
     */
    public record WaypointPayload(String action, String name, int x, int y, int z, String world) implements class_8710 {
        public static final class_8710.class_9154<WaypointPayload> ID = new class_8710.class_9154<>(WAYPOINT_ID);

        public static final class_9139<class_9129, WaypointPayload> CODEC = class_8710.method_56484(
                (payload, buf) -> payload.write(buf),
                buf -> WaypointPayload.read(buf)
        );

        /**
         * The ints go out through method_53002, matching the readInt calls in read.
         */
        private void write(class_9129 buf) {
            writeBukkitString(buf, action);
            writeBukkitString(buf, name);
            buf.method_53002(x);
            buf.method_53002(y);
            buf.method_53002(z);
            writeBukkitString(buf, world);
        }

        private static WaypointPayload read(class_9129 buf) {
            return new WaypointPayload(
                    readBukkitString(buf),
                    readBukkitString(buf),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    readBukkitString(buf)
            );
        }

        // Długość jako short (2 bajty), potem bajty UTF-8
        private static void writeBukkitString(class_9129 buf, String s) {
            // The prefix holds the UTF-8 byte count, not the character count. "świat" has 5
            // characters but 6 bytes, because ś takes two.
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            buf.method_52998(bytes.length);
            buf.method_52983(bytes);
        }

        private static String readBukkitString(class_9129 buf) {
            // The prefix is read unsigned, so lengths from 0 to 65535 are accepted. A zero length
            // yields an empty string.
            int len = buf.readUnsignedShort();

            return buf.readCharSequence(len, StandardCharsets.UTF_8).toString();
        }

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record TimerPayload(int seconds) implements class_8710 {
        public static final class_8710.class_9154<TimerPayload> ID = new class_8710.class_9154<>(TIMER_ID);
        /**
         * Seconds are encoded with class_9135.field_49675 rather than the string encoding the
         * other single-field payloads use.
         */
        public static final class_9139<class_9129, TimerPayload> CODEC = 
                class_9139.method_56434(class_9135.field_49675, TimerPayload::seconds, TimerPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
