/*
 * Writes small XML files under target/tmp-ut-config and reads them back through
 * ConfigManager.getConfig and Config.getXpathValue. The checks cover trimmed text, a path that
 * matches nothing, the cached Config for a repeated path, and a DOCTYPE entity that points at a
 * local file.
 */
package cjit.crms.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ConfigManagerTest {

	@Test
	public void xpathValueIsReadFromTheFile() throws Exception {
		File f = new File("target/tmp-ut-config/formula.xml");
		// The formula text has a newline and spaces around it, so the expected "x = 1;" shows that
		// values are trimmed.
		FileUtils.writeStringToFile(f, "<config><defineFormula>\n  x = 1;\n</defineFormula>"
				+ "<sql id=\"a\">select 1</sql></config>", "UTF-8");
		Config c = ConfigManager.getConfig(f.getPath());
		assertEquals("x = 1;", c.getXpathValue("/config/defineFormula"));
		assertEquals("select 1", c.getXpathValue("//sql[@id='a']"));
		assertNull(c.getXpathValue("/config/none"));
		// A second call with the same path gives back the same Config object, not a new parse.
		assertSame(c, ConfigManager.getConfig(f.getPath()));
	}

	@Test
	public void externalEntitiesAreNotRead() throws Exception {
		File secret = new File("target/tmp-ut-config/secret.txt");
		FileUtils.writeStringToFile(secret, "secret", "UTF-8");
		File f = new File("target/tmp-ut-config/xxe.xml");
		// The entity refers to the secret file by its file URI, and the brackets around &e; show
		// where its text would appear. The expected "[]" means it was left empty.
		FileUtils.writeStringToFile(f, "<!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI()
				+ "\">]><r><v>[&e;]</v></r>", "UTF-8");
		assertEquals("[]", ConfigManager.getConfig(f.getPath()).getXpathValue("/r/v"));
	}
}
