package stubs;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Stand-in for the platform server (not the real thing, which is not rebuilt): serves the services
 * of stubs/stand-in-server.xml on 127.0.0.1 at the given port. Usage: PlatformStandIn port
 */
public class PlatformStandIn {

	public static void main(String[] args) {
		start(Integer.parseInt(args[0]));
		System.out.println("platform stand-in listening on http://127.0.0.1:" + args[0] + "/remoting");
	}

	public static ConfigurableApplicationContext start(int port) {
		GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
		ctx.getBeanFactory().registerSingleton("port", new Integer(port));
		ctx.load("classpath:stubs/stand-in-server.xml");
		ctx.refresh();
		return ctx;
	}
}
