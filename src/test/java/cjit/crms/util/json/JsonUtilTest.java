/*
 * Turns a Row bean and a list of rows into JSON with JsonUtil and reads the list back as Row
 * objects. Date properties come out as yyyy-MM-dd text, whether they are java.util.Date,
 * java.sql.Date or Timestamp.
 */
package cjit.crms.util.json;

import static org.junit.Assert.assertEquals;

import cjit.crms.util.date.DateUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class JsonUtilTest {

	/**
	 * Bean with a String, a Date and a raw List property, so each kind of value is covered in one
	 * object.
	 */
	public static class Row {
		private String name;
		private Date day;
		private List items;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getDay() { return day; }
		public void setDay(Date day) { this.day = day; }
		public List getItems() { return items; }
		public void setItems(List items) { this.items = items; }
	}

	/**
	 * The field values are fixed at construction, so no setters are needed. The Timestamp's 10:30
	 * time does not show in the JSON, which keeps only the date part.
	 */
	public static class DbRow {
		private java.sql.Date day = java.sql.Date.valueOf("2010-01-31");
		private Timestamp at = Timestamp.valueOf("2010-02-01 10:30:00");
		public java.sql.Date getDay() { return day; }
		public Timestamp getAt() { return at; }
	}

	@Test
	public void beanGoesToJsonWithPlainDatesAndComesBack() {
		Row r = new Row();
		r.setName("a");
		r.setDay(DateUtil.getDate("2010-01-31"));
		r.setItems(Arrays.asList(new String[] {"x", "y"}));
		// Keys come out in alphabetical order (day, items, name), not in field order.
		assertEquals("{\"day\":\"2010-01-31\",\"items\":[\"x\",\"y\"],\"name\":\"a\"}", JsonUtil.toJsonString(r));
		// With false as the second argument the items list is left out of each row, as the next
		// assertion shows.
		String json = JsonUtil.toJsonString(Arrays.asList(new Row[] {r}), false);
		assertEquals("[{\"day\":\"2010-01-31\",\"name\":\"a\"}]", json);
		// Passing Row.class makes each element a Row, so the cast below works.
		List back = JsonUtil.getListFromJsonString(json, Row.class);
		assertEquals(1, back.size());
		assertEquals("a", ((Row) back.get(0)).getName());
		assertEquals("{\"at\":\"2010-02-01\",\"day\":\"2010-01-31\"}", JsonUtil.toJsonString(new DbRow()));
	}
}
