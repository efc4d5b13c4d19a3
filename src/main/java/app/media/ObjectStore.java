/*
 * Serializes single objects with Java object streams, either to a given stream or to a named file
 * in the app's private files directory, and reads them back. A read returns the object only when
 * its class's canonical name equals the requested one, so a subclass instance comes back as null.
 * Every failure is logged and turned into null or false rather than thrown.
 */
package app.media;

import android.content.Context;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.support.Logcat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class ObjectStore {
    private static final Logcat logger = new Logcat(ObjectStore.class.getSimpleName());

    @SuppressWarnings("unchecked")
    public static <T> T read(InputStream inputStream, Class<T> clazz) {
        T result;
        // The caller's stream is closed here, both explicitly and by try-with-resources, so it
        // cannot be reused after the call.
        try (inputStream) {
            ObjectInputStream input = new ObjectInputStream(inputStream);
            Object targetObj = input.readObject();
            Class<?> targetClass = targetObj.getClass();
            String targetName = targetClass.getCanonicalName();
            String expectName = clazz.getCanonicalName();
            // An anonymous or local class has a null canonical name, so equals throws and the
            // catch turns that into null.
            if (targetName.equals(expectName)) {
                result = (T) targetObj;
            } else {
                result = null;
            }
            inputStream.close();
            input.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T readFromFile(String fileName, Class<T> clazz) {
        T result;
        ObjectInputStream inputStream = null;
        // fileName is a plain name inside the directory used by openFileInput. A missing file
        // throws FileNotFoundException, which ends in null.
        try (FileInputStream fis = MyApplication.getInstance().openFileInput(fileName)) {
            inputStream = new ObjectInputStream(fis);
            Object targetObj = inputStream.readObject();
            Class<?> targetClass = targetObj.getClass();
            String targetName = targetClass.getCanonicalName();
            String expectName = clazz.getCanonicalName();
            if (targetName.equals(expectName)) {
                result = (T) targetObj;
            } else {
                result = null;
            }
            fis.close();
            inputStream.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Closing the object stream also closes the caller's stream.
     */
    public static boolean write(OutputStream outputStream, Object obj) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(outputStream);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (oos != null) {
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean writeToFile(String fileName, Object obj) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name; readFromFile reads the same
            // location.
            FileOutputStream fos = MyApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (oos != null) {
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
