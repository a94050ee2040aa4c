/*
 * Specialises ReportText so that field updates and deletes go through its own handlers, which
 * c_Constructor installs. An update is logged first. It is written to the domain's DG_ table and
 * to ERM_Attribute when the domain has a datagroup and the field maps to an attribute type. The
 * returned value decides which value the entity keeps. A delete is logged and handed to the
 * Workbench default deleter with an extra ERM_Material delete attached as a context query. The
 * list items show MATCHCODE and BEZEICHNUNG. A long click deletes after confirmation, and the
 * addition item stores the entity and steps back.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.erm.Translator;

public class WR_ReportText extends ReportText {
    
    public WR_ReportText(HashMap<String, Object> Feldbelegungen) {
        super(Feldbelegungen);
    }
    
    public WR_ReportText(String domain, HashMap<String, Object> Feldbelegungen) {
        super(domain, Feldbelegungen);
    }
    
    public WR_ReportText(long id, String domain, HashMap<String, Object> Feldbelegungen) {
        super(id, domain, Feldbelegungen);
    }
    
    @Override
    protected void c_Constructor() {
        super.c_Constructor();
        setOnUpdateAction(this::c_UpdateAction);
        setOnDeleteAction(this::c_DeleteAction);
    }

    /**
     * Returning newValue accepts the change. The two early returns accept it without touching
     * either table when the domain has no datagroup or the field has no attribute type, which is
     * signalled by -1.
     */
    private Object c_UpdateAction(Entity oldEntity, String fieldName, Object oldValue, Object newValue) {
        Workbench.Log.notify(oldEntity);
        
        try {
            String domain = oldEntity.getDomain();
            
            if (Translator.getDatagroup(domain) == null) {
                return newValue;
            }
            
            int typeIdentity = Translator.getAttributetypeIdentity(domain, fieldName);
            
            if (typeIdentity == -1) {
                return newValue;                
            }
            
            // The new value is bound as parameter 1, while the table and column names are taken
            // from the domain and the field name. query1 is executed before query2.
            Query query1 = new Query("update DG_", domain, " set ", fieldName, " = ? where ID = ", oldEntity.getId())
                    .setParameters(QueryParam.newGeneric(1, newValue));
            
            // FK_E ties the row to the entity's id, and FK_AT ties it to the attribute type
            // identity found above.
            Query query2 = new Query("update ERM_Attribute set VALUE = ? where FK_E = ", oldEntity.getId(), " and FK_AT = ", typeIdentity)
                    .setParameters(QueryParam.newGeneric(1, newValue));

            App.getControler().getDatabase().execute(query1);
            App.getControler().getDatabase().execute(query2);
            
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            // At least one mirrored table was not updated, so the entity keeps its previous value.
            return oldValue;
        }
        
        return newValue;
    }
    
    private boolean c_DeleteAction(Entity oldEntity) {
        try {
            Workbench.Log.notify(oldEntity);
            
            Entity.OnDeleteAction delete = Workbench.getDefaultDeleter();
            // The ERM_Material row is selected by this object's id, while the query is attached to
            // oldEntity. The reassignment keeps the entity returned by addContextQuery, which
            // carries the query into the deleter.
            Query subquery = new Query("delete from ERM_Material where ID = ", getId());

            oldEntity = oldEntity.addContextQuery(subquery);
            
            // The default deleter's result is returned as it is; any exception is passed to
            // ExceptionHandler and yields false.
            return delete.delete(oldEntity);
            
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            
            return false;
        }
    }   
    
    @Override
    public String getOrderID() {
        return getSave("NUMMER");
    }
    
    @Override
    public String getIndicator() {
        return getSave("INDICATOR");
    }
    
    @Override
    public InfoItem getInfoItem() {
        InfoItem result = InfoItem.create(
            null, 
            13328, 
            getSave("MATCHCODE"),
            getSave("BEZEICHNUNG")
        );
        
        // destroy runs only after confirmation. The refresh then rebuilds the list, and true
        // consumes the long click.
        result.setOnLongClick(v -> {   
            Dlg.submit(
                App.getResString(R.string.e_material__dlg_delete_title),
                App.getResString(R.string.e_picture__dlg_delete_ok),
                App.getResString(R.string.e_material__dlg_delete_cancel),
                b -> {
                    if(b){
                        destroy();
                        App.getControler().setUIModeRefresh();
                    }
                }
            );
            return true;
        });
        
        return result;
    }
    
    @Override
    public InfoItem getInfoItem_Addition() {
        return InfoItem.create(null, 13328, getSave("MATCHCODE"), getSave("BEZEICHNUNG"))
                .setOnClick(v -> {
                    // store runs before the back step, so the previous screen sees the new record.
                    store();                
                    App.getControler().setUIModeBackStep();
                });
    }    
    
}
