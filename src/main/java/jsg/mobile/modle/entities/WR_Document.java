/*
 * A document entity backed by ERM_Dokumente whose content lives in the DOKUMENT blob and is
 * mirrored to a file under the external documents directory. c_Constructor installs the update and
 * insert actions that write field changes and new rows to the database. getFile derives the path
 * from the indicator, the download directory of the first linked order and the file name, creating
 * the directories as it goes. getInfoItem uses the LADEN flag and whether the file exists to
 * choose between opening the file, writing the blob to disk first, or toggling LADEN and
 * synchronising the database.
 */
package jsg.mobile.modle.entities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;

public class WR_Document extends Document
{
    public WR_Document(HashMap<String, Object> p_srzData)
    {
        super(p_srzData);
    }

    public WR_Document(String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_strTable, p_srzData);
    }

    public WR_Document(long p_lngID, String p_strTable, HashMap<String, Object> p_srzData)
    {
        super(p_lngID, p_strTable, p_srzData);
    }

    @Override
    protected void c_Constructor()
    {
        super.c_Constructor();

        // Each field change is written straight to the row matched by NUMMER and MANDANT. The
        // field key is spliced into the SQL as the column name, so it must be a real ERM_Dokumente
        // column.
        setOnUpdateAction((p_entTarget, p_strKey, p_objOldValue, p_objNewValue) ->
        {
            Query req = new jsg.mobile.core.basics.adt.sql.Query("update ERM_Dokumente set ", p_strKey, " = ? where NUMMER = ? and MANDANT = ?")
                    .setParameters(
                            QueryParam.newGeneric(1, p_objNewValue),
                            QueryParam.newGeneric(2, p_entTarget.getSave("NUMMER")),
                            QueryParam.newString(3, p_entTarget.getSave("MANDANT"))
                    );

            App.getControler().getDatabase().execute(req);

            return p_objNewValue;
        });

        // New rows get NUMMER as the negated AUFTRAG, e.g. AUFTRAG "1234" becomes NUMMER "-1234",
        // and LADEN "J"; the DOKUMENT value must be a byte array or null for the cast to succeed.
        setOnInsertAction(p_entTarget ->
        {

            Query req = new Query("insert into ERM_Dokumente(AUFTRAG,NUMMER,MANDANT,MLUSER,DOKUMENTTYP,BELEGTYP,BELEGNUMMER,LADEN,DOKUMENT) values (?,?,?,?,?,?,?,?,?)")
                    .setParameters(
                            QueryParam.newGeneric(1, p_entTarget.get("AUFTRAG")),
                            QueryParam.newString(2, Str.valueOf(Str.toInt(p_entTarget.getSave("AUFTRAG")) * -1)),
                            QueryParam.newGeneric(3, p_entTarget.get("MANDANT")),
                            QueryParam.newGeneric(4, p_entTarget.get("MLUSER")),
                            QueryParam.newGeneric(5, p_entTarget.get("DOKUMENTTYP")),
                            QueryParam.newGeneric(6, p_entTarget.get("BELEGTYP")),
                            QueryParam.newGeneric(7, p_entTarget.getSave("BELEGNUMMER")),
                            QueryParam.newGeneric(8, "J"),
                            QueryParam.newBlob(9, (byte[]) p_entTarget.get("DOKUMENT"))

                    );

            App.getControler().getDatabase().execute(req);

            return true;
        });
    }


    @Override
    public byte[] getFileContent()
    {
        try
        {
            // A DOKUMENT value of another type makes the cast fail; the trace is printed and null
            // is returned.
            return (byte[]) get("DOKUMENT");
        }
        catch(Exception p_excExep)
        {
            p_excExep.printStackTrace();
        }

        return null;
    }

    @Override
    public File getFile()
    {
        // The path is documents directory, then MANDANT, then the order's download directory, then
        // the file name.
        File      filDir          = App.getControler().getDeviceFileSystem().getExternalFilesDir(RTFiles.Directories.DOCUMENTS);
        File      filDirIndicator = new File(filDir, getIndicator());
        File      filDownloadDir  = new File(filDirIndicator, getDownloadDir());

        // Runs on every call, so isOnDisk and the click handlers also create these directories.
        filDownloadDir.mkdirs();

        return new File(filDownloadDir, getFileName());
    }

    @Override
    public String getOrderID()
    {
        return getSave("AUFTRAG");
    }

    @Override
    public String getIndicator()
    {
        return getSave("MANDANT");
    }

    @Override
    public long getSaveDate()
    {
        return Dcx.parseDate(getSave("DATUM"));
    }

    @Override
    public Type getType()
    {
        return Type.find(getSave("DOKUMENTTYP"));
    }


    @Override
    public String getDownloadDir()
    {
        // Takes the first order that NWorkbench links to this document and uses its download
        // directory.
        return Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.DOCUMENT, this), null)).getDownloadDir();
    }

    @Override
    public boolean isDownloadable()
    {
        return Str.toBln(getSave("LADEN"));
    }

    @Override
    public boolean isOnDisk()
    {
        return getFile().exists();
    }

    @Override
    public boolean isLinkedToAnOrder()
    {
        // Linked only for stored documents that have both an AUFTRAG and a MANDANT.
        return isStored() && ! getOrderID().isEmpty() && ! getIndicator().isEmpty();
    }


    @Override
    public String getTitle()
    {
        return Str.combine(getSave("BELEGNUMMER"));
    }

    @Override
    public String getFileName()
    {
        // For example BELEGNUMMER "R17" and NUMMER "-1234" give "R17_-1234." followed by the
        // type's string form.
        return Str.combine(getTitle(), "_", getSave("NUMMER"), ".", getType().toString());
    }

    @Override
    public <D extends Document>  D setFileContent(byte[] p_bteContent)
    {
        setField("DOKUMENT", p_bteContent);
        // Unchecked cast: the caller's D must be a type this document actually is.
        return (D)this;
    }

    @Override
    public <D extends Document>  D setType(Type p_enuType)
    {
        setField("DOKUMENTTYP", p_enuType.toString());
        return (D)this;
    }


    public InfoItem getInfoItem()
    {
        Document    docEntity   = this;
        boolean     blnSign     = false;

        // A receipt number of exactly "Auftragsrelevant" switches to the information icon and ORs
        // extra bits into the row colour.
        if(getSave("BELEGNUMMER").equals("Auftragsrelevant"))
        {
            blnSign = true;
        }

        final InfoItem infItem = InfoItem.create(
                blnSign ? R.drawable.ex_document_information_large : R.drawable.ex_document_empty_large,
                (blnSign ? 1081344 : 0) | 0x1003410,
                getSave("BELEGTYP"),
                getTitle(),
                Dcx.getDate(getSaveDate())
        );

        // Every field is logged through Ext.ppn, including DOKUMENT.
        for(String s : keySet())
        {
            Ext.ppn("Doc_Hmp:\t", Str.combine(s, "-> ", get(s)));
        }

        // Four outcomes: not downloadable shows a download button; downloadable and on disk opens
        // the file; downloadable with blob bytes writes them to disk first and then opens;
        // downloadable without bytes shows the arrow icon, whose click clears LADEN.
        if(isDownloadable())
        {
            if(isOnDisk())
            {
                Ext.out("On Disk");
                infItem.setOnClick(view -> App.getControler().getDeviceFileSystem().openFileWithDefaultProgram(App.getControler(), docEntity.getFile()));
                infItem.setIcons(null, null, null, R.drawable.ex_folder_document2_medium);
            }
            else
            {
                Ext.out("Not on Disk");
                // A null from getFileContent makes the length log throw; that is caught, and the
                // null check below then skips writing.
                byte[] bteDoc = new byte[0];

                try
                {
                    bteDoc = getFileContent();
                    Ext.out(bteDoc.length);
                }
                catch(Exception p_excExep)
                {
                    p_excExep.printStackTrace();
                }

                if(bteDoc != null && bteDoc.length > 0 )
                {
                    try
                    {
                        Ext.ppn("Doc: ", docEntity.getFile());
                        Ext.ppn("Doc: ", bteDoc.length);

                        // Writes the blob to the path getFile returns; on failure the trace is
                        // printed and the click below still opens that path.
                        FileOutputStream fosStream = new FileOutputStream(docEntity.getFile());
                        fosStream.write(bteDoc);

                        fosStream.close();

                        Ext.ppn("Doc: ", Str.combine(docEntity.getFile(), " OK"));
                    }
                    catch(Exception p_excExep)
                    {
                        p_excExep.printStackTrace();
                    }

                    infItem.setOnClick(view -> App.getControler().getDeviceFileSystem().openFileWithDefaultProgram(App.getControler(), docEntity.getFile()));
                    infItem.setIcons(null, null, null, R.drawable.ex_folder_document2_medium);
                }
                else
                {
                    infItem.setIcons(null, null, null, R.drawable.ex_arrow_circle2_medium);
                    // Uses the fourth listener argument of setOnClickListeners rather than
                    // setOnClick; the handler sets LADEN to N and refreshes the UI only if
                    // synchronizeDatabase reports success.
                    infItem.setOnClickListeners(null, null, null, view ->
                    {
                        Ext.out("Download N");
                        setField("LADEN", "N");

                        App.getControler().synchronizeDatabase(p_blnSuccess ->
                        {
                            if(p_blnSuccess)
                                App.getControler().setUIModeRefresh();
                        });
                    });
                }
            }
        }
        else
        {
            infItem.setIcons(null, null, null, R.drawable.ex_download_medium);
            // Clicking sets LADEN to J and swaps in the animated signal icon while synchronising.
            // On success the UI refreshes, so the next build of this row sees the document as
            // downloadable.
            infItem.setOnClick(view ->
            {
                Ext.out("Download J");
                setField("LADEN", "J");

                infItem.setIcons(null, null, null, R.drawable.dr_anim_signal_strength_medium);

                App.getControler().synchronizeDatabase(p_blnSuccess ->
                {
                    if(p_blnSuccess)
                        App.getControler().setUIModeRefresh();
                });
            });
        }


        return infItem;
    }
}
