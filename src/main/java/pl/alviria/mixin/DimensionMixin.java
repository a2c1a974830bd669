/*
 * Applies the same fog override as AtmosphericMixin to a different target class: at the head of
 * its method_42591, the four fog fields are set to Float.MAX_VALUE and the call is cancelled.
 */
package pl.alviria.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_638;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_11399")
public class DimensionMixin {

    @Inject(method = "method_42591", at = @At("HEAD"), cancellable = true)
    private void disableFog(@Coerce Object fog, class_1297 entity, class_2338 pos, class_638 world, float viewDistance, class_9779 tickCounter, CallbackInfo ci) {
        // The cast succeeds only if the runtime object is a class_7285, the class FogAccessor is
        // applied to; any other class makes it throw ClassCastException.
        FogAccessor accessor = (FogAccessor) fog;

        accessor.setStart(Float.MAX_VALUE);
        accessor.setEnd(Float.MAX_VALUE);
        accessor.setField60099(Float.MAX_VALUE);
        accessor.setField60100(Float.MAX_VALUE);

        // Cancelling at HEAD skips the whole target body, so nothing it would compute replaces
        // these values.
        ci.cancel();
    }
}
