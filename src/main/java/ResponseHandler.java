import java.io.IOException;
import java.io.InputStream;

// Receives the response page of a network operation.
public interface ResponseHandler {
    
    // Handle the response, read from the given stream.
    public void handleResponse(InputStream in) throws IOException;
}
