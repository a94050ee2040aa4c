/*
 * Stores a captured signature as an entity whose fields TYP, NAME, IMAGE, AUFTRAG and MANDANT back
 * the Signature accessors, and registers an insert action that writes a new row to
 * ERM_Unterschrift. Setters write fields through setField. The Bitmap setter encodes the image to
 * JPEG bytes and hands them to the byte[] setter, and the getters read the same field names back.
 * A column rename must change the setter, the getter and the insert query together.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import jsg.mobile.core.App;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Bmp;

public class WR_Signature extends Signature {

    public WR_Signature(HashMap<String, Object> init) {
        super(init);
    }

    public WR_Signature(String domain, HashMap<String, Object> init) {
        super(domain, init);
    }

    public WR_Signature(long id, String domain, HashMap<String, Object> init) {
        super(id, domain, init);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        // Hooks c_InsertAction in as the entity's insert action, so it receives the entity being
        // inserted.
        setOnInsertAction(this::c_InsertAction);
    }

    /**
     * Inserts one row with named parameters, so the order inside setParameters need not match the
     * column list. MLUSER comes from the logged-in user's LOGIN attribute, not from the entity.
     * Any exception is printed and reported as false, including a ClassCastException when the
     * entity is not a WR_Signature.
     */
    private boolean c_InsertAction(Entity entity) {
        try {
            WR_Signature item = (WR_Signature) entity;

            Query query = new Query("insert into ERM_Unterschrift(ID,MANDANT,AUFTRAG,TYP,MLUSER,NAME,IMAGE) " +
                    "values (:ID,:MANDANT,:AUFTRAG,:TYP,:MLUSER,:NAME,:IMAGE)")
                    .setParameters(
                            QueryParam.newGeneric("ID", item.getId()),
                            QueryParam.newGeneric("MANDANT", item.getIndicator()),
                            QueryParam.newGeneric("AUFTRAG", item.getOrderID()),
                            QueryParam.newGeneric("TYP", item.getType()),
                            QueryParam.newGeneric("NAME", item.getOwnerOfSignature()),
                            QueryParam.newGeneric("IMAGE", item.getSignature()),
                            QueryParam.newGeneric("MLUSER", App.getControler().getUser().get(User.UserAttribute.LOGIN)));

            App.getControler().getDatabase().execute(query);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public <S extends Signature> S setType(Object type) {
        // Unchecked cast: the caller chooses S, so a mismatched target type fails with a
        // ClassCastException at the call site rather than here.
        return (S) setField("TYP", type);
    }

    @Override
    public <S extends Signature> S setOwnerOfSignature(String owner) {
        return (S) setField("NAME", owner);
    }

    @Override
    public <S extends Signature> S setSignature(byte[] signature) {
        return (S) setField("IMAGE", signature);
    }

    @Override
    public <S extends Signature> S setSignature(Bitmap signature) {
        // Encodes the bitmap as JPEG at quality 100 and stores the bytes through
        // setSignature(byte[]). On any exception it prints the trace and returns null instead of
        // this entity, so a chained call would then hit a NullPointerException.
        try {
            // -- BYTE-ARRAY
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            signature.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] data = stream.toByteArray();
            stream.close();

            return setSignature(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getOrderID() {
        return getSave("AUFTRAG");
    }

    @Override
    public String getIndicator() {
        return getSave("MANDANT");
    }

    @Override
    public String getType() {
        return getSave("TYP");
    }

    @Override
    public String getOwnerOfSignature() {
        return getSave("NAME");
    }

    @Override
    public byte[] getSignature() {
        // Casts the raw IMAGE value, so it must have been stored as byte[]; any other type throws
        // a ClassCastException.
        return (byte[]) get("IMAGE");
    }

    @Override
    public Bitmap getSignatureAsBitmap() {
        // Decodes the stored IMAGE bytes back into a Bitmap through Bmp.
        return Bmp.createFromBytes(getSignature());
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------
}
