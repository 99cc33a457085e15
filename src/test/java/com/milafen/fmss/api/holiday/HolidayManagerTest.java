package com.milafen.fmss.api.holiday;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import stubs.PlatformStandIn;

/**
 * HolidayManager against the holiday service stand-in.
 */
public class HolidayManagerTest {
  private static ConfigurableApplicationContext standIn;
  private static String root;
  private static String baseURL;
  /**
   * Every call below is handed the service URL as an argument.
   */
  private final HolidayManager manager = HolidayManager.getInstance();

  @BeforeClass
  public static void startStandIn() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    standIn = PlatformStandIn.start(port);
    root = "http://127.0.0.1:" + port + "/";
    baseURL = root + "holiday";
  }

  @AfterClass
  public static void stopStandIn() {
    standIn.close();
  }

  @Test
  public void holidayTypesAreFilteredByEnabled() {
    List enabled = manager.getHolidayTypes(baseURL, HolidayManager.TYPE_ENABLED);
    assertEquals(2, enabled.size());
    Map first = (Map) enabled.get(0);
    assertEquals("01", first.get(HolidayManager.HOLIDAY_TYPE));
    assertEquals("Jour f\u00e9ri\u00e9 national", first.get(HolidayManager.HOLIDAY_NAME)); // read as UTF-8
    assertEquals(HolidayManager.TYPE_ENABLED, first.get(HolidayManager.HOLIDAY_ENABLE));
    List disabled = manager.getHolidayTypes(baseURL, HolidayManager.TYPE_DISABLED);
    assertEquals(1, disabled.size());
    assertEquals("03", ((Map) disabled.get(0)).get(HolidayManager.HOLIDAY_TYPE));
    // A null filter lists every type, enabled or not.
    assertEquals(3, manager.getHolidayTypes(baseURL, null).size());
  }

  @Test
  public void addedDateIsAHolidayAndAnotherIsNot() throws Exception {
    Set dates = new HashSet(Arrays.asList(new String[] { "2031-05-01", "2031-05-02" }));
    assertEquals(HolidayManager.CHECK_CODE_ADD_HOLIDAY_SUCC, manager.addHolidays(baseURL, "02", dates));
    assertEquals(HolidayManager.CHECK_CODE_IS_HOLIDAY, manager.checkHoliday(baseURL, "2031-05-02", "02"));
    // Uses the Date overload of checkHoliday, with the day after the added ones.
    Date other = new SimpleDateFormat(HolidayManager.SHORT_PATTERN).parse("2031-05-03");
    assertEquals(HolidayManager.CHECK_CODE_NOT_HOLIDAY, manager.checkHoliday(baseURL, other, "02"));
  }

  /**
   * The text does not parse in SHORT_PATTERN, so HolidayManager must answer
   * CHECK_CODE_PARAM_INVALID by itself.
   */
  @Test
  public void invalidDateIsRefusedWithoutACall() {
    // no service is mounted there: a call would give CHECK_CODE_SYSTEM_EXCEPTION
    assertEquals(HolidayManager.CHECK_CODE_PARAM_INVALID,
        manager.checkHoliday(root + "none/", "1st of May", "02"));
  }
}
