// Stand-in for the handset's JAD reader. MicroEmulator reads a JAD with
// java.util.jar.Manifest, which refuses attribute names that hold a dot
// (Endpoint.1), so it loses the whole JAD. MicroEmulator makes one instance of
// this class when started with "--impl JadReader"; it reads the JAD named by
// the system property "jad" (-Djad=path on the command line), answers
// getAppProperty from it and hands every other call to the emulator.
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

public class JadReader implements MicroEmulator {
    public final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
    public final Hashtable properties = new Hashtable();

    // Read the "Name: value" lines of the JAD and stand in front of the emulator.
    public JadReader() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("jad")));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        in.close();
        MIDletBridge.setMicroEmulator(this);
    }

    /**
     * Only JAD lines are answered here; a MIDP handset also looks in the JAR manifest for keys the
     * JAD lacks.
     */
    public final String getAppProperty(final String key) {
        return (String) properties.get(key);
    }

    public final RecordStoreManager getRecordStoreManager() {
        return emulator.getRecordStoreManager();
    }

    public final Launcher getLauncher() {
        return emulator.getLauncher();
    }

    public final InputStream getResourceAsStream(final String name) {
        return emulator.getResourceAsStream(name);
    }

    public final void notifyDestroyed(final MIDletContext context) {
        emulator.notifyDestroyed(context);
    }

    public final void destroyMIDletContext(final MIDletContext context) {
        emulator.destroyMIDletContext(context);
    }

    public final int checkPermission(final String permission) {
        return emulator.checkPermission(permission);
    }

    public final boolean platformRequest(final String url) {
        return emulator.platformRequest(url);
    }
}
