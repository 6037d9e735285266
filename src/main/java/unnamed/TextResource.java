/*
 * Reads tab-separated text files packaged in the JAR through one lazily created shared instance.
 * readResource loads the whole resource into a string, trims it, and appends a single "\n" so that
 * every line, the last included, is newline-terminated. readRow walks to one line and splits it on
 * tabs. readTable joins every line into one tab-terminated buffer, counts fields to size the
 * table, and then fills it cell by cell.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class TextResource {
    private static TextResource instance = null;
    
    private TextResource() {}
    
    public static TextResource getInstance() { 
            if (instance == null) {
                    instance = new TextResource();
            }
            return instance;
    }


    // Lee una fila de un archivo de texto
	// La primera fila es la 0
    
    public final String[] readRow(int row, String fileName) {
            String aux = null;	
            String resource = readResource(fileName), token = null;
            int line;

            // Rows are counted from 0. A row past the last one leaves token null, so the split
            // loop below throws NullPointerException.
            line = 0;
            while (resource.indexOf("\n") != -1) {
                    if (line == row) {
                            token = resource.substring(0, resource.indexOf("\n"));
                            // A closing tab is added so the last field is split off too: "a\tb"
                            // becomes "a\tb\t" and yields {"a", "b"}. Consecutive tabs give empty
                            // strings, and "\r" is not removed here.
                            if (!token.endsWith("\t")) {
                                    token += "\t";
                            }
                            break;
                    } else {
                            resource = resource.substring(
                                            resource.indexOf("\n") + 1);
                            line++;
                    }
            }
            Vector set = new Vector();
            while (token.indexOf("\t") != -1) {
                    aux = token.substring(0, token.indexOf("\t"));
                    set.addElement(aux);
                    token = token.substring(token.indexOf("\t") + 1);
            }
            String[] s = new String[set.size()];
            for (int i = 0; i < s.length; i++) {
                    s[i] = (String) set.elementAt(i);
            }
            return s;
    }

    // Lee un recurso de un archivo empaquetado en el .JAR
    
    private String readResource(String fileName) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream stream = this.getClass().getResourceAsStream(fileName);
            int nextByte = 0;

            try {
                    while ((nextByte = stream.read()) != -1) {
                            data.write(nextByte); 
                    }
                    // trim drops leading and trailing whitespace, including any final line break,
                    // before exactly one "\n" is appended. On IOException the method returns null,
                    // and the callers' indexOf calls then throw.
                    return new String(data.toByteArray()).trim() + "\n";
            } catch (IOException ioe) {
                    ioe.printStackTrace();
            } finally {
                    try {
                            stream.close();
                    } catch (IOException ioe) {
                            ioe.printStackTrace();
                    }
            }
            return null;
    }

    // Lee una tabla desde un archivo de recursos en el JAR
    // Si numCols es -1, el número de columnas es el total de campos dividido entre el número de filas
    
    public final String[][] readTable(String fileName, int numCols) {
            StringBuffer buffer = new StringBuffer();
            String aux1 = null, aux2 = null;
            int numRows = 0, numTabs = 0, numItems = 0;
            aux1 = readResource(fileName);
            // Each line is appended with a closing tab and counted, so the buffer holds every
            // field as a tab-terminated token.
            while (aux1.indexOf("\n") != -1) {
                    buffer.append(aux1.substring(0, aux1.indexOf("\n")));
                    if (!buffer.toString().endsWith("\t")) {
                            buffer.append("\t");
                    }
                    aux1 = aux1.substring(aux1.indexOf("\n") + 1);
                    numRows++;
            }
            aux1 = buffer.toString();
            String[][] s = null;
            if (aux1.length() > 0) {
                    aux2 = aux1;
                    while (aux2.indexOf("\t") != -1) {
                            numTabs++;
                            aux2 = aux2.substring(aux2.indexOf("\t") + 1);
                    }
                    // Integer division of total fields by rows: 2 rows with 6 tabs give 3. Fields
                    // are taken in order regardless of line ends, so a row with fewer fields pulls
                    // its remaining cells from the next line.
                    numItems = numTabs / numRows;
                    // With a fixed numCols, fields past that width are read but dropped at the
                    // check below. If numCols is larger than numItems, the extra cells stay null.
                    if (numCols != -1) {
                            s = new String[numRows][numCols];
                    } else {
                            s = new String[numRows][numItems];
                    }
                    aux2 = null;
                    for (int i = 0; i < numRows; i++) {
                            for (int j = 0; j < numItems; j++) {
                                    aux2 = aux1.substring(0, aux1.indexOf("\t"));
                                    // A closing "\r" left by CRLF line ends stays on the last
                                    // field of a line, so it is removed from both ends of each
                                    // field.
                                    if (aux2.startsWith("\r")) {
                                            aux2 = aux2.substring(1);
                                    }
                                    if (aux2.endsWith("\r")) { 
                                            aux2 = aux2.substring(0, aux2.length() - 1);
                                    }
                                    // The literal text "null" in a cell becomes a Java null.
                                    if (aux2.equals("null")) {
                                            aux2 = null;
                                    }
                                    if (numCols == -1 || j < numCols) {
                                            s[i][j] = aux2;
                                    }
                                    // Moves past the field just consumed and its tab, so the next
                                    // iteration reads the next token.
                                    aux1 = aux1.substring(aux1.indexOf("\t") + 1, aux1
                                                    .length());
                            }
                    }
            }
            return s;
    }

}
