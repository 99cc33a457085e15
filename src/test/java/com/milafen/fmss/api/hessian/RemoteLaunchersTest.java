package com.milafen.fmss.api.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import stubs.PlatformServiceStandIn;
import stubs.PlatformStandIn;

/**
 * Runs each launcher as its own process (they end in System.exit) against the platform stand-in.
 */
public class RemoteLaunchersTest {

	/**
	 * Package prefix joined to the short main names, so crms.CrmsTaskRemoteMain runs as the full
	 * class name.
	 */
	private static final String P = "com.milafen.fmss.api.hessian.";

	/** main, exit code, arguments, calls the stand-in must see in order */
	private static final String[][] LAUNCHERS = {
		{ "crms.CrmsTaskRemoteMain", "0", "T1 2024-01-31", "callTask2(T1,2024-01-31)" },
		{ "crms.CrmsTaskRemote4DMain", "1", "fail 2024-01-31", "callTask(fail,2024-01-31)" },
		{ "crms.CrmsTaskRemoteBatchMain", "0", "month 2024-01-31", "callTasks2(M,2024-01-31)" },
		{ "crms.CrmsTaskRemoteBatch4DMain", "0", "HalfYear 2024-06-30", "callTasks(H,2024-06-30)" },
		{ "udl.UdlJobRemoteMain", "0", "J1 2024-02-29", "callJob2(J1,2024-02-29) isMatchFreqReportDate(J1,2024-02-29) "
				+ "getJobFreqDataDate(J1,2024-02-29) checkFinish(J1,2024-02-29) checkFinish(J1,2024-02-29)" },
		{ "udl.UdlJobRemote4DMain", "2", "warning 2024-03-15", "callJob(warning,2024-03-15) checkFinish(warning,2024-03-15) checkFinish(warning,2024-03-15)" },
		{ "mdr.MdrTaskRemoteMain", "0", "", "callAll()" },
		{ "mdr.MdrUobOutputRemoteMain", "0", "2024-01-31", "uobOutput(2024-01-31)" },
		{ "credit.CreditRemoteBatch4DMain", "0", "2024-01-31 U1", "callCredit4d(2024-01-31,U1)" },
		{ "credit.CreditRemoteBatch4HMain", "3", "2024-01-31 candidateFail", "callCredit4h(2024-01-31,candidateFail)" },
		{ "credit.CreditRemoteBatch4TMain", "0", "2024-01-10 U1", "callCredit4t(2024-01-10,U1)" } };

	/**
	 * Every child process appends to this one file, so each check reads only the bytes written
	 * after its own run began.
	 */
	private static final File LOG = new File("target/launchers-test.log").getAbsoluteFile();

	private static ConfigurableApplicationContext standIn;

	private static int port;

	@BeforeClass
	public static void startStandIn() throws Exception {
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		standIn = PlatformStandIn.start(port);
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.close();
	}

	private static String[] split(String args) {
		// Splitting an empty string would give one empty argument, so an empty row yields no
		// arguments, as for MdrTaskRemoteMain.
		return args.length() == 0 ? new String[0] : args.split(" ");
	}

	private static int run(File dir, String main, String[] args) throws Exception {
		List cmd = new ArrayList(Arrays.asList(new String[] { System.getProperty("java.home") + "/bin/java",
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Dfmss.server.url=http://127.0.0.1:" + port + "/remoting",
				"-cp", System.getProperty("java.class.path"), P + main }));
		cmd.addAll(Arrays.asList(args));
		// A null dir keeps this process's working directory; stderr is merged into stdout and both
		// are appended to LOG.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
		// A launcher still running after 60 s is killed and fails the test instead of hanging it.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroy();
			throw new AssertionError(main + " still running after 60 s");
		}
		return p.exitValue();
	}

	@Test
	public void eachLauncherExitsWithTheMappedStatusOfItsCall() throws Exception {
		for (int i = 0; i < LAUNCHERS.length; i++) {
			String[] l = LAUNCHERS[i];
			// CALLS and the log only grow, so their sizes taken before the run mark where this
			// launcher's calls and output begin.
			int before = PlatformServiceStandIn.CALLS.size();
			int from = (int) LOG.length();
			assertEquals(l[0], Integer.parseInt(l[1]), run(null, l[0], split(l[2])));
			byte[] out = FileUtils.readFileToByteArray(LOG);
			// The short name after the first dot, e.g. CrmsTaskRemoteMain, must appear followed by
			// " - begin call" in the new output.
			String own = l[0].substring(l[0].indexOf('.') + 1) + " - begin call";
			assertTrue(l[0] + " logs under its own name", new String(out, from, out.length - from, "UTF-8").contains(own));
			List calls = PlatformServiceStandIn.CALLS.subList(before, PlatformServiceStandIn.CALLS.size());
			assertEquals(l[0], Arrays.asList(split(l[3])), new ArrayList(calls));
		}
	}

	@Test
	public void badArgumentsExitOneBeforeAnyCall() throws Exception {
		int before = PlatformServiceStandIn.CALLS.size();
		for (int i = 0; i < LAUNCHERS.length; i++) {
			String[] l = LAUNCHERS[i];
			String[] args = split(l[2]);
			// Dropping the last argument must give exit 1; MdrTaskRemoteMain takes no arguments
			// and is skipped here.
			if (args.length > 0) {
				assertEquals(l[0] + " wrong count", 1, run(null, l[0], Arrays.copyOf(args, args.length - 1)));
			}
			// Rows with two arguments are rerun with '/' in place of every '-', so the date loses
			// its dash form and must be refused.
			if (args.length == 2) {
				assertEquals(l[0] + " bad date", 1, run(null, l[0], split(l[2].replace('-', '/'))));
			}
		}
		// An unknown frequency word must also give exit 1 in both batch launchers.
		assertEquals(1, run(null, "crms.CrmsTaskRemoteBatchMain", split("fortnight 2024-01-31")));
		assertEquals(1, run(null, "crms.CrmsTaskRemoteBatch4DMain", split("fortnight 2024-01-31")));
		assertEquals(before, PlatformServiceStandIn.CALLS.size());
	}

	@Test
	public void shellGenerateWritesOneScriptPerListedMain() throws Exception {
		File dir = new File("target/tmp-shell-generate");
		// Clearing the folder first lets the file count below see only scripts from this run.
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		// dir becomes the working directory of ShellGenerate, and its fixed output folder is
		// looked for under it.
		assertEquals(0, run(dir, "ShellGenerate", new String[0]));
		File out = new File(dir, "D:/devWorkspace/workedingWorkspace/fmss.api/apitarget");
		String[][] scripts = { { "etl", "udl.UdlJobRemoteMain %1  %2" }, { "etl4d", "udl.UdlJobRemote4DMain %1  %2" },
				{ "reportc", "crms.CrmsTaskRemoteMain %1  %2" }, { "reports", "crms.CrmsTaskRemoteBatchMain %1  %2" },
				{ "reports4d", "crms.CrmsTaskRemoteBatch4DMain %1  %2" }, { "mdr", "mdr.MdrTaskRemoteMain %1  %2" },
				{ "uob", "mdr.MdrUobOutputRemoteMain %1  \n" } };
		// The folder must hold exactly the seven scripts listed, nothing more.
		assertEquals(scripts.length, out.list().length);
		for (int i = 0; i < scripts.length; i++) {
			// Scripts are read as GBK; each must name its main with the full class name and the
			// argument pattern shown, uob passing only %1 before the line break.
			String text = FileUtils.readFileToString(new File(out, scripts[i][0] + ".bat"), "gbk");
			assertTrue(text, text.contains(P + scripts[i][1]));
			assertTrue(text, text.contains("exit %errorlevel%"));
			assertTrue(text, text.contains("%workDir%/lib/commons-httpclient-3.1.jar;"));
			// None of these $-prefixed tokens may remain anywhere in a script; (?s) lets . match
			// across line breaks.
			assertFalse(text, text.matches("(?s).*\\$(setWorkDir|relyLib|main|param|exitResponse|errorCode).*"));
		}
	}
}
