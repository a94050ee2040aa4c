/*
 * Maps an info-portal entry onto the columns ZEITPUNKT, INFOTYP, GELESEN, INFO, NUMMER and MANDANT
 * of its attribute map. Setters write through setField and getters read through getSave or get.
 * c_Constructor registers two database callbacks. The update callback writes one column of the
 * entity's table by ID, and the insert callback writes a full row into ERM_Info. The read state is
 * stored as "J" or "N". getInfoItem turns the entry into a list row whose label comes from the
 * shared Entries map and whose tap opens the entry editor by ID.
 */
package jsg.mobile.modle.entities;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.InfoItem;

public class WR_InfoPortalEntry extends InfoPortalEntry {
  //####################################################################################################################
  // CONSTANTS & CLASSFIELDS
  //####################################################################################################################

  public static volatile HashMap<String,String> Entries = new HashMap<>();
  public static volatile HashMap<String,String> Translate = new HashMap<>();

  //####################################################################################################################
  // KONSTRUKTOR
  //####################################################################################################################
  // ************************************************************************************************************* init
   public WR_InfoPortalEntry( HashMap<String, Object> attributes ) {
    super(attributes);
  }

  // ************************************************************************************************************* init
   public WR_InfoPortalEntry( String preFix, HashMap<String, Object> attributes ) {
    super(preFix, attributes);
  }

  // ************************************************************************************************************* init
   public WR_InfoPortalEntry( long id, String domain, HashMap<String, Object> attributes ) {
    super(id, domain, attributes);
  }

  //====================================================================================================== c_Constructor
  @Override
  protected void c_Constructor () {
    // The callbacks are registered only after the base constructor hook has run.
    super.c_Constructor();
    setOnUpdateAction(this::c_UpdateAction);
    setOnInsertAction(this::c_InsertAction);
  }

  // ======================================================================================================================
  // ==== (INTERN) CALL BACK'S
  // ======================================================================================================================
  //====================================================================================================== c_UpdateAction
  private Object c_UpdateAction ( Entity entity, String domain,  Object oldValue, Object newValue ) {
    try {
      Query query = new Query("update ", entity.getDomain(), " set ", domain," = ? where ID = ", entity.getId())
              .setParameters(QueryParam.newGeneric(1, newValue));
      App.getControler().getDatabase().execute(query);
    }catch (Exception e){
      e.printStackTrace();
      return oldValue;
    }

    return newValue;

  }

  //====================================================================================================== c_InsertAction
  private boolean c_InsertAction ( Entity entity ) {
    Query query;

    try{
      // ID, type and text come from the entity argument, but order number, indicator and login
      // come from this instance. INFOID is always -1 and GELESEN is always "J", so a newly
      // inserted entry is stored as read.
      query = new Query("insert into ERM_Info(ID,NUMMER,MANDANT,MLUSER,INFOID,INFOTYP,GELESEN,INFO) values (?,?,?,?,?,?,?,?)")
        .setParameters(
          QueryParam.newLong(1,((WR_InfoPortalEntry)entity).getId()),
          QueryParam.newString(2,getOrderID()),
          QueryParam.newString(3,getIndicator()),
          QueryParam.newString(4,App.getControler().getUser().get(User.UserAttribute.LOGIN)),
          QueryParam.newInteger(5,-1),
          QueryParam.newString(6,((WR_InfoPortalEntry)entity).getType()),
          QueryParam.newString(7,"J"),
          QueryParam.newString(8,((WR_InfoPortalEntry)entity).getInfoText())
      );
      App.getControler().getDatabase().execute(query);
    }catch ( Exception e ){
      e.printStackTrace();
    }

    return true;

  }

  //====================================================================================================== setTimestamp
  @Override
  public <I extends InfoPortalEntry> I setTimestamp ( long timestamp ) {
    // The raw long is stored, and getTimeStampe reads it back through Dcx.parseDate.
    return (I) setField("ZEITPUNKT", timestamp);
  }

  //====================================================================================================== setType
  @Override
  public <I extends InfoPortalEntry> I setType ( String type ) {
    return (I) setField("INFOTYP", type);
  }

  //====================================================================================================== setReadState
  @Override
  public <I extends InfoPortalEntry> I setReadState ( boolean state ) {
    // isUnread treats only the exact value "J" as read.
    return (I) setField("GELESEN", state?"J":"N");
  }

  //====================================================================================================== setInfoText
  @Override
  public <I extends InfoPortalEntry> I setInfoText ( String infoText ) {
    return (I) setField("INFO", infoText);
  }

  // ****************************************************************************************************** getType
  @Override
  public String getType () {
    return getSave("INFOTYP");
  }

  // ****************************************************************************************************** getOrderID
  @Override
  public String getOrderID () {
    return getSave("NUMMER");
  }

  // ****************************************************************************************************** getIndicator
  @Override
  public String getIndicator () {
    return getSave("MANDANT");
  }

  // ****************************************************************************************************** getTimeLine
  @Override
  public String getTimeLine () {
    // Date and clock text are derived from the same timestamp and joined with a single space.
    return Str.combine(Dcx.getDate(getTimeStampe()), " ", Dcx.getClock(getTimeStampe()));
  }

  // ****************************************************************************************************** getTimeStampe
  @Override
  public long getTimeStampe () {
    return Dcx.parseDate(get("ZEITPUNKT"));
  }

  // ***************************************************************************************************** getInfoText
  @Override
  public String getInfoText () {
    return getSave("INFO");
  }

  // ****************************************************************************************************** isUnread
  @Override
  public boolean isUnread () {
    // matches needs the whole string to equal "J", so "N", "j", "" and "J " all count as unread.
    return !getSave("GELESEN").matches("J");
  }

  // ************************************************************************************************************* isEditable
  @Override
  public boolean isEditable () {
    // Editable only while Dcx.getDifferenceIgnoreHours between the entry's date and the current
    // date is 0.
    return Dcx.getDifferenceIgnoreHours(Dcx.getDate(getTimeStampe()), Dcx.getCurrentDate()) == 0;
  }

  // ************************************************************************************************************* isLinkedToAnOrder
  @Override
  public boolean isLinkedToAnOrder () {
    // An entry counts as linked only if it is stored and both NUMMER and MANDANT are non-empty.
    return isStored() && !getOrderID().isEmpty() && !getIndicator().isEmpty();
  }



  //====================================================================================================== getInfoItem
  @Override
  public InfoItem getInfoItem () {
    // The flags are 0x300e (12302), plus 1024 for an unread entry (13326). Line breaks become
    // spaces before the text is trimmed to 50 characters. Because the pattern lists "\n\r" rather
    // than "\r\n", a Windows "\r\n" turns into two spaces.
    return InfoItem.create(
      isUnread()?R.drawable.ex_mail_medium:R.drawable.ex_mail_open_medium,
      0x300e | (isUnread()?1024:0),
      Str.alternate(Entries.get(getType()), getType()),
      Str.trim(50, getInfoText().replaceAll("\n\r|\n|\r", " "))
    )
                  .setPrefix(12595200, Dcx.getDate(getTimeStampe()), Dcx.getClock(getTimeStampe()))
                  .setOnClick(view -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT, AcxProperties.REF_INFOPORTALENTRY_ID, getId())));

  }

  // ****************************************************************************************************** getSubListInfoItem
  @Override
  public InfoItem getSubListInfoItem () {
    // Same row as getInfoItem, with the icon cleared for nested lists.
    return getInfoItem().setIcon(null);
  }

}
