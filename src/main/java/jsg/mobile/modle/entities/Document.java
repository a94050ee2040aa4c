/*
 * Abstract model of a stored document that may be linked to an order, with its type, file name,
 * raw content, save date and download state left to subclasses. Its nested Type enum maps file
 * extension text to a constant, and reload refreshes the instance from NWorkbench by id.
 */
package jsg.mobile.modle.entities;

import java.io.File;
import java.util.HashMap;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;

public abstract class Document extends ProductiveEntity
    {
    public enum Type
        {
        UNKNOWN, JPEG, JPG, PDF,
        MSG,
        PNG,
        XLS, XSLX,
        DOC, DOCX;

        /**
         * Matching ignores case through toUpperCase, and a null argument throws. "XLSX" is tested
         * first because the constant is spelled XSLX, so both spellings reach it. For example,
         * "pdf" becomes "PDF" and returns PDF, "xlsx" returns XSLX, and "txt" matches no name and
         * returns UNKNOWN.
         */
        public static Type find(String strDataType)
            {
            strDataType = strDataType.toUpperCase();
            if (strDataType.equals("XLSX"))
                {
                return XSLX;
                }
            for (Type e : values())
                {
                // The argument is compared with each constant name as plain text.
                if (e.toString().equals(strDataType))
                    {
                    return e;
                    }
                }
            return Type.UNKNOWN;
            }

        }

/*======================================================================================================================
    Инструментальная секция
------------------------------------------------------------------------------------------------------------------------*/

    public Document(HashMap<String, Object> hmpProperties)
        {
        super(hmpProperties);
        }

    public Document(String strName, HashMap<String, Object> hmpProperties)
        {
        super(strName, hmpProperties);
        }

    public Document(long iID, String strName, HashMap<String, Object> hmpProperties)
        {
        super(iID, strName, hmpProperties);
        }

    /**
     * Looks up the document with the same id through NWorkbench, hands it to updateData and
     * returns this instance cast to the caller's subclass without a runtime check.
     */
    public <D extends Document> D reload()
        {
        updateData(NWorkbench.getDocument(getId()));
        return (D)this;
        }


/*======================================================================================================================
    Функциональная секция
------------------------------------------------------------------------------------------------------------------------*/

    public abstract <D extends Document> D setType(Type e_Type);
    public abstract <D extends Document> D setFileContent(byte[] byt_FileContent);
    public abstract String getOrderID();
    public abstract String getFileName();
    public abstract byte[] getFileContent();
    public abstract Type getType();
    public abstract File getFile();
    public abstract String getDownloadDir();
    public abstract InfoItem getInfoItem();
    public abstract String getTitle();
    public abstract String getIndicator();
    public abstract long getSaveDate();

    public abstract boolean isDownloadable();
    public abstract boolean isLinkedToAnOrder();
    public abstract boolean isOnDisk();
    }
