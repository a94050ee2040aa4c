/*
 * Signature is the abstract base for captured signatures saved through the workbench. Construction
 * first runs the parent's c_Constructor and then registers the default update, insert and delete
 * actions. Subclasses store the image as bytes or a Bitmap, along with a type and an owner, and
 * getBase64 turns the byte form into text. The nested Type enum resolves a stored value by label
 * or by numeric index.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;
import android.util.Base64;

import java.util.HashMap;

import jsg.mobile.core.system.Str;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;

//Class used to save Signatures to the database.
public abstract class Signature extends ProductiveEntity {
    /* Nested Structures */
    public enum Filter {
        ADDABLE, TYPE
    }

    /* Enumerations */
    public enum Type {
        /**
         * The indexes 0 to 2 are the numeric values that find accepts in place of a label.
         */
        UNKOWN("?", 0),
        USER("User", 1),
        CUSTOMER("Kunde", 2);

        private String label;
        private int index;

        Type(String s, int i) {
            this.label = s;
            this.index = i;
        }

        /**
         * Null goes straight to UNKOWN. Otherwise each constant is compared with VALUE through
         * Str.cmp, first as the constant itself and then by its index. The first match in
         * declaration order wins, and UNKOWN is the result when nothing matches.
         */
        public static Type find(final Object VALUE) {
            if (VALUE != null) {
                for (Type t : Type.values()) {
                    if (Str.cmp(t, VALUE) || Str.cmp(t.getIndex(), VALUE)) {
                        return t;
                    }
                }
            }

            return UNKOWN;
        }

        public int getIndex() {
            return this.index;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    /* Constructors */
    public Signature(final HashMap<String, Object> map) {
        super(map);
    }

    public Signature(final String string_ID, HashMap<String, Object> dataSet) {
        super(string_ID, dataSet);
    }

    public Signature(final long id, final String string_ID, HashMap<String, Object> dataSet) {
        super(id, string_ID, dataSet);
    }

    @Override
    protected void c_Constructor() {
        // Unlike the other entity bases in this package, this one calls the parent c_Constructor
        // before registering its own actions.
        super.c_Constructor();
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
    }

    /* Methods */
    @SuppressWarnings("unchecked")
    public <S extends Signature> S reload() {
        // Merges the stored record for this id into this instance and returns it cast to the
        // caller's subtype.
        updateData(NWorkbench.getSignature(this.getId()));
        return (S) this;
    }

    /* Accessors & Mutators */
    //Note that the setters are chainable

    public abstract String getIndicator();

    @SuppressWarnings("unchecked")
    public abstract <S extends Signature> S setSignature(final byte[] SIGNATURE);
    public abstract byte[] getSignature();

    @SuppressWarnings("unchecked")
    public abstract <S extends Signature> S setSignature(final Bitmap SIGNATURE);
    public abstract Bitmap getSignatureAsBitmap();

    @SuppressWarnings("unchecked")
    public abstract <S extends Signature> S setType(final Object TYPE);
    public abstract String getType();

    @SuppressWarnings("unchecked")
    public abstract <S extends Signature> S setOwnerOfSignature(final String OPERATOR_ID);
    public abstract String getOwnerOfSignature();
    public abstract String getOrderID();

    public String getBase64() {
        // Android's Base64.DEFAULT wraps its output with line breaks, so the result is not a
        // single unbroken line.
        return Base64.encodeToString(this.getSignature(), Base64.DEFAULT);
    }
}
