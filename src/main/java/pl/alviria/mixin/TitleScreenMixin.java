/*
 * Reworks class_442. Inside method_25394, the call to class_8020.method_48209 is redirected to an
 * empty method, and afterwards a one-character text is drawn centred at y 30. After method_25426,
 * the shadowed field_2586 is set to null, and any widget whose text contains Realms is hidden and
 * disabled. The multiplayer button is hidden and disabled once its bounds are recorded. A Dołącz!
 * button, with the same connect logic as MultiplayerScreenMixin, then takes over those exact
 * bounds.
 */
package pl.alviria.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_8020;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.alviria.IgrzyskaMod;

@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    @Shadow private class_8519 field_2586;

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * A redirect handler must take the call's receiver and then its arguments (class_8020,
     * class_332, int, float); its empty body means the original call is dropped.
     */
    @Redirect(
            method = "method_25394",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_8020;method_48209(Lnet/minecraft/class_332;IF)V"
            )
    )
    private void hideMinecraftLogo(class_8020 instance, class_332 context, int screenWidth, float alpha) {
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderCustomLogo(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        context.method_27534(this.field_22793, class_2561.method_43470("\ue111"), this.field_22789 / 2, 30, -1);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void modifyButtons(CallbackInfo ci) {
        // This runs at TAIL, so any value method_25426 stored in field_2586 earlier in the same
        // run is discarded.
        this.field_2586 = null;

        // These hold the multiplayer button's bounds; they stay zero unless a match is found, and
        // found guards every use of them.
        int multiX = 0;
        int multiY = 0;
        int multiW = 0;
        int multiH = 0;
        boolean found = false;

        for (class_364 element : this.method_25396()) {
            if (element instanceof class_339) {
                class_339 button = (class_339) element;
                String text = button.method_25369().getString();

                // contains matches Realms anywhere in the text, so any button whose label includes
                // that word is hidden and disabled as well.
                if (text.contains("Realms")) {
                    button.field_22764 = false;
                    button.field_22763 = false;
                }

                // Comparing against the translated menu.multiplayer string works in any language;
                // if two widgets match, the later one's bounds overwrite the earlier one's.
                if (text.equals(class_2561.method_43471("menu.multiplayer").getString())) {
                    multiX = button.method_46426();
                    multiY = button.method_46427();
                    multiW = button.method_25368();
                    multiH = button.method_25364();

                    button.field_22764 = false;
                    button.field_22763 = false;

                    found = true;
                }
            }
        }

        // If no widget matched, nothing was hidden, so the original button stays and no
        // replacement is added.
        if (found) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Dołącz!"), button -> {
                class_310 client = class_310.method_1551();
                String currentIp = IgrzyskaMod.fetchServerIp();

                class_639 address = class_639.method_2950(currentIp);
                class_642 serverInfo = new class_642("Igrzyska By Tomek", currentIp, class_642.class_8678.field_45611);

                class_412.method_36877(this, client, address, serverInfo, false, null);
            }).method_46434(multiX, multiY, multiW, multiH).method_46431());
        }
    }
}
