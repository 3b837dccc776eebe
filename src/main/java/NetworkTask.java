import java.io.IOException;

// A network operation that runs on a thread of its own.
public interface NetworkTask {
    
    // Perform the operation.
    public void execute() throws IOException;
}
