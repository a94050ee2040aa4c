/*
 * Serves an AdapterView from a list of ready-made views instead of inflating rows: each view is
 * stored once, and getView hands back the stored instance for its position. Views come in directly
 * or are produced from data objects by a ViewFetcher callback. Every add path except add(int, V)
 * may also append the view's toString text to a line index, which toString returns.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasicViewAdapter<V extends View> extends BaseAdapter
{
  protected List<V> list_Views;
  protected boolean bln_Index = false;
  /**
   * Created lazily; it holds one line per indexed view and stays empty while bln_Index is false.
   */
  protected StringBuilder sb_Lines;
  
  
// Constructors ===================================================================================
  public <E> BasicViewAdapter(boolean pblnWithIndex, List<E> plist_Objects, ViewFetcher<E, V> pcb_Action)
  {
    // Sized to the object count, because the fetcher yields exactly one view per object.
    list_Views = new ArrayList<>(plist_Objects.size());
    bln_Index = pblnWithIndex;
    addList(plist_Objects, pcb_Action);
  }

  /**
   * Leaves bln_Index false, so views added through this constructor never reach the text index.
   */
  public BasicViewAdapter(V... pViews)
  {
    list_Views = new ArrayList<>(pViews.length);
    add(pViews);
  }

  public <E> BasicViewAdapter(List<E> plist_Objects, ViewFetcher<E, V> pcb_Action)
  {
    this(false, plist_Objects, pcb_Action);
  }


// Interface implementations of BasicViewAdapter ==================================================
  public BasicViewAdapter<V> add(V... pViews)
  {
    for (V view : pViews)
    {
      list_Views.add(view);
      appendToIndex(view);
    }
    return this;
  }

  /**
   * Inserts at index and shifts later views, but skips appendToIndex, so the text index never gets
   * this view.
   */
  public BasicViewAdapter<V> add(int index, V newItem)
  {
    list_Views.add(index, newItem);
    return this;
  }

  public BasicViewAdapter<V> addList(List<V> plist_Views)
  {
    list_Views.addAll(plist_Views);
    for (V view : plist_Views)
    {
      appendToIndex(view);
    }
    return this;
  }

  public <E> BasicViewAdapter<V> addList(List<E> plist_Objects, ViewFetcher<E, V> pcb_Action)
  {
    V view;
    for (E object : plist_Objects)
    {
      view = pcb_Action.get(object);
      list_Views.add(view);
      appendToIndex(view);
    }
    return this;
  }

  public List<V> getAll()
  {
    return list_Views;
  }


// Interface implementations of Adapter ===========================================================
  @Override
  public int getCount()
  {
    return list_Views == null ? 0 : list_Views.size();
  }

  @Override
  public Object getItem(int position)
  {
    return list_Views.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored and the stored instance is returned, so views are never recycled and
    // a view added twice is returned for both positions.
    return list_Views.get(position);
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }


// Local methods ==================================================================================
  protected void appendToIndex(V pView)
  {
    if (sb_Lines == null)
    {
      sb_Lines = new StringBuilder();
    }
    if (bln_Index)
    {
      sb_Lines.append(pView).append('\n');
    }
  }


// Override methods of Object =====================================================================
  @Override
  public String toString()
  {
    // Returns the index text, or an empty string when nothing was indexed.
    if (sb_Lines == null)
    {
      sb_Lines = new StringBuilder();
    }

    return sb_Lines.toString();
  }


// Inner classes ==================================================================================
  public static interface ViewFetcher<O, V>
  {
    public V get(O pObject);
  }
}
