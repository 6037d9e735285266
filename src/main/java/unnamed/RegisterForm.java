/*
 * Shows the device counter and takes an email and a license number. Accept checks the license
 * against a value derived from the counter and the lowercased email. On a match, the typed key and
 * a check value are saved to SettingsStore and the app returns to the root screen. Otherwise the
 * navigator shows an invalid-license text screen.
 */
package unnamed;

import co.com.peldato.eurocopa.EuroCopaMovil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

/*
 * registerForm
 * 
 * <sumary>register form, asks for the e-mail and the license number
 * and validates the license key</sumary>
 * 
 */
public final class RegisterForm extends Form implements CommandListener {

    private ScreenNavigator controller;
    private TextField emailField;
    private TextField licenseField;
    private Command cancelCommand;
    private Command acceptCommand;
    /**
     * Decides whether cancel quits the MIDlet or only returns to the root screen.
     */
    private boolean firstRun;

    public RegisterForm(boolean firstRun) {
        super(Messages.get("registrar"));
        this.firstRun = firstRun;
        buildForm();
    }

    private void buildForm() {
        controller = ScreenNavigator.getInstance();

        StringItem info = new StringItem("", Messages.get("textoRegistro") + "\n\n");
        StringItem deviceItem = new StringItem(Messages.get("numeroDispositivo"), "\n" + TournamentConstants.counter);

        emailField = new TextField(Messages.get("email"), "", 60, TextField.ANY);
        licenseField = new TextField(Messages.get("numeroLicencia"), "", 20, TextField.ANY);

        cancelCommand = new Command(Messages.get("cancelar"), Command.CANCEL, 1);
        acceptCommand = new Command(Messages.get("aceptar"), Command.OK, 1);

        append(info);
        append(deviceItem);
        append(emailField);
        append(licenseField);

        addCommand(cancelCommand);
        addCommand(acceptCommand);
        addCommand(EuroCopaMovil.salir);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == cancelCommand) {
            if (firstRun) {
                EuroCopaMovil.salirMIDlet();
            } else {
                controller.resetToRoot();
            }
        } else if (c == EuroCopaMovil.salir) {
            controller.showTextScreen(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (c == acceptCommand) {
            validateLicense();
        }
    }

    /*
     * Validación de la clave
     */
    private void validateLicense() {
        try {
            int counter = TournamentConstants.counter;
            String email = emailField.getString();
            String emailString = email.toLowerCase();
            // An empty or non-numeric license leaves typedKey at 0, and that value still goes
            // through the full comparison.
            long typedKey = 0;

            try {
                typedKey = Long.parseLong(licenseField.getString());
            } catch (NumberFormatException e) {
                // Nothing needs to happen here
            }

            // Hashes the key's last digit followed by the lowercased email. Each character value
            // plus 254 is multiplied by 31 raised to its distance from the end, and the products
            // are summed with int overflow. For example, "5a" gives (53+254)*31 + (97+254) = 9517
            // + 351 = 9868.
            int keyHash = 0;
            for (int i = 0; i < (new StringBuffer().append((int) (typedKey % 10)).append(emailString).toString()).length(); i++) {
                int weight = 1;
                for (int j = 0; j < (new StringBuffer().append((int) (typedKey % 10)).append(emailString).toString()).length() - i - 1; j++) {
                    weight *= 31;
                }
                keyHash += ((int) (new StringBuffer().append((int) (typedKey % 10)).append(emailString).toString().charAt(i) + 254)) * weight;
            }

            // typedCheck is |keyHash|*10 plus the key's last digit. It is only saved on success
            // and plays no part in the comparison.
            int typedId = (int) (typedKey % 10);
            long typedSeed = Math.abs(keyHash) * 10L;
            long typedCheck = typedSeed + typedId;

            // The same position-weighted hash is applied to the decimal text of the device
            // counter.
            int counterSum = 0;
            for (int i = 0; i < (new StringBuffer().append("").append(counter).toString()).length(); i++) {
                int weight = 1;
                for (int j = 0; j < (new StringBuffer().append("").append(counter).toString()).length() - i - 1; j++) {
                    weight *= 31;
                }
                counterSum += ((int) (new StringBuffer().append("").append(counter).toString().charAt(i) + 254)) * weight;
            }

            int counterHash = (int) Math.abs(counterSum);

            int emailSum = 0;
            for (int i = 0; i < emailString.length(); i++) {
                int weight = 1;
                for (int j = 0; j < emailString.length() - i - 1; j++) {
                    weight *= 31;
                }
                emailSum += ((int) (emailString.charAt(i) + 254)) * weight;
            }

            // With Java precedence (& before ^ before |), this evaluates to counterHash &
            // |emailSum|, because the last AND term always masks to zero. The decimal text of the
            // result is then hashed the same way again.
            int mixed = counterHash ^ Math.abs(emailSum) ^ (counterHash | Math.abs(emailSum)) | counterHash & Math.abs(emailSum) & (counterHash ^ Math.abs(emailSum));
            int mixedSum = 0;
            for (int i = 0; i < (new StringBuffer().append("").append(mixed).toString()).length(); i++) {
                int weight = 1;
                for (int j = 0; j < (new StringBuffer().append("").append(mixed).toString()).length() - i - 1; j++) {
                    weight *= 31;
                }
                mixedSum += ((int) (new StringBuffer().append("").append(mixed).toString().charAt(i) + 254)) * weight;
            }

            int mixedHash = (int) Math.abs((int) mixedSum);

            // For a non-negative key, finalKey equals the typed last digit, so the expected key is
            // mixedHash followed by that digit. For example, mixedHash 1234 and a typed key ending
            // in 7 expect 12347.
            long clearKey = mixedHash * 10L + ((typedKey % 10));

            long finalKey = (clearKey % 10);

            long viewKey = (mixedHash * 10L + finalKey);

            long validKey = viewKey;

            if (validKey == typedKey) {
                SettingsStore store = SettingsStore.getInstance();
                store.saveTimestamps(typedKey, typedCheck);
                controller.resetToRoot();
            } else {
                // registrationState 1 selects text-screen type 3 and any other state selects type
                // 6. ScreenNavigator interprets these byte codes.
                if (TournamentConstants.registrationState == 1) {
                    controller.showTextScreen(Messages.get("licenciaInvalida"), (byte) 3, false, false);
                } else {
                    controller.showTextScreen(Messages.get("licenciaInvalida"), (byte) 6, false, false);
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
