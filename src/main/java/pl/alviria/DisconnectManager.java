/*
 * Keeps a client-side flag that the server can switch with a custom play payload, and clears it
 * when the client leaves. registerNetwork must run once at startup, so the payload type is
 * registered before its receiver. The receiver then queues the write onto the client thread, and
 * the public static field is where other client code reads the state.
 */
package pl.alviria;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class DisconnectManager {
    /**
     * Stays false until the server sends a payload, and is reset to false on every disconnect.
     */
    public static boolean disconnectDisabled = false;

    public record ToggleDisconnectPayload(boolean disable) implements class_8710 {
        /**
         * The server has to send under this same identifier, or the receiver below never fires.
         */
        public static final class_8710.class_9154<ToggleDisconnectPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("igrzyska", "toggle_disconnect"));
        
        // Odbieramy wartosc true/false
        public static final class_9139<class_9129, ToggleDisconnectPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, ToggleDisconnectPayload::disable, ToggleDisconnectPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public static void registerNetwork() {
        // Mowimy Minecraftowi, ze potrafimy odbierac paczki PLAY_S2C (Server to Client)
        PayloadTypeRegistry.playS2C().register(ToggleDisconnectPayload.ID, ToggleDisconnectPayload.CODEC);
        
        // Listener akceptujacy komunikat z serwera
        ClientPlayNetworking.registerGlobalReceiver(ToggleDisconnectPayload.ID, (payload, context) -> {
            // The write goes through the client's executor, so the field is updated on the client
            // thread.
            context.client().execute(() -> {
                disconnectDisabled = payload.disable();
            });
        });

        // Jezeli gracz faktycznie wyjdzie z serwera, restujemy flagę bezpieczeństwa
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Resetting here stops a later server session from inheriting a value set by the
            // previous one.
            disconnectDisabled = false;
        });
    }
}
