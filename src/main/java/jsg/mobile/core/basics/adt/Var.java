package jsg.mobile.core.basics.adt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote>
 * Data structure meant to replace variables in any structure.
 * </blockquote>
 */
public class Var<T> implements Serializable {

  public interface OnChange<T> {
    T onChange(T previous, T current);
  }


  public interface ValueTranslator<T, V> {
    Var<V> get(T match);
  }


  protected transient OnChange<T> lis_OnChange;       //Callback that will refresh original value with translated one.

  protected T t_Variable;                   //Object stored in the container.
  protected Object obj_Label;               //Parameter to help to know kind of value.
  protected Long lng_Timestamp;              //Time stored from creation or update.


  /**
   * Creates a new variable.
   *
   * @param obj_Variable Object that represents the inner state and value of the variable.
   */
  public Var(T obj_Variable) {
    this(null, obj_Variable);
  }


  /**
   * Creates a new variable.
   *
   * @param obj_Labal    Object related with the desired value, often a String.
   * @param obj_Variable Object that represents the inner state and value of the variable.
   */
  public Var(Object obj_Labal, T obj_Variable) {
    // The default listener keeps the new value as it is.
    lis_OnChange = (T previous, T current) -> current;
    this.t_Variable = obj_Variable;
    this.obj_Label = obj_Labal;
    this.lng_Timestamp = System.currentTimeMillis();
  }


  /**
   * Generates a pair set of new data variables.
   *
   * @param array_ObjPair Sequency of pair of data (O, O, O, O ... O, O).
   * @param <T>           Type of objects inside the set.
   *
   * @return Data set.
   */
  public static <T extends Object> Var<T>[] createSet(T... array_ObjPair) {
    // An odd final element is dropped, e.g. 5 items give 2 vars. Even items are labels and odd
    // items values.
    Var<T>[] array_Vars = new Var[array_ObjPair.length / 2];
    for (int in = 0; in < array_ObjPair.length / 2; in++) {
      array_Vars[in] = new Var(array_ObjPair[in * 2], array_ObjPair[(in * 2) + 1]);
    }
    return array_Vars;
  }

  /**
   * Generates a pair set of new data variables.
   *
   * @param list_ObjPair Sequency of pair of data (O, O, O, O ... O, O).
   * @param <T>          Type of objects inside the set.
   *
   * @return Data set.
   */
  public static <T extends Object> Var<T>[] createSet(List<T> list_ObjPair) {
    // Same pairing as the array form; a trailing unpaired element is ignored.
    Var<T>[] array_Vars = new Var[list_ObjPair.size() / 2];
    for (int in = 0; in < list_ObjPair.size() / 2; in++) {
      array_Vars[in] = new Var(list_ObjPair.get(in * 2), list_ObjPair.get((in * 2) + 1));
    }
    return array_Vars;
  }


  /**
   * Generates an array of data variables.
   *
   * @param list_ObjPair Elements to be translated.
   * @param translator   Translates each element to a variable of type T.
   * @param <T>          Type of objects inside the set.
   *
   * @return Data set.
   */
  public static <T extends Object, V> Var<T>[] createArray(List<V> list_ObjPair, ValueTranslator<V, T> translator) {
    Var<T>[] array_Vars = new Var[list_ObjPair.size()];
    for (int in = 0; in < list_ObjPair.size(); in++) {
      // Whatever the translator returns, null included, is stored as it is.
      array_Vars[in] = translator.get(list_ObjPair.get(in));
    }
    return array_Vars;
  }


  /**
   * Generates a list of data variables.
   *
   * @param list_ObjPair Elements to be translated.
   * @param translator   Translates each element to a variable of type T.
   * @param <T>          Type of objects inside the set.
   *
   * @return Data set.
   */
  public static <T extends Object, V> List<Var<T>> createList(List<V> list_ObjPair, ValueTranslator<V, T> translator) {
    List<Var<T>> array_Vars = new ArrayList<>();
    for (V match : list_ObjPair) {
      array_Vars.add(translator.get(match));
    }
    return array_Vars;
  }


  /**
   * Updates current held data by the variable
   *
   * @param t_Variable Data to replace the current one.
   *
   * @return Current data variable.
   */
  public Var<T> setValue(T t_Variable) {
    T previous = this.t_Variable;
    this.t_Variable = t_Variable;
    // The listener gets the old and new values and its result is what is kept, so it can change or
    // reject the update.
    this.t_Variable = lis_OnChange.onChange(previous, t_Variable);
    // Any update refreshes the timestamp, which restarts the ValidationLog TTL.
    this.lng_Timestamp = System.currentTimeMillis();
    return this;
  }


  /**
   * Updates current held data by the variable.
   *
   * @param obj_Label    Label of the target value.
   * @param t_NewVariale Data to replace the current one and promot changes.
   *
   * @return Current data containing variable.
   */
  public Var<T> setValue(Object obj_Label, T t_NewVariale) {
    // The value is set before the label, so the listener still sees the old label.
    this.setValue(t_NewVariale);
    this.setLabel(obj_Label);
    return this;
  }


  /**
   * Updates the labed related with the data.
   *
   * @param obj_Labal New label for the held data.
   *
   * @return Current data containing variable.
   */
  public Var<T> setLabel(Object obj_Labal) {
    this.obj_Label = obj_Labal;
    return this;
  }


  /**
   * Updates the listener to trigger as value change happens.
   *
   * @param onChange_AfterChagne New listener to be added.
   *
   * @return Current data containing variable.
   */
  public Var<T> setOnChangeAction(OnChange<T> onChange_AfterChagne) {
    // Null puts back the identity listener, so setValue never calls a null listener.
    this.lis_OnChange = onChange_AfterChagne != null ? onChange_AfterChagne : (previous, current) -> current;
    return this;
  }


  /**
   * Updates time stamp of the variable with external data.
   *
   * @param lng_Timestamp Timestamp to be registered.
   *
   * @return Current data containing variable.
   */
  public Var<T> setTimestamp(long lng_Timestamp) {
    this.lng_Timestamp = lng_Timestamp;
    return this;
  }


  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    lis_OnChange = (previous, current) -> current;
  }


  /**
   * Gets variable's label that describes the value.
   *
   * @return Object used to identify the value.
   */
  public Object getLabel() {
    return obj_Label;
  }


  /**
   * Gets value stored in the variable.
   *
   * @return Objectto be extracted.
   */
  public T getValue() {
    return t_Variable;
  }


  /**
   * Gets the moment of the creation or last update.
   *
   * @return System millis at the moment of modification.
   */
  public long getTimestamp() {
    return lng_Timestamp;
  }


  /**
   * Gets a human readable representation of the data variable as a string, it uses a label if available or the value as
   * string.
   *
   * @return Object label if available or, string representation of the value.
   */
  @Override
  public String toString() {
    // With no label, a null value throws here.
    return obj_Label == null ? t_Variable.toString() : obj_Label.toString();
  }
}
