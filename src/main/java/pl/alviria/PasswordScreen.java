/*
 * Full-screen gate that accepts input only after a password has been fetched from a remote text
 * file in the background. method_25426 starts the fetch. A worker thread then writes
 * correctPassword and clears isLoadingPassword; both fields are volatile so the client thread's
 * render and submit code sees those writes. Submitting by button or Enter compares the field with
 * the fetched value: a match closes the screen, and a mismatch hands a red message to the
 * connection's method_10747. If the fetch fails or the file is empty, the built-in default stays
 * in place.
 */
package pl.alviria;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

public class PasswordScreen extends class_437 {
    private class_342 passwordField;
    private static final String PASSWORD_URL = "https://config.example/raw/password.txt";
    private volatile String correctPassword = "<DEFAULT_PASSWORD>";
    private volatile boolean isLoadingPassword = true;

    public PasswordScreen() {
        super(class_2561.method_30163("Weryfikacja"));
    }

    @Override
    protected void method_25426() {
        // Starts before the widgets are built. Until the fetch finishes, checkPassword returns
        // without doing anything.
        fetchRemotePassword();

        this.passwordField = new class_342(this.field_22793, this.field_22789 / 2 - 100, this.field_22790 / 2 - 10, 200, 20, class_2561.method_30163("Hasło"));
        // Wpisywane znaki wyświetlane jako gwiazdki
        this.passwordField.method_1854((text, index) -> class_5481.method_30747("*".repeat(text.length()), class_2583.field_24360));

        this.method_25429(this.passwordField);
        this.method_48265(this.passwordField);

        this.method_37063(class_4185.method_46430(class_2561.method_30163("Zatwierdź"), button -> checkPassword())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 20, 200, 20).method_46431());
    }

    private void fetchRemotePassword() {
        CompletableFuture.runAsync(() -> {
            try {
                URL url = new URL(PASSWORD_URL);
                try (Scanner scanner = new Scanner(url.openStream())) {
                    if (scanner.hasNext()) {
                        // Only the first whitespace-separated token of the file is used, so the
                        // password cannot contain spaces.
                        correctPassword = scanner.next().trim();
                    }
                }
            } catch (Exception e) {
                System.err.println("[PasswordScreen] Błąd podczas pobierania hasła z sieci. Używam domyślnego.");
            } finally {
                // Cleared in finally so that a failed fetch still unlocks input, leaving the
                // default value in force.
                isLoadingPassword = false;
            }
        });
    }

    private void checkPassword() {
        if (isLoadingPassword) return;

        // Exact, case-sensitive comparison with whatever value the fetch left.
        if (this.passwordField.method_1882().equals(correctPassword)) {
            this.method_25419();
        } else {
            if (this.field_22787 != null && this.field_22787.method_1562() != null) {
                this.field_22787.method_1562().method_48296().method_10747(class_2561.method_30163("§4Błędne hasło!"));
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both the main and the keypad Enter key submit. Returning true consumes the key so the
        // text field does not also receive it.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            checkPassword();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25422() {
        // Returning false keeps Escape from closing the screen, so only a matching password closes
        // it.
        return false;
    }

    @Override
    public void method_52752(class_332 context) {
        // Fills the whole screen with a mostly opaque dark colour (alpha D0) instead of the
        // default background.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_52752(context);

        context.method_25300(this.field_22793, "Ten serwer jest zabezpieczony.", this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFF);

        // The status line switches from the loading message to the prompt once the worker clears
        // isLoadingPassword.
        if (isLoadingPassword) {
            context.method_25300(this.field_22793, "Pobieranie konfiguracji...", this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFF55);
        } else {
            context.method_25300(this.field_22793, "Wpisz hasło, aby kontynuować:", this.field_22789 / 2, this.field_22790 / 2 - 40, 0xAAAAAA);
        }

        // The field is drawn here because it was added with method_25429. The button added through
        // method_37063 is drawn by the super call.
        passwordField.method_25394(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
