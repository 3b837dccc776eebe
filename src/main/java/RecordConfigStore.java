import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

// Provides access to endpoint information encoded into records of a record store.
// If the records are not available, the class attempts to load the endpoint information
// from the application descriptor file and writes this information to the record store.
public class RecordConfigStore implements RecordComparator {
    
    // The name of the record store that should be used.
    public String storeName;
    
    // The prefix that should be prepended to line numbers to arrive at application property keys.
    public String storePrefix;
    
    // A list of the endpoints encoded into the record store.
    public Vector records;
    
    // The MIDlet from which properties will be read in case the record store does not exist.
    public MIDlet midlet;

    // Construct an instance and load the record store.
    public RecordConfigStore(String storeName, String storePrefix, MIDlet midlet) {
        super();
        
        this.storeName = storeName;
        // Property keys are this prefix plus 1, 2, and so on; for example, prefix "ep" gives
        // "ep.1", "ep.2".
        this.storePrefix = storePrefix + ".";
        this.midlet = midlet;
        
        load();
    }
    
    // Return the number of endpoint records.
    public final int getCount() {
        return records.size();
    }
    
    // Return the endpoint record at the given index.
    public final Endpoint getRecord(int i) {
        return (Endpoint) records.elementAt(i);
    }
    
    // Comparator method to support enumeration.
    public final int compare(byte[] b0, byte[] b1) {
        // Bytes are compared as signed values. Only the common length is compared, so a record
        // that begins with another one counts as equal.
        int min = Math.min(b0.length, b1.length);
        for (int i = 0; i < min; i++) {
            // The first byte is the endpoint's index from encodeRecord, so records load in their
            // saved order while indices stay below 128.
            if (b0[i] < b1[i]) return RecordComparator.PRECEDES;
            if (b0[i] > b1[i]) return RecordComparator.FOLLOWS;
        }
        return EQUIVALENT;
    }
    
    // Load from the record store.
    private final void load() {
        records = new Vector();
        try {
            // Attempt to load from the record store.
            loadFromRecordStore(storeName);
        } catch (RecordStoreNotFoundException noStoreException) {
            // In case the record store could not be found, load from app properties
            // instead.
            loadFromAppProperties(storePrefix);

            // Save the loaded endpoints into the record store.
            saveToRecordStore(storeName);
         } catch (RecordStoreException rse) {
         } 
    }   
    
    // Load from a record store with the given name.
    private final void loadFromRecordStore(String storeName) throws RecordStoreException {
        records.removeAllElements();
		RecordStore store = null;
		RecordEnumeration e = null;
		try {
			store = RecordStore.openRecordStore(storeName, false);
			if (store.getNumRecords() != 0) {
				e = store.enumerateRecords(null, this, false);
				while (e.hasNextElement()) {
					Endpoint ep = decodeRecord(e.nextRecord());
					records.addElement(ep);
				}
			} else {
				// An empty store is treated like a missing one, so load fills it again from the
				// application properties.
				throw new RecordStoreNotFoundException();
			}
        } finally {
        	if (e != null) e.destroy();
        	if (store != null) store.closeRecordStore();
        }
    }
    
    // Load all endpoint records using properties of the given format.
    private final void loadFromAppProperties(String prefix) {
        records.removeAllElements();
        boolean foundOne = true;
        int i = 1;
        while (foundOne) {
            // Reading stops at the first missing number, so any numbers after a gap are never
            // read.
            String key = prefix + (i++);
            String value = midlet.getAppProperty(key);
            if (value != null) {
                Endpoint ep = Endpoint.parse(value);
                records.addElement(ep);
            } else {
                foundOne = false;
            }
        }
    }
    
    // Save all endpoint records to the record store with the given name.
    // It is possible that this operation fails, in which case no exception
    // is thrown - failure to save to store is handled silently.
    private final void saveToRecordStore(String storeName) {
        RecordStore store = null;
        RecordEnumeration e = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            e = store.enumerateRecords(null, null, false);
            // recordMatch[i] marks that endpoint i is already stored byte for byte, index byte
            // included.
            boolean[] recordMatch = new boolean[records.size()];
            while (e.hasNextElement()) {
                int recordId = e.nextRecordId();
                // Step back so that nextRecord returns the same record whose ID was just read.
                e.previousRecordId();
                byte[] thisRecord = e.nextRecord();
                boolean foundMatch = false;
                for (int i = 0; !foundMatch && i < records.size(); i++) {
                    byte[] otherRecord = encodeRecord(i);
                    boolean bytesMatch = true;
                    if (thisRecord.length == otherRecord.length) {
                        for (int j = 0; j < thisRecord.length; j++) {
                            if (thisRecord[j] != otherRecord[j]) {
                                bytesMatch = false;
                                break;
                            }
                        }
                    } else {
                        bytesMatch = false;
                    }
                    if (bytesMatch) {
                        foundMatch = true;
                        recordMatch[i] = true;
                    }
                }
                if (!foundMatch) {
                    // Stored records that match no current endpoint are removed.
                    store.deleteRecord(recordId);
                }
            }
            // Only endpoints not already stored are added. The order of adding does not matter,
            // because the index byte sets the order on load.
            for (int i = records.size() - 1; i >= 0; i--) {
                if (!recordMatch[i]) {
                    byte[] newRecord = encodeRecord(i);
                    store.addRecord(newRecord, 0, newRecord.length);
                }
            }
        } catch (RecordStoreException rse) {
        } finally {
            try {
                if (e != null) e.destroy();
                if (store != null) store.closeRecordStore();
            } catch (RecordStoreException rse) {}
        }
    }
    
    // Encode the endpoint record at the given index into a byte array.
    private final byte[] encodeRecord(int i) {
        Endpoint ep = (Endpoint) records.elementAt(i);
        // The bytes use the platform's default charset, and decodeRecord reads them back with that
        // charset.
        byte[] data = ep.serialize().getBytes();
        byte[] result = new byte[data.length + 1];
        // The index is cut to 8 bits, so index 256 would be stored as 0.
        result[0] = (byte) i;
        System.arraycopy(data, 0, result, 1, data.length);
        return result;
    }
    
    // Decode an endpoint record as stored in the record store.
    private final Endpoint decodeRecord(byte[] data) {
        // Skip the leading index byte.
        String s = new String(data, 1, data.length - 1);
        return Endpoint.parse(s);
    }
}
