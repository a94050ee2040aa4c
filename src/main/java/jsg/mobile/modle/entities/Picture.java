/*
 * Abstract stored picture entity whose image, thumbnail, raw bytes and link checks come from
 * subclasses. Its setup installs the Workbench default updater and deleter. reload re-reads the
 * record from NWorkbench by id into this same object.
 */
package jsg.mobile.modle.entities;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

public abstract class Picture
  extends ProductiveEntity {

// Additional Constants:

  public static int DefaultCompression = 100;

// Constructors:

  public Picture(HashMap<String, Object> data) {
    super(data);
  }

  public Picture(String name, HashMap<String, Object> data) {
    super(name, data);
  }

  public Picture(long id, String name, HashMap<String, Object> data) {
    super(id, name, data);
  }

// Constructor Operators:
  
  @Override
  protected void c_Constructor() {
    setOnUpdateAction(Workbench.getDefaultUpdater());
    setOnDeleteAction(Workbench.getDefaultDeleter());
  }

// Operators:
  
  @SuppressWarnings("unchecked")
  public <P extends Picture> P reload() {    
    // Merges the record fetched by this picture's id through updateData and returns this, cast to
    // the caller's subclass type.
    updateData(NWorkbench.getPicture(getId()));
    return (P)this;
  }
  
// Getter and Setter

  public abstract Drawable getImage();
  public abstract Drawable getThumbnail();
  public abstract byte[]   getImageBytes();
  
  public abstract String getOrderID();
  public abstract String getIndicator();
  
  public abstract boolean isLinkedToOrder();
  public abstract boolean isLinkedToProduct();
   
  // Interface Elements:
  
  public abstract InfoItem getInfoItem();
  
}
