/*
 * After class_8134's method_25426 finishes, adds a gold-coloured Multiplayer button that opens a
 * new class_500 screen with this screen as its parent.
 */
package pl.alviria.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_8134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8134.class)
public abstract class ExperimentsScreenMixin extends class_437 {

    /**
     * The constructor only satisfies the class_437 superclass so the mixin compiles; Mixin never
     * creates instances of the mixin class itself.
     */
    protected ExperimentsScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addMultiplayerButton(CallbackInfo ci) {
        method_37063(class_4185.method_46430(class_2561.method_43470("§6Multiplayer"), button -> {
                    // field_22787 is checked before use, so a click while it is null does nothing.
                    if (field_22787 != null) {
                        field_22787.method_1507(new class_500(this));
                    }
                })
                .method_46434(this.field_22789 - 110, this.field_22790 - 25, 100, 20)
                .method_46431());
    }
}
