// Stand-in for Minecraft's ClickableWidget: place, message, tooltip, visible and active state.
package net.minecraft;

public abstract class class_339 implements class_364 {
	public boolean field_22763 = true, field_22764 = true;
	public class_7919 tooltip;
	private final int x, y, width, height;
	private final class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return width;
	}

	public int method_25364() {
		return height;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_47400(class_7919 tooltip) {
		this.tooltip = tooltip;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Only the centred message is drawn; the game's widgets also draw their background and
		// track hovering here.
		if (field_22764) context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, field_22763 ? -1 : 0xFFA0A0A0);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " \"" + message.getString() + "\" at " + x + "," + y + " " + width + "x" + height
				+ (field_22764 ? "" : " hidden") + (field_22763 ? "" : " inactive") + (tooltip == null ? "" : " tooltip \"" + tooltip.message().getString() + "\"");
	}
}
