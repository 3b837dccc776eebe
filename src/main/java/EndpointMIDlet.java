/*
 * Lists the configured endpoints, lets the user edit an endpoint's labelled parameters, runs its
 * request on a background thread behind a spinner, and shows the reply or an error alert. The
 * `endpoint` field is set when a list entry is selected and is read later by `send` and
 * `handleResponse`, so a selection must come before OK. The request runs as an `HttpGetTask` that
 * is given this MIDlet as its `ResponseHandler`.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

// The app: a list of the endpoints from the record store (or the JAD), a form
// for an endpoint's editable parameters, a spinner while the request runs and
// a text screen for the answer.
public class EndpointMIDlet extends MIDlet implements CommandListener, ResponseHandler {
    public Display display;
    public RecordConfigStore config;
    public List list;
    public ItemForm form;
    public SpinnerCanvas spinner;
    public Command ok = new Command("OK", Command.OK, 0);
    public Command back = new Command("Back", Command.BACK, 0);
    
    // The endpoint whose request is running.
    public Endpoint endpoint;

    public final void startApp() {
        display = Display.getDisplay(this);
        // The test reads the same records back through a second store with another prefix, so the
        // records persist in the record store after the first start.
        config = new RecordConfigStore("endpoints", "Endpoint", this);
        list = new List("Endpoints", List.IMPLICIT);
        // List index i shows record i, and `commandAction` relies on this to map the selected
        // index back to a record.
        for (int i = 0; i < config.getCount(); i++) {
            list.append(config.getRecord(i).getName(), null);
        }
        list.setCommandListener(this);
        form = new ItemForm("");
        form.addCommand(ok);
        form.addCommand(back);
        form.setCommandListener(this);
        spinner = new SpinnerCanvas(40, 100);
        spinner.setMessage("Fetching...");
        // If the splash image cannot be loaded, the list is shown directly. Otherwise the splash
        // is given the display and the list so it can hand over to the list.
        try {
            display.setCurrent(new SplashScreen("/splash.png", display, list));
        } catch (IOException e) {
            display.setCurrent(list);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(final boolean unconditional) {
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == List.SELECT_COMMAND) {
            // Kept in a field because the worker thread and `handleResponse` read it after this
            // method returns.
            endpoint = config.getRecord(list.getSelectedIndex());
            if (endpoint.hasEditableParams()) {
                form.setTitle(endpoint.getName());
                form.setItems(endpoint.getParams());
                display.setCurrent(form);
            } else {
                // Passing null gives the task no edited values; `buildUrl(null)` in the tests
                // falls back to each parameter's default.
                send(null);
            }
        } else if (command == ok) {
            // Only the form carries OK, so this sends the values the user edited there.
            send(form.getItems());
        } else {
            // Any other command, which in practice is Back on the form, returns to the list.
            display.setCurrent(list);
        }
    }

    // Show the spinner while the request runs on a thread of its own.
    private final void send(final Vector params) {
        final NetworkTask task = new HttpGetTask(this, endpoint, params);
        display.setCurrent(spinner);
        new Thread() {
            public void run() {
                try {
                    task.execute();
                } catch (IOException e) {
                    // The alert shows the exception text, as with "Connection refused" in the
                    // tests, and returns to the list once dismissed.
                    display.setCurrent(new Alert("Request failed", e.toString(), null,
                            AlertType.ERROR), list);
                }
            }
        }.start();
    }

    // Show the response under the endpoint's name.
    public final void handleResponse(final InputStream in) throws IOException {
        StringBuffer text = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        // Reads one UTF-8 character at a time until the stream reports -1, so the whole reply is
        // buffered before anything is shown.
        for (int c = reader.read(); c != -1; c = reader.read()) {
            text.append((char) c);
        }
        display.setCurrent(new WrappedTextCanvas(display, list,
                new Triple(endpoint.getName(), text.toString(), null)));
    }
}
