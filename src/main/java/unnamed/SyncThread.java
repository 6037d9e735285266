/*
 * Runs one long-lived worker thread that sleeps until submitRequest supplies a request type, then
 * downloads a framed response over HTTP and checks it. For type 0, it writes match results and
 * scores through FixtureStore and ScheduleStore. performSync shows the updating canvas, sends the
 * query, verifies a 5-byte header, reads the body that header announces, pops screens and passes
 * the body to handleResponse. On every exit path, performSync closes the streams and sets
 * UpdatingCanvas.stopRequested, and exceptions also send the navigator back to its root screen.
 * The thread starts inside the constructor, so the first getInstance call launches it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

/**
 * Background sync thread.
 * Waits for a request, downloads match results from the server and stores them.
 */
public final class SyncThread extends Thread {

    private ScreenNavigator navigator;

    private HttpConnection connection;
    private InputStream input;
    private byte requestType;
    private static SyncThread instance;
    public boolean running;
    private boolean alive;
    private boolean requested;

    private SyncThread() {
        navigator = ScreenNavigator.getInstance();
        alive = true;
        start();
    }

    public static SyncThread getInstance() {
        if (instance == null) instance = new SyncThread();
        return instance;
    }

    /**
     * The loop holds the monitor except while inside wait. A submitRequest made during a sync
     * therefore blocks until that sync finishes and the thread waits again.
     */
    public final synchronized void run() {
        while (alive) {
            try {
                running = false;
                // An interrupt still falls through to a sync while alive is true. A request made
                // before the thread first waits is not lost.
                if (!requested) wait();
                requested = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (alive) {
                running = true;
                performSync();
            }
        }
    }

    /**
     * performSync reads requestType when the loop wakes. A second call that gets the monitor
     * before the woken loop does overwrites the type, so only the last one is served.
     */
    public final synchronized void submitRequest(byte type) {
        requestType = type;
        requested = true;
        notify();
    }

    public final void close() { closeStreams(); }

    private void closeStreams() {
        try {
            if (input != null) input.close();
            if (connection != null) connection.close();
        } catch (IOException e) {
            navigator.resetToRoot();
            e.printStackTrace();
        }
    }

    /**
     * A status of 0 returns silently. Statuses 3, 2 and 1 are saved to SettingsStore and then
     * raised as an Exception carrying a localized message, which performSync handles like any
     * other failure. Other values pass. If saving fails, the RecordStoreException is caught and
     * nothing is thrown.
     */
    private static void checkLicense(byte status) throws Exception {
        try {
            if (status == 0) return;
            SettingsStore store = SettingsStore.getInstance();
            if (status == 3) {
                store.saveStatus(status);
                throw new Exception(Messages.get("licenciaUsada"));
            }
            if (status == 2 || status == 1) {
                store.saveStatus(status);
                throw new Exception(Messages.get("licenciaPirata"));
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects all five header bytes from a single read after a 200 ms pause. Byte 0 must equal -2,
     * byte 3 must equal the XOR of bytes 0 to 2, and byte 4 is the status passed to checkLicense;
     * bytes 1 and 2 are left for readBody. For bytes -2, 0 and 100, the check byte must be -102.
     */
    private byte[] readHeader() throws IOException, Exception {
        try { Thread.sleep(200L); } catch (InterruptedException e) { e.printStackTrace(); }
        byte[] header = new byte[5];
        int read;
        if ((read = input.read(header)) != 5) {
            throw new IOException(Messages.get("errorComunicacion"));
        } else {
            byte check = (byte) (header[0] ^ header[1] ^ header[2]);
            if (header[0] != -2) {
                throw new IOException("errorComunicacion");
            }
            if (check != header[3]) throw new IOException(Messages.get("errorComunicacion"));
            checkLicense(header[4]);
            return header;
        }
    }

    private byte[] readBody(byte[] header) throws IOException {
        // The announced length minus 5 gives the body size, so 129 gives a 124-byte body, which is
        // exactly what applyUpdates indexes. A value under 5 is rejected.
        short bodyLen = (short) (AppUtil.readShort(header, (short) 1) - 5);
        if (bodyLen < 0) {
            throw new IOException(Messages.get("errorComunicacion"));
        }
        byte[] result = new byte[bodyLen];
        byte tries = 0;
        short totalRead = 0;
        // Allows up to 30 reads, each after a 200 ms sleep, so a body still incomplete after about
        // 6 seconds of waiting fails. End of stream fails at once.
        do {
            try { Thread.sleep(200L); } catch (InterruptedException e) { e.printStackTrace(); }
            int read = input.read(result, totalRead, bodyLen - totalRead);
            if (read < 0) {
                throw new IOException(Messages.get("errorActualizando"));
            }
            totalRead += read;
        } while (++tries < 30 && totalRead < bodyLen);
        if (tries == 30 && totalRead < bodyLen) {
            throw new IOException(Messages.get("errorActualizando"));
        }
        return result;
    }

    private void performSync() {
        navigator.showUpdating();
        try {
            // The query reads ?app=2&tp=…&hcd=…&ld=…&hec=…&ver=1.0.0, filled from requestType and
            // the TournamentConstants values. With requestType 0 and counter 5, it begins
            // ?app=2&tp=0&hcd=5.
            String paramTp = new StringBuffer().append("tp=").append(requestType).toString();
            String paramHcd = new StringBuffer().append("hcd=").append(TournamentConstants.counter).toString();
            String paramLd = new StringBuffer().append("ld=").append(TournamentConstants.lastSyncMillis).toString();
            String paramHec = new StringBuffer().append("hec=").append(TournamentConstants.lastUpdateMillis).toString();
            String paramVer = "ver=1.0.0";
            StringBuffer params = new StringBuffer();
            params.append("?app=2&");
            params.append(new StringBuffer().append(paramTp).append("&").toString());
            params.append(new StringBuffer().append(paramHcd).append("&").toString());
            params.append(new StringBuffer().append(paramLd).append("&").toString());
            params.append(new StringBuffer().append(paramHec).append("&").toString());
            params.append(paramVer);

            String url = new StringBuffer()
                    .append("http://www.update-host.example/servlet/sync")
                    .append(params.toString()).toString();
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod("POST");
            input = connection.openInputStream();
            byte[] header = readHeader();
            byte[] body = readBody(header);
            // Removes the updating canvas pushed at the start. handleResponse then pops once more,
            // taking off the screen that was beneath it as well.
            navigator.popScreen();
            handleResponse(body);
        } catch (InterruptedIOException e) {
            // InterruptedIOException has to be caught ahead of its superclass IOException. Every
            // exception branch does the same cleanup and shows the root screen, while an Error is
            // cleaned up and rethrown.
            closeStreams();
            UpdatingCanvas.stopRequested = true;
            navigator.popToRoot();
            navigator.resetToRoot();
            return;
        } catch (IOException e) {
            closeStreams();
            UpdatingCanvas.stopRequested = true;
            navigator.popToRoot();
            navigator.resetToRoot();
            return;
        } catch (SecurityException e) {
            closeStreams();
            UpdatingCanvas.stopRequested = true;
            navigator.popToRoot();
            navigator.resetToRoot();
            return;
        } catch (Exception e) {
            closeStreams();
            UpdatingCanvas.stopRequested = true;
            navigator.popToRoot();
            navigator.resetToRoot();
            return;
        } catch (Error e) {
            closeStreams();
            UpdatingCanvas.stopRequested = true;
            throw e;
        }
        closeStreams();
        UpdatingCanvas.stopRequested = true;
    }

    private void handleResponse(byte[] data) {
        navigator.popScreen();
        switch (requestType) {
            case 0:
                applyUpdates(data);
                break;
            default:
                navigator.resetToRoot();
        }
    }

    /**
     * Needs at least 124 bytes (31 records of 4). A shorter body raises an index exception that
     * the catch below swallows, after the records before it have been saved.
     */
    private void applyUpdates(byte[] data) {
        try {
            int phase = 0;
            for (int match = 0; match < 24; ++match) {
                // Records 0 to 23 fall into blocks of six for phases 1 to 4, so record 7 is saved
                // as match 8 in phase 2.
                if (match >= 0 && match < 6) phase = 1;
                if (match >= 6 && match < 12) phase = 2;
                if (match >= 12 && match < 18) phase = 3;
                if (match >= 18 && match < 24) phase = 4;
                int offset = match * 4;
                FixtureStore.saveMatchRecord(
                        match + 1,
                        data[offset],
                        data[offset + 1],
                        data[offset + 2],
                        data[offset + 3],
                        phase);
            }
            // Standings are recalculated only after all 24 records are written, and before the
            // later scores are stored.
            FixtureStore.recalculateStandings();
            FixtureStore.refreshStandings();

            int seq = 1;
            // Up to seven further records are saved with a running sequence starting at 1. The
            // first record with -1 in byte 2 or 3 ends the list, and later records are not read.
            for (int match = 24; match < 31; ++match) {
                int offset = match * 4;
                if (data[offset + 3] == -1
                        || data[offset + 2] == -1) {
                    break;
                }
                ScheduleStore.saveScore(
                        data[offset],
                        data[offset + 1],
                        data[offset + 2],
                        data[offset + 3], seq);
                ++seq;
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a caught failure, so a message screen follows on every path. With
            // the argument 0, the version text is "0", which is too short, so the completion
            // message is the one shown.
            String version = handleUpdateVersion((short) 0);
            if (version != null) {
                navigator.showTextScreen(new StringBuffer().append(Messages.get("nuevaVersion")).append(" ").append(version).append("!").toString(), (byte) 7, false, false);
            } else {
                navigator.showTextScreen(Messages.get("actualizacionCompleta"), (byte) 7, false, false);
            }
        }
    }

    /** Formats a three-digit version number as "x.y.z"; returns it only if newer than 1.0.0. */
    private static String handleUpdateVersion(short versionInt) {
        // Only the first three characters are used, so 1234 yields 1.2.3. The check is a plain
        // string comparison: 102 gives 1.0.2, and 100 gives null.
        String raw = new StringBuffer().append(versionInt).append("").toString();
        if (raw.length() < 3) {
            return null;
        }
        StringBuffer version = new StringBuffer();
        version.append(raw.charAt(0));
        version.append(".");
        version.append(raw.charAt(1));
        version.append(".");
        version.append(raw.charAt(2));
        String result = version.toString();
        if (result.compareTo("1.0.0") > 0) {
            return result;
        }
        return null;
    }

}
