/*
 * Holds the configuration of one database point as a serializable bean: its identity, value type,
 * limits, compression and exception settings, change and creation records, and index fields.
 * Fields start with defaults, so a fresh instance is already a complete record. The text setters
 * cut long input to a fixed maximum length, and the text getters trim surrounding whitespace on
 * read, so stored values may keep spaces that callers never see. The padding array travels with
 * the other fields when the object is serialized.
 */
package com.fenmevex.model;

import com.fenmevex.api.enums.RTDBClass;
import com.fenmevex.enums.ValueType;

import java.util.Date;

public class BasePoint implements java.io.Serializable {

    /**
     * Text fields start as empty strings, so their trimming getters work on a new instance;
     * setting one to null makes its getter throw.
     */
    String tag = "";
    int id;
    ValueType type = ValueType.RTDB_REAL32;
    int table;
    String desc = "";
    String unit = "";
    boolean archive = true;
    short digits = -5;
    boolean shutdown = false;
    double lowlimit = 0;
    double highlimit = 100;
    boolean step = false;
    double typical = 50;
    boolean compress = true;
    double compdev = 1;
    /**
     * The two percentage fields have no initializer and start at 0.0, unlike the absolute
     * deviations beside them.
     */
    double compdevpercent;
    int comptimemax = 28800;
    int comptimemin = 0;
    double excdev = 0.5;
    double excdevpercent;
    int exctimemax = 600;
    int exctimemin = 0;
    RTDBClass classof = RTDBClass.RTDB_BASE;
    /**
     * Both dates start null and their getters return null until a setter is called.
     */
    Date changedate;
    String changer = "";
    Date createdate;
    String creator = "";
    boolean mirror = false;
    boolean microsecond = true;
    int scanindex;
    int calcindex;
    int alarmindex;
    String table_dot_tag = "";

    public String getTag() {
	return tag.trim();
    }

    /**
     * Strings longer than 79 characters are cut to their first 78: a 79-character tag is stored
     * whole, while an 80-character tag keeps 78. A null argument throws at length(). No trimming
     * happens here, only in getTag.
     */
    public void setTag(String tag) {
	if (tag.length() > 79) {
	    this.tag = tag.substring(0, 78);
	} else {
	    this.tag = tag;
	}
    }

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    public ValueType getType() {
	return type;
    }

    public void setType(ValueType type) {
	this.type = type;
    }

    public int getTable() {
	return table;
    }

    public void setTable(int table) {
	this.table = table;
    }

    public String getDesc() {
	return desc.trim();
    }

    /**
     * Uses the same rule as setTag with a 99-character limit: a 100-character description is
     * stored as its first 98 characters.
     */
    public void setDesc(String desc) {
	if (desc.length() > 99) {
	    this.desc = desc.substring(0, 98);
	} else {
	    this.desc = desc;
	}
    }

    public String getUnit() {
	return unit.trim();
    }

    /**
     * Uses a 19-character limit: up to 19 characters are kept as given, and anything longer is cut
     * to its first 18.
     */
    public void setUnit(String unit) {
	if (unit.length() > 19) {
	    this.unit = unit.substring(0, 18);
	} else {
	    this.unit = unit;
	}
    }

    public boolean getArchive() {
	return archive;
    }

    public void setArchive(boolean archive) {
	this.archive = archive;
    }

    public short getDigits() {
	return digits;
    }

    public void setDigits(short digits) {
	this.digits = digits;
    }

    public boolean getShutdown() {
	return shutdown;
    }

    public void setShutdown(boolean shutdown) {
	this.shutdown = shutdown;
    }

    public double getLowlimit() {
	return lowlimit;
    }

    public void setLowlimit(double lowlimit) {
	this.lowlimit = lowlimit;
    }

    public double getHighlimit() {
	return highlimit;
    }

    public void setHighlimit(double highlimit) {
	this.highlimit = highlimit;
    }

    public boolean getStep() {
	return step;
    }

    public void setStep(boolean step) {
	this.step = step;
    }

    public double getTypical() {
	return typical;
    }

    public void setTypical(double typical) {
	this.typical = typical;
    }

    public boolean getCompress() {
	return compress;
    }

    public void setCompress(boolean compress) {
	this.compress = compress;
    }

    public double getCompdev() {
	return compdev;
    }

    public void setCompdev(double compdev) {
	this.compdev = compdev;
    }

    public double getCompdevpercent() {
	return compdevpercent;
    }

    public void setCompdevpercent(double compdevpercent) {
	this.compdevpercent = compdevpercent;
    }

    public int getComptimemax() {
	return comptimemax;
    }

    public void setComptimemax(int comptimemax) {
	this.comptimemax = comptimemax;
    }

    public int getComptimemin() {
	return comptimemin;
    }

    public void setComptimemin(int comptimemin) {
	this.comptimemin = comptimemin;
    }

    public double getExcdev() {
	return excdev;
    }

    public void setExcdev(double excdev) {
	this.excdev = excdev;
    }

    public double getExcdevpercent() {
	return excdevpercent;
    }

    public void setExcdevpercent(double excdevpercent) {
	this.excdevpercent = excdevpercent;
    }

    public int getExctimemax() {
	return exctimemax;
    }

    public void setExctimemax(int exctimemax) {
	this.exctimemax = exctimemax;
    }

    public int getExctimemin() {
	return exctimemin;
    }

    public void setExctimemin(int exctimemin) {
	this.exctimemin = exctimemin;
    }

    public RTDBClass getClassof() {
	return classof;
    }

    public void setClassof(RTDBClass classof) {
	this.classof = classof;
    }

    public Date getChangedate() {
	return changedate;
    }

    public void setChangedate(Date changedate) {
	this.changedate = changedate;
    }

    public String getChanger() {
	return changer.trim();
    }

    /**
     * Follows the same 19-character rule as setUnit, as does setCreator below.
     */
    public void setChanger(String changer) {
	if (changer.length() > 19) {
	    this.changer = changer.substring(0, 18);
	} else {
	    this.changer = changer;
	}
    }

    public Date getCreatedate() {
	return createdate;
    }

    public void setCreatedate(Date createdate) {
	this.createdate = createdate;
    }

    public String getCreator() {
	return creator.trim();
    }

    public void setCreator(String creator) {
	if (creator.length() > 19) {
	    this.creator = creator.substring(0, 18);
	} else {
	    this.creator = creator;
	}
    }

    public boolean getMirror() {
	return mirror;
    }

    public void setMirror(boolean mirror) {
	this.mirror = mirror;
    }

    public boolean getMicrosecond() {
	return microsecond;
    }

    public void setMicrosecond(boolean microsecond) {
	this.microsecond = microsecond;
    }

    public int getScanindex() {
	return scanindex;
    }

    public void setScanindex(int scanindex) {
	this.scanindex = scanindex;
    }

    public int getCalcindex() {
	return calcindex;
    }

    public void setCalcindex(int calcindex) {
	this.calcindex = calcindex;
    }

    public int getAlarmindex() {
	return alarmindex;
    }

    public void setAlarmindex(int alarmindex) {
	this.alarmindex = alarmindex;
    }

    public String getTable_dot_tag() {
	return table_dot_tag.trim();
    }

    /**
     * Unlike the other text setters, this one neither truncates nor checks for null, so a null
     * here only fails later when getTable_dot_tag trims it.
     */
    public void setTable_dot_tag(String table_dot_tag) {
	this.table_dot_tag = table_dot_tag;
    }

    /**
     * Public, unlike the other fields, so code in any package can change it without the setter.
     */
    public boolean summary = false;

    public boolean getSummary() {
	return summary;
    }

    public void setSummary(boolean summary) {
	this.summary = summary;
    }

    /**
     * Returns the stored array itself, so writing into it changes this point's padding.
     */
    public byte[] getPadding() {
	return padding;
    }

    public void setPadding(byte[] padding) {
	this.padding = padding;
    }

    /**
     * Starts as 12 zero bytes; setPadding can replace it with an array of any length, or null.
     */
    byte[] padding = new byte[12];
}
