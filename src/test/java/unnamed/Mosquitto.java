package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

/** A Debian mosquitto broker on a free 127.0.0.1 port, optionally with one user and no anonymous access. */
public final class Mosquitto implements AutoCloseable {
    public final int port;
    private final File dir;
    private Process process;

    public Mosquitto(String user, String password) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // mosquitto started as root reads its files as the mosquitto user
        dir = Files.createTempDirectory("mosquitto", PosixFilePermissions.asFileAttribute(
                PosixFilePermissions.fromString("rwxr-xr-x"))).toFile();
        StringBuilder conf = new StringBuilder("listener " + port + " 127.0.0.1\n");
        if (user == null) {
            conf.append("allow_anonymous true\n");
        } else {
            File passwords = new File(dir, "passwd");
            Files.writeString(passwords.toPath(), "");
            run("mosquitto_passwd", "-b", passwords.getPath(), user, password);
            Files.setPosixFilePermissions(passwords.toPath(), PosixFilePermissions.fromString("rw-r--r--"));
            conf.append("allow_anonymous false\npassword_file ").append(passwords.getPath()).append('\n');
        }
        Files.writeString(new File(dir, "mosquitto.conf").toPath(), conf);
        start();
    }

    void start() throws Exception {
        process = new ProcessBuilder("mosquitto", "-c", new File(dir, "mosquitto.conf").getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("mosquitto did not start: " + Files.readString(new File(dir, "log").toPath()));
    }

    private static void run(String... command) throws Exception {
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
