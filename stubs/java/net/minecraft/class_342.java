// Stand-in for Minecraft's TextFieldWidget: keeps typed text and draws it through its render provider.
package net.minecraft;

import java.util.function.BiFunction;

public class class_342 extends class_339 {
	private String text = "";
	private BiFunction<String, Integer, class_5481> provider = (text, index) -> class_5481.method_30747(text, class_2583.field_24360);

	public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 text) {
		super(x, y, width, height, text);
	}

	public void method_1854(BiFunction<String, Integer, class_5481> provider) {
		this.provider = provider;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		// Every character is appended, with no length limit, filter or cursor such as the game's
		// field has.
		text += chr;
		return true;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (field_22764) context.method_27535(class_310.method_1551().field_1772, class_2561.method_43470(provider.apply(text, 0).text()), method_46426() + 4, method_46427() + 6, -1);
	}
}
