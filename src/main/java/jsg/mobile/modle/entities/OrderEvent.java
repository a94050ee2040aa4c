/*
 * Abstract stored event attached to an order, with subclasses supplying its identifiers, type,
 * timestamp and UI items. Its setup installs the Workbench default updater and deleter after the
 * parent setup. reload re-reads the record from NWorkbench by id into this same object.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class OrderEvent
  extends ProductiveEntity {
  
// Enums:
  
  public enum Filter { ADDABLE }

// Constructors and  Constructor Operators:
  
  public OrderEvent(HashMap<String, Object> data) {
    super(data);
  }
  
  public OrderEvent(String name, HashMap<String, Object> data) {
    super(name, data);
  }
  
  public OrderEvent(long id, String name, HashMap<String, Object> data) {
    super(id, name, data);
  }

  @Override
  protected void c_Constructor() {
    super.c_Constructor();
    setOnUpdateAction(Workbench.getDefaultUpdater());
    setOnDeleteAction(Workbench.getDefaultDeleter());
  } 
  
// Operators:
  
  @SuppressWarnings("unchecked")
  public <O extends OrderEvent> O reload() {    
    // Merges the fetched record through updateData and returns this, cast to the caller's subclass
    // type for chaining.
    updateData(NWorkbench.getOrderEvent(getId()));
    return (O)this;
  }
  
// Getters:
  
  public abstract String getIndicator();
  
  public abstract String getOrderID();
  public abstract String getType();
  
  public abstract long   getTimestamp();
  
  // Interface access:
  
  public abstract InfoItem getInfoItem();
  public abstract InfoItem getInfoItem_Addition();
  
  // Status checks:
  
  public abstract boolean  isLinkedToAnOrder();
}
