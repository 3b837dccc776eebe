import java.io.IOException;

import javax.microedition.lcdui.Image;

// The images that the screens draw, loaded from the resources.
public class Images {
    public static Image headerIcon, scrollUpArrow, scrollDownArrow;
    
    static {
        try {
            // A missing image fails the first use of this class with ExceptionInInitializerError.
            headerIcon = Image.createImage("/header.png");
            scrollUpArrow = Image.createImage("/up.png");
            scrollDownArrow = Image.createImage("/down.png");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
