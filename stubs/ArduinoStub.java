// Stand-in for an Arduino sketch (the device we don't have), not part of the library.
// Run: java stubs/ArduinoStub.java <port>. Listens on that TCP port on this machine, stores each
// line key:value and answers a request key: with key:<stored value> (empty when none).
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArduinoStub {

	private final static Map<String, String> values = new ConcurrentHashMap<>();

	public static void main(final String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("Arduino stand-in listening on port " + args[0]);
			while (true) {
				final Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
	}

	private static void serve(final Socket socket) {
		try (socket) {
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			final PrintWriter out = new PrintWriter(socket.getOutputStream());
			String line;
			while ((line = in.readLine()) != null) {
				final int colon = line.indexOf(':');
				final String key = colon < 0 ? line : line.substring(0, colon);
				final String value = colon < 0 ? "" : line.substring(colon + 1);
				if (value.isEmpty()) {
					out.print(key + ":" + values.getOrDefault(key, "") + "\n");
					out.flush();
				} else
					values.put(key, value);
			}
		} catch (Exception e) {
			System.out.println("Connection ended: " + e);
		}
	}
}
