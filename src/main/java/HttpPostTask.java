import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Performs an HTTP POST operation.
public class HttpPostTask implements NetworkTask {

    // Status code parsed from the first four characters of the response.
    public int statusCode;
    
    // Remainder of the response after the status code.
    public String body;
    
    // URL that should be pinged.
    public String url;
    
    // Three pieces of content that should be added to the body.
    public String firstLine;
    public String secondLine;
    public String thirdLine;

    public HttpPostTask(String url, String firstLine, String secondLine, String thirdLine) {
        super();
        this.url = url;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
    }
    
    // Return the status code that was obtained.
    public final int getStatusCode() {
        return statusCode;
    }
    
    // Return the body that was obtained.
    public final String getBody() {
        return body;
    }
    
    // Perform the POST operation and store the parsed response.
    public final void execute() throws IOException {
        HttpConnection h = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            h = (HttpConnection) Connector.open(url);
            h.setRequestMethod(HttpConnection.POST);
            // The body is the three lines, each written with println.
            h.setRequestProperty("Content-Type", "text/plain");
            os = h.openOutputStream();
            PrintStream ps = new PrintStream(os);
            ps.println(firstLine);
            ps.println(secondLine);
            ps.println(thirdLine);
            is = h.openInputStream();
            int length = (int)h.getLength();
            // When the server gives no length, at most 255 bytes are read.
            if (length == -1) length = 255;
            byte[] data = new byte[length];
            // The answer may arrive in more than one piece.
            int n = 0, r;
            while (n < length && (r = is.read(data, n, length - n)) != -1) n += r;
            // Bytes that were not filled stay zero, and trim() removes them from the end of the
            // body.
            String res = new String(data);
            // The response must have at least four characters with a number in them. Otherwise
            // substring or parseInt throws an unchecked exception, not an IOException.
            statusCode = Integer.parseInt(res.substring(0, 4).trim());
            body = res.substring(4).trim();
        } finally {
            if (h != null) h.close();
            if (os != null) os.close();
            if (is != null) is.close();
        }
    }
}
