package jsg.mobile.core.basics.adt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Str;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjectStore implements Serializable {

    protected transient JSONObject jo_Main;     //Main json object loaded using class' constructor.

    protected boolean bln_Loaded;               //Set once the constructor has run.
    /**
     * When false, a missing value comes back as the path wrapped in question marks, e.g.
     * "user.name" gives "?user.name?".
     */
    protected boolean bln_ReturnNull;           //Configuration that determines whenever should throw nulls as default or return debug text like this ?JSON null property?.


    /**
     * This will load the JSON main object in the memory, ready to be used.
     *
     * @param obj_Source JSON readable object.
     */
    public JsonObjectStore(Object obj_Source) {
        this(obj_Source, false);
    }


    /**
     * This will load the JSON main object in the memory, with a custom configuration for return errors.
     *
     * @param obj_Source     JSON readable object.
     * @param bln_ReturnNull Determine if the get methods will return null if any problem ocurr or a replace
     *                       value that displays the error path.
     */
    public JsonObjectStore(Object obj_Source, boolean bln_ReturnNull) {
        try {
            // A parse failure is handed to ExceptionHandler and jo_Main stays null, so later reads
            // fall into their catch blocks.
            jo_Main = new JSONObject(Str.eatNull(obj_Source));
        } catch (Exception exc_JSONError) {
            ExceptionHandler.handle(exc_JSONError);
        }
        // Set even when parsing failed, so it means only that the constructor ran, not that the
        // JSON is usable.
        bln_Loaded = true;
        this.bln_ReturnNull = bln_ReturnNull;
    }


    /**
     * This will return the specified value in the dot separated path.
     *
     * @param str_Path       Dot separated path of the target property.
     * @param bln_ReturnNull Determine if it will return null in case of no property value being found.
     *
     * @return Property's value, or null or "?path?" if it couldn't be found.
     */
    public String get(String str_Path, boolean bln_ReturnNull) {
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character.
        String[] array_Path = str_Path.split("\\.");
        try {
            // For "a.b.c" the loop walks into "a" then "b", and the last segment "c" is read as a
            // string.
            if (array_Path.length > 1) {
                JSONObject jo_Parent = jo_Main.getJSONObject(array_Path[0]);
                for (int int_Iterator = 1; int_Iterator < array_Path.length - 1; int_Iterator++) {
                    jo_Parent = jo_Parent.getJSONObject(array_Path[int_Iterator]);
                }
                return jo_Parent.getString(array_Path[array_Path.length - 1]);
            } else
                return jo_Main.getString(array_Path[0]);
        } catch (Exception exc_NoValue) {
            // Any failure along the path, including a null jo_Main, is reported the same way as a
            // missing key.
            return bln_ReturnNull ? null : "?" + str_Path + "?";
        }
    }


    /**
     * This will return the specified value in the dot separated path.
     *
     * @param str_Path Dot separated path of the target property.
     *
     * @return Property's value, or the configured default if it couldn't be found.
     */
    public String get(String str_Path) {
        return get(str_Path, bln_ReturnNull);
    }

    /**
     * Creates a new store from the object at the given dot separated path, keeping the current
     * return configuration.
     *
     * @param str_Path Dot separated path of the nested object.
     *
     * @return New store.
     */
    public JsonObjectStore getStore(String str_Path) {
        return new JsonObjectStore(getObject(str_Path), bln_ReturnNull);
    }

    /**
     * Sets a string property at a given dot separated path.
     *
     * @return Current store, or null if the path couldn't be resolved.
     */
    public JsonObjectStore set(String path, String property) {
        try {
            String[] array_Path = path.split("\\.");
            JSONObject jo_Parent = jo_Main;
            // Every segment but the last must already be an existing object; put then creates or
            // overwrites the last key.
            for (int int_Iterator = 0; int_Iterator < array_Path.length - 1; int_Iterator++) {
                jo_Parent = jo_Parent.getJSONObject(array_Path[int_Iterator]);
            }
            jo_Parent.put(array_Path[array_Path.length - 1], property);
        } catch (Exception exc_RuntimeException) {
            // Unlike the getters, a failed write is printed and reported as null instead of
            // returning this.
            exc_RuntimeException.printStackTrace();
            return null;
        }
        return this;
    }


    /**
     * This will return the specified object in the dot separated path.
     *
     * @param str_Path Dot separated path of the target object.
     *
     * @return Object found, or null.
     */
    public JSONObject getObject(String str_Path) {
        String[] array_Path = str_Path.split("\\.");
        try {
            if (array_Path.length > 1) {
                JSONObject jo_Parent = jo_Main.getJSONObject(array_Path[0]);
                for (int int_Iterator = 1; int_Iterator < array_Path.length - 1; int_Iterator++) {
                    jo_Parent = jo_Parent.getJSONObject(array_Path[int_Iterator]);
                }
                return jo_Parent.getJSONObject(array_Path[array_Path.length - 1]);
            } else
                return jo_Main.getJSONObject(array_Path[0]);
        } catch (Exception exc_NoValue) {
        }
        // Reached on any failure, so a null result cannot tell a missing key from a value of
        // another type.
        return null;
    }


    /**
     * This will return the specified array in the dot separated path.
     *
     * @param str_Path Dot separated path of the target array.
     *
     * @return Array found, or null.
     */
    public JSONArray getArray(String str_Path) {
        String[] array_Path = str_Path.split("\\.");
        try {
            if (array_Path.length > 1) {
                JSONObject jo_Parent = jo_Main.getJSONObject(array_Path[0]);
                for (int int_Iterator = 1; int_Iterator < array_Path.length - 1; int_Iterator++) {
                    jo_Parent = jo_Parent.getJSONObject(array_Path[int_Iterator]);
                }
                return jo_Parent.getJSONArray(array_Path[array_Path.length - 1]);
            } else
                return jo_Main.getJSONArray(array_Path[0]);
        } catch (Exception exc_NoValue) {
        }
        // Same rule as getObject: any failure on the path yields null.
        return null;
    }

    /**
     * This will return the string version of the main JSON object.
     *
     * @return JSON object string.
     */
    @Override
    public String toString() {
        return String.valueOf(jo_Main);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jo_Main == null ? null : jo_Main.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String str_Json = (String) in.readObject();
        try {
            jo_Main = str_Json == null ? null : new JSONObject(str_Json);
        } catch (Exception exc_JSONError) {
            ExceptionHandler.handle(exc_JSONError);
        }
    }

}
