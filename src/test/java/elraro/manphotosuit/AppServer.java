/*
 * Runs the Python app-list server script as a child process on port 0 and builds the local URL
 * that tests point the app at. close kills the process, so callers open it in try-with-resources.
 */
package elraro.manphotosuit;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the app-list server stand-in of stubs/appserver on a free port of this machine.
 */
final class AppServer implements Closeable {
    final Process process;
    final String url;

    AppServer() throws IOException {
        process = new ProcessBuilder("python3", "stubs/appserver/app_list_server.py", "0").start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        url = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/playstorelist";
    }

    @Override
    public void close() {
        process.destroy();
    }
}
