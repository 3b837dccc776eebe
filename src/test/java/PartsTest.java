/*
 * Exercises the endpoint text format (name|url|parameters, each parameter key;default with an
 * optional label), how `buildUrl` encodes parameters, and the XML helpers `Attribute`, `Scope` and
 * `ParseException` as their callers use them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

// The endpoint format and the XML parts, as their callers use them.
public class PartsTest {

    @Test
    public void endpointParsesAndSerializesWithAndWithoutParameters() {
        String s = "Greeting|http://h/greet|name;World;Your name|lang;en";
        Endpoint e = Endpoint.parse(s);
        assertEquals("Greeting", e.getName());
        assertEquals(2, e.getParams().size());
        Field name = (Field) e.getParams().elementAt(0);
        assertEquals("Your name", name.getLabel());
        // The labelled `name` parameter is what makes the endpoint editable.
        assertTrue(e.hasEditableParams());
        assertEquals(s, e.serialize());
        Endpoint plain = Endpoint.parse("Plain|http://h/plain");
        assertEquals(0, plain.getParams().size());
        assertFalse(plain.hasEditableParams());
        // With no parameters, `serialize` writes no trailing separator.
        assertEquals("Plain|http://h/plain", plain.serialize());
    }

    @Test
    public void partsWithoutSeparatorAreRefused() {
        try {
            Endpoint.parse("no separator");
            fail();
        } catch (IllegalArgumentException expected) { }
        try {
            // A parameter without a ';' between its key and value is refused, just as a line
            // without '|' is.
            Endpoint.parse("Name|http://h|novalue");
            fail();
        } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void buildUrlAppendsDefaultOrGivenParameters() {
        Endpoint e = Endpoint.parse("Greeting|http://h/greet|name;World;Your name|lang;en");
        // With null, each parameter's default is sent, in order: '?' before the first and '&'
        // between the rest.
        assertEquals("http://h/greet?name=World&lang=en", e.buildUrl(null));
        Vector given = new Vector();
        given.addElement(new Field("name", "A&B=C"));
        // The given fields take the place of the defaults, so `lang` is left out, and '&' and '='
        // inside a value become %26 and %3D.
        assertEquals("http://h/greet?name=A%26B%3DC", e.buildUrl(given));
        assertEquals("http://h/plain", Endpoint.parse("Plain|http://h/plain").buildUrl(null));
    }

    @Test
    public void xmlPartsPrintLookUpAndReport() throws IOException {
        assertEquals("{urn:x}id=\"7\"", new Attribute("urn:x", "id", "7").toString());
        // A null namespace drops the {namespace} prefix.
        assertEquals("id=\"7\"", new Attribute(null, "id", "7").toString());

        Scope outer = new Scope(Scope.EMPTY, "a", "1");
        Scope inner = new Scope(outer, "b", "2");
        // Lookup falls back from the inner scope to the outer one and gives null once the chain
        // reaches `Scope.EMPTY` without a match.
        assertEquals("1", inner.lookup("a"));
        assertEquals("2", inner.lookup("b"));
        assertNull(inner.lookup("c"));

        Location at = new Location();
        at.line = 3;
        at.column = 14;
        assertEquals("bad tag @3:14", new ParseException(at, "bad tag", null).getMessage());
        ParseException e = new ParseException(at, null, new IOException("the cause"));
        // With no message text, the class name stands in front of "@line:column".
        assertEquals("ParseException @3:14", e.getMessage());
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // `System.err` is captured so the printed trace can be checked for the cause, then
        // restored in `finally` even if printing throws.
        System.setErr(new PrintStream(printed));
        try {
            e.printStackTrace();
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().indexOf("java.io.IOException: the cause") != -1);
    }
}
