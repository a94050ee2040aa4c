/*
 * Extends the view adapter with searching over two lists: list_Basics keeps every added view,
 * while list_Views is the set actually served to the AdapterView. Filtering through getFilter
 * replaces list_Views with the views that list_Basics.select returns for the constraint and then
 * notifies observers. applySearch instead leaves the list alone and only toggles the visibility of
 * views. Every add path writes to both lists, so views added after a filter also show up in the
 * current filtered list.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

import jsg.mobile.core.basics.adt.MatchList;
import jsg.mobile.core.system.Ext;

public class FilterableViewAdapter<V extends View>
  extends BasicViewAdapter<V>
  implements Filterable
{
  /**
   * Hides the base field of the same name, which only the inherited add(int, V) still writes to;
   * the count, item and view methods here read this one.
   */
  protected MatchList<V> list_Views;
  protected MatchList<V> list_Basics; 
  protected FilterableViewAdapter<V>.SearchFilter fltr_Search;
  protected boolean bln_Indexed = false;

  
// Constructors ===================================================================================
  public <E> FilterableViewAdapter(List<E> plist_Objects, ViewFetcher<E, V> pcb_Action)
  {
    // The implicit super() runs the base varargs constructor with no views, so its add loop does
    // nothing before these lists exist.
    sb_Lines = new StringBuilder();
    list_Basics = new MatchList<V>();
    list_Views = new MatchList<V>();
    addList(plist_Objects, pcb_Action);
  }
  
  public FilterableViewAdapter(V... pViews)
  {
    sb_Lines = new StringBuilder();
    list_Basics = new MatchList<V>();
    list_Views = new MatchList<V>();
    add(pViews);
  }


// Interface implementations of FilterableViewAdapter =============================================
  @Override
  public FilterableViewAdapter<V> add(V... pViews)
  {
    for (V view : pViews)
    {
      list_Views.add(view);
      list_Basics.add(view);
      appendToIndex(view);
    }
    return this;
  }

  @Override
  public FilterableViewAdapter<V> addList(List<V> plist_Views)
  {
    for (V view : plist_Views)
    {
      list_Views.add(view);
      list_Basics.add(view);
      appendToIndex(view);
    }
    return this;
  }

  public <E> FilterableViewAdapter<V> addList(List<E> plist_Objects, ViewFetcher<E, V> pcb_Action)
  {
    V view;
    for (E object : plist_Objects)
    {
      view = pcb_Action.get(object);
      list_Views.add(view);
      list_Basics.add(view);
      appendToIndex(view);
    }
    return this;
  }

  @Override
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
    // Ids are positions in the current list, so after a filter the same id can name a different
    // view.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    return list_Views.get(position);
  }

  public void applySearch(String psPattern)
  {
    // Views in the second returned list are set GONE and those in the first VISIBLE. Hiding is
    // queued before showing, and each change is handed to Ext.onMainThread instead of running
    // inline.
    final List<MatchList<V>> list_Matches = list_Basics.splitList(psPattern);

    for (final V view : list_Matches.get(1))
    {
      Ext.onMainThread((arg) -> {
        view.setVisibility(View.GONE);
      });
    }

    for (final V view : list_Matches.get(0))
    {
      Ext.onMainThread((arg) -> {
        view.setVisibility(View.VISIBLE);
      });
    }
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }


// Interface implementations of Filterable ========================================================
  @Override
  public Filter getFilter()
  {
    if (fltr_Search == null)
    {
      fltr_Search = new SearchFilter();
    }
    return fltr_Search;
  }


// Inner classes ==================================================================================
  public interface ViewFetcher<O, V>
  {
    public V get(O pObject);
  }

  @SuppressWarnings("unchecked")
  private class SearchFilter extends Filter
  {
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
      // From here on, getCount, getItem, getView and getAll use the filtered list until the next
      // filter run.
      list_Views = (MatchList<V>) results.values;
      notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence)
    {
      final FilterResults filterResults = new FilterResults();
      MatchList<V> list_Results;

      try
      {
        // If the constraint fails to select, the fallback "" selects everything.
        list_Results = list_Basics.select(charSequence.toString());
      }
      catch (Exception pException)
      {
        list_Results = list_Basics.select("");
      }
      filterResults.count = list_Results.size();
      filterResults.values = list_Results;
      
      return filterResults;
    }
  }
}
