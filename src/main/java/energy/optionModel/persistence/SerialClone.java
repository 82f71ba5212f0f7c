package energy.optionModel.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Creates deep copies of serializable objects by Java serialization.
 */
public class SerialClone {

	/**
	 * Returns a deep copy of the given object.
	 * @param object the object to copy
	 * @return the copy, or null if object is null or could not be copied
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T clone(T object) {
		// A null object is returned as null without copying.
		if (object == null) return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// close() flushes the stream's buffered data. Without it, toByteArray could miss the
			// end of the object.
			oos.close();
			// Every object reachable from the given object is copied and must be Serializable.
			// Otherwise writeObject throws an IOException and null is returned.
			return (T) new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
