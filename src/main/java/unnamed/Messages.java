package unnamed;

import java.util.Hashtable;

/**
 * Texts of the screens, looked up by key in the table resource "/mensajes": one row per key with
 * the key, then the Spanish, English and German text. The column of the language in
 * TournamentConstants.language is read once, at the first lookup, so a new language shows
 * at the next start.
 */
public final class Messages {

    private static Hashtable texts;

    private Messages() {}

    public static String get(String key) {
        if (texts == null) {
            texts = new Hashtable();
            String[][] table = TextResource.getInstance().readTable("/mensajes", -1);
            for (int i = 0; i < table.length; i++) {
                texts.put(table[i][0], table[i][TournamentConstants.language + 1]);
            }
        }
        return (String) texts.get(key);
    }
}
