/*
 * Offers one static generic method and blocks instantiation with a private constructor;
 * SdkTicketPayment.deepCopy calls it.
 */
package cn.valririo.www.vo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Deep copy of a serializable vo by a serialization round trip. */
final class SerialCopy {
    private SerialCopy() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Serializable> T of(T source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the object stream before toByteArray flushes its buffered data, so the bytes
            // read back are complete.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(source);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Both checked failures, e.g. a nested object that is not Serializable, become an
            // unchecked IllegalStateException, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
