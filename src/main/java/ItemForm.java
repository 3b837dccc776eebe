import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ItemForm extends Form {

    // List of all fields.
    public Vector items;

    public ItemForm(String title) {
        super(title);
    }

    // Initialize the ItemForm with the appropriate set of items.
    public final void setItems(Vector items) {
    
        // Remove any existing items.
        while (this.size() > 0) {
            // Clear the form so that form item k always matches the k-th editable field.
            this.delete(0);
        }
        
        // Initialize the list of all Field objects.
        this.items = items;
        
        for (int i = 0; i < this.items.size(); i++) {
            Field item = (Field) this.items.elementAt(i);
            // Append a new text field only if the underlying item is editable
            // (i.e. it has a label).
            if (item.isEditable()) {
                // Non-editable fields get no control. TextField allows at most 128 characters and
                // rejects a longer initial value.
                this.append(new TextField(item.getLabel(), item.getValue(), 128, TextField.ANY));
            }
        }
    }

    // Get the list of items, accounting for new values entered into editable text fields.
    public final Vector getItems() {
        // The result has the same order and size as items. Form item k is read for the k-th
        // editable field, so the form must not be changed except by setItems.
        Vector result = new Vector(items.size());
        int k = 0;
        for (int i = 0; i < items.size(); i++) {
            Field item = (Field) items.elementAt(i);
            if (item.isEditable()) {
                // For editable fields, take cues from our current user interface.
                TextField tf = (TextField) this.get(k++);
                // An edited field is rebuilt without its label, so it is no longer editable in the
                // result.
                result.addElement(new Field(item.getKey(), tf.getString()));
            } else {
                // For non-editable fields, we retain the original item.
                result.addElement(item);
            }
        }
        return result;
    }
}
