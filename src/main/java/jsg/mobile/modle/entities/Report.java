/*
 * Report is the abstract base for work reports. Constructing one registers the workbench's default
 * update, insert and delete actions, and reload refreshes the instance from NWorkbench by id.
 * Timing (startTimer, stopTimer, duration) and the field getters and chainable setters are left to
 * subclasses. The nested ReportType_Old enum maps German display labels to report kinds and flags
 * which kinds may be erased. getType itself returns the separate ReportType type.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.types.ReportType;

public abstract class Report extends ProductiveEntity {
    /* Nested Structures */
    public enum Filter {
        ADDABLE,
        TYPE
    }

    /* Enumerations */
    public enum ReportType_Old {
        /**
         * Each constant carries its display label and an eraseable flag. REPORT is the only one
         * created with false.
         */
        REPORT("Arbeitsbericht", false),
        SECOND_TECHNICAIN("Zweiter Mann", true),
        SAFETYCHECK("Sicherheitsprüfung", true),
        ASSISTANCE("Unterstützung", true),
        RESIDUE("Restarbeiten", true),
        IMPROVEMENTS("Nachbesserungen", true),
        ADDITIONAL_SERVICES("Zusatzleistungen", true),
        MATERIALDELIVERY("Materiallieferung", true),
        MAINTENANCE("Wartung", true),
        /**
         * UNKNOWN is the fallback that find returns when no label matches.
         */
        UNKNOWN("Undefiniert", true);

        private String label;
        private boolean eraseable;

        ReportType_Old(String s, boolean b) {
            this.label = s;
            this.eraseable = b;
        }

        /**
         * Matches TYPE against toString(), which returns the label, not the constant name. So
         * find("Wartung") gives MAINTENANCE, while find("MAINTENANCE") gives UNKNOWN. A null TYPE
         * matches nothing and also gives UNKNOWN.
         */
        public static ReportType_Old find(final String TYPE) {
            for (ReportType_Old rept_type : ReportType_Old.values()) {
                if(rept_type.toString().equals(TYPE)) {
                    return rept_type;
                }
            }

            return UNKNOWN;
        }

        /**
         * Builds a new map on each call, keyed by label. All ten labels are distinct, so the map
         * holds ten entries.
         */
        public static HashMap<String, ReportType_Old> getAllAsMap() {
            HashMap<String, ReportType_Old> map = new HashMap<>();

            for (ReportType_Old rept : ReportType_Old.values()) {
                map.put(rept.toString(), rept);
            }

            return map;
        }

        public boolean isEraseable() {
            return this.eraseable;
        }

        /**
         * Because toString is overridden to return the label, code that needs the constant name
         * must use name().
         */
        @Override
        public String toString() {
            return this.label;
        }
    }

    /* Constructors */
    public Report(final HashMap<String, Object> map) {
        super(map);
    }

    public Report(final String string_ID, final HashMap<String, Object> map) {
        super(string_ID, map);
    }

    public Report(final long id, final String string_ID, final HashMap<String, Object> map) {
        super(id, string_ID, map);
    }

    @Override
    protected void c_Constructor() {
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
    }

    @SuppressWarnings("unchecked")
    public <R extends Report> R reload() {
        // Merges the freshly loaded record into this instance and returns it cast to the caller's
        // subtype, the same as Product.reload.
        updateData(NWorkbench.getReport(this.getId()));
        return (R) this;
    }

    public abstract <R extends Report> R startTimer();

    public abstract <R extends Report> R stopTimer();

    /* Accessors & Mutators */
    public abstract String getActivity();

    public abstract String getIndicator();
    public abstract String getOperator();
    public abstract ReportType getType();
    public abstract String getReportText();
    public abstract String getOrderID();

    public abstract long getDuration();
    public abstract boolean isStarted();

    @SuppressWarnings("unchecked")
    public abstract <R extends Report> R setOperator(final String OPERATOR_ID);
    @SuppressWarnings("unchecked")
    public abstract <R extends Report> R setReportText(final String REPORT_TEXT);
    @SuppressWarnings("unchecked")
    public abstract <R extends Report> R setDuration(final long MILLIS);

    public abstract InfoItem getInfoItem();
    public abstract InfoItem getInfoItem_Addition();

    public abstract InfoItem getInfoItem_Report();

    public abstract List<View> getEditorViews();
}
