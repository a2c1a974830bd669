/*
 * At the head of class_309's method_1468, a key code equal to GLFW_KEY_A makes the method return
 * true without running its body; other keys pass through unchanged.
 */
package pl.alviria.mixin;

import net.minecraft.class_309;

import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_309.class)
public class KeyboardHandlerMixin {

    // Blokowanie F3+A
    @Inject(method = "method_1468", at = @At("HEAD"), cancellable = true)
    private void blockF3A(int key, CallbackInfoReturnable<Boolean> cir) {
        // On a cancellable CallbackInfoReturnable, setReturnValue also cancels the call, so no
        // separate cancel is needed.
        if (key == GLFW.GLFW_KEY_A) {
            cir.setReturnValue(true);
        }
    }
}
