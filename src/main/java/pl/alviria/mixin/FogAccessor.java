/*
 * Mixin accessor interface for class_7285: each method writes the float field named in its
 * @Accessor value on an object cast to this interface.
 */
package pl.alviria.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_7285")
public interface FogAccessor {
    @Accessor("field_60582") void setStart(float value);
    @Accessor("field_60584") void setEnd(float value);
    @Accessor("field_60099") void setField60099(float value);
    @Accessor("field_60100") void setField60100(float value);
}
