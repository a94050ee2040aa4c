/*
 * Subclass of AcxModle whose constructor hook assigns restriction values to twelve WorkState
 * constants and switches Material and Service to simple handling.
 */
package jsg.mobile.app;

import jsg.mobile.core.system.Ctx;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Service;

public class WRxModle extends AcxModle
{
    @Override
    protected void c_Constructor()
    {
        // Seven states share this literal, four get zero, and ACTIVE alone is computed.
        WorkState.OPEN.setRestrictions(                 52306);
        // The value comes from Ctx.rmv applied to three constants instead of a literal.
        WorkState.ACTIVE.setRestrictions(               Ctx.rmv(2097151, 512, 1));
        WorkState.DRIVE_TO.setRestrictions(             52306);
        WorkState.PAUSED.setRestrictions(               52306);
        WorkState.TIMED.setRestrictions(                52306);
        WorkState.FINISHED.setRestrictions(             0);
        WorkState.WAITING_FOR_SYNC.setRestrictions(     0);
        WorkState.IN_TOUR.setRestrictions(              52306);
        WorkState.BLOCKED.setRestrictions(              0);
        WorkState.CANCELD.setRestrictions(              52306);
        WorkState.CREATION.setRestrictions(             0);
        WorkState.RESUMPTION.setRestrictions(           52306);
        // Both flags are static, so setting them here reaches all code that reads them.
        Material.Simple_Handling=true;
        Service.Simple_Handling=true;
    }
}
