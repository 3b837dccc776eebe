import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Performs an HTTP GET operation.
public class HttpGetTask implements NetworkTask {

    // Response handler to be notified when the GET is complete.
    public ResponseHandler handler;
    
    // Endpoint that should be pinged.
    public Endpoint endpoint;
    
    // Parameters to add to the endpoint's URL.
    public Vector params;

    public HttpGetTask(ResponseHandler handler, Endpoint endpoint, Vector params) {
        super();
        this.handler = handler;
        this.endpoint = endpoint;
        this.params = params;
    }
    
    // Perform the GET operation and pass the result to the response handler.
    public final void execute() throws IOException {
        HttpConnection h = null;
        InputStream in = null;
        // With params null, buildUrl uses the endpoint's own parameters.
        String url = endpoint.buildUrl(params);
        try {
            h = (HttpConnection)Connector.open(url);
            in = h.openInputStream();
            // Forward the response page to the handler.
            handler.handleResponse(in);
        } finally {
            // The handler must finish reading before it returns, because the stream is closed
            // right after.
            if (in != null) in.close();
            if (h != null) h.close();
        }
    }
}
