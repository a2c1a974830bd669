/*
 * After class_500's method_25426, adds a Dołącz! button at 5,5. A click asks
 * IgrzyskaMod.fetchServerIp for an address string, parses it with class_639.method_2950 and wraps
 * it in a class_642 entry. It then starts the connection through class_412.method_36877, with this
 * screen as parent.
 */
package pl.alviria.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.alviria.IgrzyskaMod;

@Mixin(class_500.class)
public abstract class MultiplayerScreenMixin extends class_437 {

    protected MultiplayerScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addJoinButton(CallbackInfo ci) {
        method_37063(class_4185.method_46430(class_2561.method_43470("Dołącz!"), button -> {
            class_310 client = class_310.method_1551();
            // The address is fetched on every click rather than when the screen is built, so a new
            // value is used without reopening the screen.
            String currentIp = IgrzyskaMod.fetchServerIp();

            class_639 address = class_639.method_2950(currentIp);
            class_642 serverInfo = new class_642("Igrzyska By Tomek", currentIp, class_642.class_8678.field_45611);

            // TitleScreenMixin repeats this exact connect call, so any change to the connection
            // setup has to be made in both places.
            class_412.method_36877(this, client, address, serverInfo, false, null);
        }).method_46434(5, 5, 100, 20).method_46431());
    }
}
