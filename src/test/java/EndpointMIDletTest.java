/*
 * Starts the HTTP server on port 8080, then boots the MIDlet in headless MicroEmulator with
 * `JadReader` supplying the JAD attributes. Each test then drives the app the way a user would, by
 * calling `commandAction` and key methods and polling the display. All tests share one MIDlet,
 * display and server through static fields, so each test ends back on the list and restores
 * anything it changed, such as the stopped server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

// The app as it is joined, in MicroEmulator headless, with the JAD and the
// server stand-ins; the test acts as the user does.
public class EndpointMIDletTest {
    /**
     * Shared by every test; set once in `start`, though the server is replaced when the failure
     * test restarts it.
     */
    static HttpServer server;
    static EndpointMIDlet midlet;
    static Display display;
    static Displayable first;

    @BeforeClass
    public static void start() throws Exception {
        server = EndpointServer.start(8080);
        // `JadReader` reads this property in its constructor, so it must be set before
        // `Headless.main` creates that reader.
        System.setProperty("jad", "src/main/jad/endpoints.jad");
        Headless.main(new String[] {"--usesystemclassloader", "--quiet", "--impl", "JadReader", "EndpointMIDlet"});
        midlet = (EndpointMIDlet) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        // The first screen is expected to be a Canvas, which is the splash; it is recorded here
        // before it moves on to the list.
        first = shown(Canvas.class);
    }

    // Wait until a screen of the given type is current.
    static Displayable shown(Class type) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, which is about five seconds. After that the
        // assertion fails and names the screen that is actually current.
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
            Thread.sleep(50);
        }
        assertTrue(type + " expected, not " + display.getCurrent(), type.isInstance(display.getCurrent()));
        return display.getCurrent();
    }

    // From the list, pick the endpoint at the given index.
    static void pick(int index) throws InterruptedException {
        List list = (List) shown(List.class);
        list.setSelectedIndex(index, true);
        // Selecting an entry does not fire a command by itself, so the test calls `commandAction`
        // with `SELECT_COMMAND`, as an implicit list would on a press.
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Each line is followed by one space, so the lines "a" and "b" give "a b ", which lets the
     * checks search across line breaks.
     */
    static String body(WrappedTextCanvas canvas) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < canvas.bodyLines.size(); i++) {
            text.append(canvas.bodyLines.elementAt(i)).append(' ');
        }
        return text.toString();
    }

    @Test
    public void startShowsSplashThenEndpointsFromJad() throws Exception {
        assertTrue(first instanceof SplashScreen);
        List list = (List) shown(List.class);
        assertEquals("Endpoints", list.getTitle());
        assertEquals(2, list.size());
        assertEquals("Greeting", list.getString(0));
        assertEquals("Status", list.getString(1));
        // A splash with no display to hand on to stays on a key release.
        SplashScreen alone = new SplashScreen("/splash.png", null, null);
        display.setCurrent(alone);
        shown(SplashScreen.class);
        alone.keyReleased(0);
        // Puts the list back so that later tests start from it.
        display.setCurrent(list);
    }

    @Test
    public void configurationIsReadBackFromRecordStoreInOrder() throws Exception {
        shown(List.class);
        // No JAD attribute has this prefix: the endpoints can only come from the store.
        RecordConfigStore store = new RecordConfigStore("endpoints", "None", midlet);
        assertEquals(2, store.getCount());
        // A three-part parameter (key;default;label) is kept beside a two-part one, and the
        // records come back in the order of the JAD.
        assertEquals("Greeting|http://localhost:8080/greet|name;World;Your name|lang;en",
                store.getRecord(0).serialize());
        assertEquals("Status|http://localhost:8080/status|format;text", store.getRecord(1).serialize());
    }

    @Test
    public void editedValueReachesServerBesideFixedOne() throws Exception {
        pick(0);
        ItemForm form = (ItemForm) shown(ItemForm.class);
        assertEquals("Greeting", form.getTitle());
        // Only `name` has a label, so it is the one field; `lang` is sent with its fixed value.
        assertEquals(1, form.size());
        TextField name = (TextField) form.get(0);
        assertEquals("Your name", name.getLabel());
        // The ë and the space check that non-ASCII text and spaces reach the server intact. The
        // server decodes the URL before echoing it back.
        name.setString("Zo\u00eb Smith");
        midlet.commandAction(midlet.ok, form);
        WrappedTextCanvas answer = (WrappedTextCanvas) shown(WrappedTextCanvas.class);
        assertTrue(body(answer), body(answer).indexOf("/greet?name=Zo\u00eb Smith&lang=en") != -1);
        // Leaving the answer returns to the list; the test then picks the endpoint again and
        // checks that Back from the form also returns there.
        answer.commandAction(null, answer);
        pick(0);
        midlet.commandAction(midlet.back, shown(ItemForm.class));
        shown(List.class);
    }

    @Test
    public void fetchShowsAnswerUnderEndpointName() throws Exception {
        pick(1);
        WrappedTextCanvas answer = (WrappedTextCanvas) shown(WrappedTextCanvas.class);
        // The first header line is the endpoint's name, which `handleResponse` passes as the first
        // part of the `Triple`.
        assertEquals("Status", answer.headerLines.elementAt(0));
        assertTrue(body(answer), body(answer).indexOf("You asked for /status?format=text") != -1);
        answer.keyPressed(answer.getKeyCode(Canvas.LEFT));
        shown(List.class);
    }

    @Test
    public void failedRequestEndsInFailureScreen() throws Exception {
        // With the server stopped, the request fails with "Connection refused". The `finally`
        // block restarts the server and shows the list, so later tests are unaffected whatever the
        // outcome.
        server.stop(0);
        try {
            pick(1);
            Alert alert = (Alert) shown(Alert.class);
            assertTrue(alert.getString(), alert.getString().indexOf("Connection refused") != -1);
        } finally {
            display.setCurrent(midlet.list);
            server = EndpointServer.start(8080);
        }
    }

    @Test
    public void postSendsThreeLinesAndReadsStatusAndBody() throws Exception {
        // The three strings arrive as newline-separated lines. The server replies "200 " followed
        // by those lines, and the task splits that reply into the status code and the body.
        HttpPostTask post = new HttpPostTask("http://localhost:8080/post", "one", "two", "three");
        post.execute();
        assertEquals(200, post.getStatusCode());
        assertEquals("one\ntwo\nthree", post.getBody());
        // An answer that arrives in two pieces.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 8081), 0);
        slow.createContext("/", exchange -> {
            // Content length 11 is the four characters of "200 " plus the seven of "one two".
            exchange.sendResponseHeaders(200, 11);
            OutputStream out = exchange.getResponseBody();
            out.write("200 ".getBytes());
            out.flush();
            try {
                // The pause splits the reply into two reads, so the body must be read to its end
                // and not just through the first piece.
                Thread.sleep(300);
            } catch (InterruptedException e) { }
            out.write("one two".getBytes());
            out.close();
        });
        slow.start();
        try {
            post = new HttpPostTask("http://localhost:8081/post", "one", "two", "three");
            post.execute();
            assertEquals("one two", post.getBody());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void longBodyWrapsAndScrollsAScreenAtATime() throws Exception {
        StringBuffer text = new StringBuffer();
        // 200 words, "word0 " through "word199 ", are far more than one screen can hold.
        for (int i = 0; i < 200; i++) {
            text.append("word").append(i).append(' ');
        }
        WrappedTextCanvas canvas = new WrappedTextCanvas(display, midlet.list,
                new Triple("Header", text.toString().trim(), null));
        assertTrue(canvas.bodyLines.size() > 10);
        for (int i = 0; i < canvas.bodyLines.size(); i++) {
            assertTrue(canvas.font.stringWidth((String) canvas.bodyLines.elementAt(i)) <= canvas.width);
        }
        assertTrue(body(canvas).startsWith("word0 word1 "));
        assertTrue(body(canvas).endsWith("word198 word199 "));
        Image screen = Image.createImage(canvas.width, canvas.height);
        canvas.paint(screen.getGraphics());
        // Paint sets `lastVisibleLine`, so this is the number of lines on one screen. For example,
        // if 8 lines fit, `lastVisibleLine` is 7, each DOWN moves `topLine` to 8 and then 16, and
        // UP moves it back to 8 and then 0. The second DOWN needs the paint before it.
        int firstScreen = canvas.lastVisibleLine + 1;
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(firstScreen, canvas.topLine);
        canvas.paint(screen.getGraphics());
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        assertEquals(2 * firstScreen, canvas.topLine);
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        assertEquals(firstScreen, canvas.topLine);
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        assertEquals(0, canvas.topLine);
        // A word wider than the screen keeps every character; empty texts lay out.
        String word = text.toString().replace(' ', '-').trim();
        canvas = new WrappedTextCanvas(display, midlet.list, new Triple("Header", word, null));
        // Equality with the whole word plus a single space shows it occupies exactly one body
        // line; any break would insert another space.
        assertEquals(word + " ", body(canvas));
        canvas = new WrappedTextCanvas(display, midlet.list, new Triple("", "", null));
        // Empty header and body still give one empty body line.
        assertEquals(" ", body(canvas));
    }
}
