package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        MidletRunner.start();
    }

    @Test
    public void startShowsTheMainMenuAndCreatesTheStores() throws Exception {
        MidletRunner.home();
        List menu = (List) MidletRunner.waitFor(MainMenu.class);
        assertEquals(5, menu.size());
        // English is the default language: column 2 of /mensajes.
        String[][] texts = TextResource.getInstance().readTable("/mensajes", -1);
        String[] keys = {"calendario", "fase1", "fase2", "equipos", "actualizarResultados"};
        for (int i = 0; i < keys.length; i++) {
            for (int row = 0; row < texts.length; row++) {
                if (texts[row][0].equals(keys[i])) {
                    assertEquals(texts[row][2], menu.getString(i));
                }
            }
        }
        String[] stores = {"configuracion", "RSFase1", "totales", "calendarios"};
        for (int i = 0; i < stores.length; i++) {
            assertTrue(stores[i], AppUtil.hasRecordStore(stores[i]));
        }
        // Anything the loader printed would carry its frame.
        assertFalse(MidletRunner.startErrors, MidletRunner.startErrors.contains("EuroCopaMovil.loadStores"));
        assertFalse(MidletRunner.startErrors, MidletRunner.startErrors.contains("EuroCopaMovil.<init>"));
    }
}
