/*
 * Abstract stored entity for a material quality that can be tied to one Material and one Service,
 * with subclasses supplying price, notes, part counts and UI items. Setting a material or service
 * stores the reference locally and also calls linkTo. The isLinked checks look only at those
 * stored references. reload refreshes this object from NWorkbench by its id.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class MaterialQuality
  extends ProductiveEntity {

// Enums:
  
  public enum Filter {ADDABLE}

// Constructors and Constructor Operators:
  
  public MaterialQuality(HashMap<String, Object> data) {
    super(data);
  }
  
  public MaterialQuality(String name, HashMap<String, Object> data) {
    super(name, data);
  }
  
  public MaterialQuality(long id, String name, HashMap<String, Object> data) {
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
  public <M extends MaterialQuality> M reload() {    
    // Fetches the stored record by this entity's id and merges it into this same object through
    // updateData; the unchecked cast lets callers keep chaining on their own subclass type.
    updateData(NWorkbench.getMaterialQuality(getId()));
    return (M)this;
  }
  
// Fields for internal class management:
  
  protected Material  mat_Main;
  /**
   * Both references stay null until the matching setter runs, and isLinkedToMaterial and
   * isLinkedToService rely on exactly that.
   */
  protected Service   srv_Main;  
  
// Getter and Setter:
  
  public Material getMaterial() {
    return mat_Main;
  }
  
  public Service getService() {
    return srv_Main;
  }
  
  @SuppressWarnings("unchecked")
  public <M extends MaterialQuality> M setMaterial(Material material) {    
    // The local reference is set before linkTo runs, so isLinkedToMaterial reports true right
    // after this call; passing null makes it false again.
    mat_Main = material;
    linkTo(material);
    return (M)this;
  }
  
  @SuppressWarnings("unchecked")
  public <M extends MaterialQuality> M setService(Service service) {    
    srv_Main = service;
    linkTo(service);
    return (M)this;
  }
    
  public boolean isLinkedToMaterial() {
    return mat_Main != null;
  }
  
  public boolean isLinkedToService() {
    return srv_Main != null;
  }
  
  public abstract boolean isForReturn();
  
  public abstract float   getPrice();
  public abstract float   getMultiplicator();
  public abstract String  getNote();
  public abstract String  getIndicator();
  public abstract int     getNumberOfParts();
  
  public abstract String  getOrderID();
  public abstract long    getMaterialID();
  public abstract String  getTitle();
  
  
  public abstract <M extends MaterialQuality> M setNote(String note);
  public abstract <M extends MaterialQuality> M setNumberOfParts(int parts);
  public abstract InfoItem getInfoItem();
  public abstract InfoItem getInfoItem_Addtion();
  public abstract InfoItem getInfoItem_Edit();
}
