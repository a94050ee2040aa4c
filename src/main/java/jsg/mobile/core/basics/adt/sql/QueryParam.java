/*
 * Represents one typed parameter for an SQL statement, addressed either by name or by position,
 * and each factory here fills exactly one of the two and leaves the other null. The static
 * factories fix the Type tag together with the value, and the newGeneric methods pick a factory
 * from the value's runtime class. Bitmaps are turned into JPEG bytes through Bmp and stored as
 * BLOB parameters. Getters expose the fields to the code that binds them, and Type reports which
 * kinds count as numeric.
 */
package jsg.mobile.core.basics.adt.sql;

import android.graphics.Bitmap;

import java.io.Serializable;

import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Str;

public class QueryParam<P> implements Serializable
{
  protected          Type                    t_Type;
  /**
   * Position is null for named parameters and the name is null for positioned ones, so hasName
   * tells the two kinds apart.
   */
  protected          Integer                 int_Pos;
  protected          String                  str_Name;
  protected          P                       p_Value;

  /**
   * These shorter constructors pass null for the unused addressing field. A String second argument
   * selects the named form and an Integer selects the positioned one.
   */
  protected QueryParam(Type t, String n, P v) { this(t, null, n, v); }
  protected QueryParam(Type t, Integer j, P v){ this(t, j, null, v); }

  protected QueryParam(Type t, Integer j, String n, P v) {
    int_Pos = j;
    str_Name = n;
    t_Type = t;
    p_Value = v;
  }
  //___________________________________________________________________//
  // Factory Methods - Named
  //

  public static QueryParam<?> newGeneric(String name, Object val) {
    // Null is tested first so that no instanceof check sees it, and a null value becomes a NULL
    // parameter with no value.
    if(val == null) return newNull(name);
    // The checks cover only Long, Bitmap, byte[], Integer, Float and Double. Any other class falls
    // through to a STRING holding its toString, so Boolean true becomes the text "true" and a
    // Short 5 becomes "5".
    if(val instanceof Long)   return newLong(name, (Long)val);
    if(val instanceof Bitmap) return newBitmap(name, (Bitmap) val);
    if(val instanceof byte[]) return newBlob(name, (byte[]) val);
    if(val instanceof Integer) return newInteger(name, (Integer) val);
    if(val instanceof Float) return newFloat(name, (Float) val);
    if(val instanceof Double) return newDouble(name, (Double) val);
    return newString(name, val.toString());
  }

  public static QueryParam<?> newGeneric(Integer pos, Object val) {
    // Same dispatch as the named form above, but the parameter is addressed by position.
    if(val == null) return newNull(pos);
    if(val instanceof Long)   return newLong(pos, (Long)val);
    if(val instanceof Bitmap) return newBitmap(pos, (Bitmap) val);
    if(val instanceof byte[]) return newBlob(pos, (byte[]) val);
    if(val instanceof Integer) return newInteger(pos, (Integer) val);
    if(val instanceof Float) return newFloat(pos, (Float) val);
    if(val instanceof Double) return newDouble(pos, (Double) val);
    return newString(pos, val.toString());
  }

  /**
   * None of the factories here produce the BOOLEAN or DATE types.
   */
  public static QueryParam<Object> newNull(String name)          { return new QueryParam<>(Type.NULL, name, null); }
  public static QueryParam<Integer> newInteger(String name, Integer value)  { return new QueryParam<>(Type.INTEGER, name, value); }
  public static QueryParam<String> newString(String name, String value)   { return new QueryParam<>(Type.STRING, name, value); }
  public static QueryParam<byte[]> newBlob(String name, byte[] value)    { return new QueryParam<>(Type.BLOB, name, value); }
  public static QueryParam<Float> newFloat(String name, Float value)     { return new QueryParam<>(Type.FLOAT, name, value); }
  public static QueryParam<Double> newDouble(String name, Double value)  { return new QueryParam<>(Type.DOUBLE, name, value); }
  public static QueryParam<Long> newLong(String name, Long value)    { return new QueryParam<>(Type.LONG, name, value); }
  /**
   * The result carries the BLOB tag, so later code sees plain bytes and cannot tell them from a
   * newBlob parameter.
   */
  public static QueryParam<byte[]> newBitmap(String name, Bitmap b)    { return newBlob(name, Bmp.toJpegBytes(b)); }

  //___________________________________________________________________//
  // Factory Methods - Positioned
  //

  public static QueryParam<Object> newNull(Integer pos)          { return new QueryParam<>(Type.NULL, pos, null); }
  public static QueryParam<Integer> newInteger(Integer pos, Integer value)  { return new QueryParam<>(Type.INTEGER, pos, value); }
  public static QueryParam<String> newString(Integer pos, String value)   { return new QueryParam<>(Type.STRING, pos, value); }
  public static QueryParam<byte[]> newBlob(Integer pos, byte[] value)    { return new QueryParam<>(Type.BLOB, pos, value); }
  public static QueryParam<Float> newFloat(Integer pos, Float value)     { return new QueryParam<>(Type.FLOAT, pos, value); }
  public static QueryParam<Double> newDouble(Integer pos, Double value)  { return new QueryParam<>(Type.DOUBLE, pos , value); }
  public static QueryParam<Long> newLong(Integer pos, Long value)    { return new QueryParam<>(Type.LONG, pos, value); }
  public static QueryParam<byte[]> newBitmap(Integer pos, Bitmap b)    { return newBlob(pos, Bmp.toJpegBytes(b)); }

  //___________________________________________________________________//
  // Getters
  //

  /** @return Returns the value/content of parameter */
  public P getValue() { return p_Value; }

  /** @return Returns the name of parameter (if any) */
  public String getName() { return str_Name; }

  /** @return Returns the position of parameter (if any) */
  public Integer getPos() { return int_Pos; }

  /** @return Returns the Type of parameter */
  public Type getType() { return t_Type; }

  /** @return Whether parameter has a name */
  public boolean hasName() { return str_Name != null; }

  @Override
  public String toString()
  {
    // Uses Str.combine to list position, name, type and value in brackets, with bars between them.
    return Str.combine("[ ", int_Pos, " | ", str_Name, " | ", t_Type, " | " , p_Value, " ]");
  }
  //_________________________________________________________________//
  // Nested Enumerations
  //

  /** All supported datatypes by Query Parameters **/
  public enum Type
  {
    /**
     * The flag is stored as nonNumeric and isNumeric inverts it, so STRING and DATE are the only
     * types that report false.
     */
    NULL(false),
    INTEGER(false),
    DOUBLE(false),
    FLOAT(false),
    BOOLEAN(false),
    STRING(true),
    DATE(true),
    BLOB(false),
    LONG(false);

    private boolean nonNumeric;

    Type(boolean ifNumeric) { this.nonNumeric = ifNumeric; }
    /** @return Returns whether the query parameter is numeric */
    public boolean isNumeric() { return !nonNumeric; }
  }
}
