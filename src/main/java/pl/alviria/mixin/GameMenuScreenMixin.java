/*
 * Changes class_433 in three ways. After method_25426 it scans the child widgets and, by
 * translation key, clears field_22763 on the feedback, bug-report, social and player-reporting
 * buttons, and gives the disconnect button a tooltip chosen by
 * DisconnectManager.disconnectDisabled. At the head of the static method_72130, the same flag
 * either cancels the call or, when a client exists and method_1542 is false, swaps in a fresh
 * title screen. After method_25394 it draws a one-character text centred near the top.
 */
package pl.alviria.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.alviria.DisconnectManager;

@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void modifyButtons(CallbackInfo ci) {
        for (class_364 element : this.method_25396()) {
            if (element instanceof class_339) {
                class_339 widget = (class_339) element;

                class_2561 message = widget.method_25369();
                // Only messages whose content is a class_2588 carry a translation key, so
                // literal-text widgets are skipped and matching does not depend on the game
                // language.
                if (message != null && message.method_10851() instanceof class_2588) {
                    class_2588 translatable = (class_2588) message.method_10851();
                    String key = translatable.method_11022();

                    // contains matches any key with playerReporting in it, while the other three
                    // keys must match exactly; only field_22763 is cleared here, whereas the title
                    // screen also clears field_22764.
                    if (key.equals("menu.sendFeedback") || key.equals("menu.reportBugs") || key.equals("gui.socialInteractions") || key.contains("playerReporting")) {
                        widget.field_22763 = false;
                    }

                    if (key.equals("menu.disconnect")) {
                        // When disconnect is disabled, the tooltip says logging out is blocked and
                        // points to /admin <message>; otherwise it warns that the character stays
                        // where it logged out for about 15 seconds.
                        if (DisconnectManager.disconnectDisabled) {
                            widget.field_22763 = false;
                            widget.method_47400(class_7919.method_47407(class_2561.method_43470("Wylogowanie jest obecnie zablokowane.\nJeśli musisz opuścić serwer, skontaktuj się z administracją\nza pomocą komendy /admin <wiadomość>.")));
                        } else {
                            widget.method_47400(class_7919.method_47407(class_2561.method_43470("Po wyjściu z serwera Twoja postać pozostaje\nw miejscu wylogowania przez około 15 sekund.")));
                        }
                    }
                }
            }
        }
    }

    @Inject(method = "method_72130", at = @At("HEAD"), cancellable = true)
    private static void ostatecznyRedirect(CallbackInfo ci) {
        // The return right after cancel keeps the title-screen switch below from running while
        // disconnect is disabled.
        if (DisconnectManager.disconnectDisabled) {
            ci.cancel();
            return;
        }
        class_310 client = class_310.method_1551();
        // The redirect happens only when method_1542 returns false; otherwise nothing is cancelled
        // and the original body runs.
        if (client != null && !client.method_1542()) {
            class_442 titleScreen = new class_442();
            client.method_18096(titleScreen, false);
            client.method_1507(titleScreen);
            ci.cancel();
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderLogo(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The x is half of field_22789, so the text is centred horizontally, 15 units from the
        // top.
        context.method_27534(this.field_22793, class_2561.method_43470("\ue111"), this.field_22789 / 2, 15, -1);
    }
}
