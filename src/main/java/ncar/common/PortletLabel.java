/*
 * A mutable bean for one label entry: id, display text, info, palette, unit, two int ranges and a
 * list of group names, each read and written through a plain getter and setter.
 */
package ncar.common;

import java.util.ArrayList;
import java.util.List;

public class PortletLabel {
    private String id;
    private String label;
    private String info;
    /**
     * Starts at Constants.DEFAULT_PALLET, so a label whose setPallet is never called reports that
     * palette rather than null.
     */
    private String pallet = Constants.DEFAULT_PALLET;
    private String unit;
    /**
     * Kept as the very array passed in and handed back as is, so a caller changing it changes this
     * label.
     */
    private int[] rangeAnnual;
    private int[] rangeMonth;
    /**
     * Created up front and final, so getGroups never returns null; a label given no group has an
     * empty list.
     */
    private final List<String> groups = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPallet() {
        return pallet;
    }

    public void setPallet(String pallet) {
        this.pallet = pallet;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int[] getRangeAnnual() {
        return rangeAnnual;
    }

    public void setRangeAnnual(int[] rangeAnnual) {
        this.rangeAnnual = rangeAnnual;
    }

    public int[] getRangeMonth() {
        return rangeMonth;
    }

    public void setRangeMonth(int[] rangeMonth) {
        this.rangeMonth = rangeMonth;
    }

    /**
     * Returns the live list, so a caller's changes alter this label's groups.
     */
    public List<String> getGroups() {
        return groups;
    }

    /**
     * Appends rather than replaces: two calls with "Climate" leave "Climate" in the list twice.
     */
    public void setGroup(String group) {
        groups.add(group);
    }
}
