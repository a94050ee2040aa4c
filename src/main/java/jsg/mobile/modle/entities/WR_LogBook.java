/*
 * Maps a log-book record's order number and indicator onto the NUMMER and INDICATOR attributes
 * through getSave. No summary view is offered, since getSummary returns null.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;

public class WR_LogBook extends LogBook {
  //####################################################################################################################
  // KONSTRUKTOR
  //####################################################################################################################
  // ************************************************************************************************************* init
   public WR_LogBook ( HashMap<String, Object> attributes ) {
    super(attributes);
  }

  // ************************************************************************************************************* init
   public WR_LogBook ( String preFix, HashMap<String, Object> attributes ) {
    super(preFix, attributes);
  }

  // ************************************************************************************************************* init
   public WR_LogBook ( long id, String domain, HashMap<String, Object> attributes ) {
    super(id, domain, attributes);
  }

  // ****************************************************************************************************** getOrderID
  @Override
  public String getOrderID () {
    // The order number is read from the NUMMER attribute, which the other entity types here use as
    // well.
    return getSave("NUMMER");
  }

  // ****************************************************************************************************** getIndicator
  @Override
  public String getIndicator () {
    // The indicator is read from INDICATOR, not from the MANDANT key used by the info-portal
    // entries.
    return getSave("INDICATOR");
  }

  // ********************************************************************************************************** getSummary
  @Override
  public View getSummary () {
    // Every instance returns null here, so no summary view is built.
    return null;
  }

}
