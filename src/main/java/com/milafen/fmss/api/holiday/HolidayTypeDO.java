package com.milafen.fmss.api.holiday;

/**
 * Holiday type as the holiday service sends it; XStream fills the fields by name.
 */
public class HolidayTypeDO {
  /**
   * No setters: XStream writes the fields directly, so renaming one changes the XML element it
   * reads.
   */
  private String holidayType;
  private String holidayName;
  private String enable;
  private String remark;

  public String getHolidayType() {
    return holidayType;
  }

  public String getHolidayName() {
    return holidayName;
  }

  public String getEnable() {
    return enable;
  }

  public String getRemark() {
    return remark;
  }
}
